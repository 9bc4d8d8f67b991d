/*
 * Tests the named symmetric ciphers and key helpers. run() gives a CipherInitializer the name,
 * key, IV, direction, key length, round count and option string, and returns the final transform
 * of the input. Cases cover known answers, round trips for each listed name, option parsing and
 * errors reported as CryptoException. They also cover a SHA3-224 digest cloned partway through,
 * and cache keys.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CiphersAndKeysTest {
  private static final HexFormat HEX = HexFormat.of();
  /**
   * The message is 37 bytes, which is not a multiple of either the 8-byte or the 16-byte block
   * size.
   */
  private static final byte[] MESSAGE = "Thirty-seven bytes of plain message!!".getBytes(StandardCharsets.US_ASCII);

  /**
   * The bytes count upward from 0, so keys and IVs can be reproduced. Values past 127 wrap to
   * negative bytes, as in the 200-byte RC2 key.
   */
  private static byte[] bytes(int length) {
    byte[] b = new byte[length];
    for (int i = 0; i < length; i++) {
      b[i] = (byte) i;
    }
    return b;
  }

  private static byte[] run(String name, byte[] key, byte[] iv, boolean encrypt, int keyLength, int rounds,
      String options, byte[] input) throws CryptoException {
    CipherInitializer init = new CipherInitializer();
    init.initialize(name, key, iv, encrypt, keyLength, rounds, options);
    return init.getTransform().transformFinal(input);
  }

  @Test
  void aesKnownAnswer() throws Exception {
    // The output is one block longer than the 16-byte input, so only its first block is compared
    // with the known answer.
    byte[] out = run("AES", bytes(16), new byte[16], true, 0, 0, "", HEX.parseHex("00112233445566778899aabbccddeeff"));
    assertEquals(32, out.length);
    assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", HEX.formatHex(out, 0, 16));
  }

  @Test
  void everyNamedCipherRoundTrips() throws Exception {
    // Each row gives a name, a key length and an IV length. The mixed-case names show that lookup
    // ignores case, and rc4 gets an empty IV.
    Object[][] table = {
      {"aes", 16, 16}, {"3DES", 24, 8}, {"tripledes", 16, 8}, {"des", 8, 8}, {"rc2", 16, 8}, {"cast5", 16, 8},
      {"blowfish", 16, 8}, {"twofish", 32, 16}, {"idea", 16, 8}, {"rc4", 16, 0}, {"tea", 16, 8}, {"xtea", 16, 8},
      {"xxtea", 16, 8}, {"rijndael", 24, 16}, {"aes-gcm", 16, 12}, {"aes-ccm", 16, 12}, {"aes-ocb", 16, 12},
      {"chacha20", 32, 12}, {"Chacha20-Poly1305", 32, 12}, {"salsa20", 32, 8}};
    for (Object[] row : table) {
      String name = (String) row[0];
      byte[] key = bytes((Integer) row[1]);
      byte[] iv = bytes((Integer) row[2]);
      byte[] sealed = run(name, key, iv, true, 0, 0, "", MESSAGE);
      // Comparing hex strings checks the array contents, whereas assertNotEquals on the arrays
      // themselves would only compare identity.
      assertNotEquals(HEX.formatHex(MESSAGE), HEX.formatHex(sealed), name);
      assertArrayEquals(MESSAGE, run(name, key, iv, false, 0, 0, "", sealed), name);
    }
  }

  @Test
  void optionsReachTheCipher() throws Exception {
    byte[] key = bytes(32);
    // BlockSize=256 gives 32-byte blocks, so the 37-byte message pads to 64 bytes. AES rejects the
    // same option with the block-size message.
    byte[] sealed = run("Rijndael", key, bytes(32), true, 0, 0, "BlockSize=256", MESSAGE);
    assertEquals(64, sealed.length);
    assertArrayEquals(MESSAGE, run("rijndael", key, bytes(32), false, 0, 0, "BlockSize=256", sealed));
    CryptoException e = assertThrows(CryptoException.class,
        () -> run("aes", bytes(16), bytes(16), true, 0, 0, "BlockSize=256", MESSAGE));
    assertEquals("Block size 256 is not supported.", e.getMessage());

    // FeedbackSize=8 makes the output exactly as long as the input, so no padding is added.
    byte[] cfb = run("aes", bytes(16), bytes(16), true, 0, 0, "FeedbackSize=8", MESSAGE);
    assertEquals(MESSAGE.length, cfb.length);
    assertArrayEquals(MESSAGE, run("aes", bytes(16), bytes(16), false, 0, 0, "FeedbackSize=8", cfb));
  }

  @Test
  void chaChaInitialCounterGivesRfc8439Vector() throws Exception {
    byte[] text = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future,"
        + " sunscreen would be it.").getBytes(StandardCharsets.US_ASCII);
    byte[] nonce = HEX.parseHex("000000000000004a00000000");
    // An initial counter of 1 with the IETF variant gives the expected first and last bytes.
    // Without these options the output differs.
    String options = "ChaChaInitialCounter=1,ChaCha20Algorithm=" + ChaCha20Cipher.IETF;
    byte[] out = run("ChaCha20", bytes(32), nonce, true, 0, 0, options, text);
    assertEquals("6e2e359a2568f98041ba0728dd0d6981", HEX.formatHex(out, 0, 16));
    assertEquals("874d", HEX.formatHex(out, out.length - 2, out.length));
    assertNotEquals(HEX.formatHex(out), HEX.formatHex(run("chacha20", bytes(32), nonce, true, 0, 0, "", text)));
  }

  @Test
  void teaRoundsAndXteaVariant() throws Exception {
    byte[] key = bytes(16);
    byte[] iv = bytes(8);
    byte[] standard = run("tea", key, iv, true, 0, 0, "", MESSAGE);
    // Malformed entries and spaces around the name and value do not matter: the result equals a
    // run with the round count set to 16.
    byte[] sixteen = run("tea", key, iv, true, 0, 0, "x=1=2, TeaRounds = 16,junk", MESSAGE);
    assertNotEquals(HEX.formatHex(standard), HEX.formatHex(sixteen));
    assertArrayEquals(sixteen, run("tea", key, iv, true, 0, 16, "", MESSAGE));
    assertArrayEquals(MESSAGE, run("tea", key, iv, false, 0, 0, "TeaRounds=16", sixteen));
    // TeaRounds=32 gives the same output as no option, so 32 rounds is the default.
    assertArrayEquals(standard, run("tea", key, iv, true, 0, 0, "TeaRounds=32", MESSAGE));

    byte[] xtea = run("xtea", key, iv, true, 0, 0, "TeaRounds=8", MESSAGE);
    // blocktea with 8 rounds decrypts the xtea output. Setting XTEAAlgorithm to XXTEA makes xtea
    // produce exactly the xxtea output.
    assertArrayEquals(MESSAGE, run("blocktea", key, iv, false, 0, 8, "", xtea));
    assertArrayEquals(run("xxtea", key, iv, true, 0, 0, "", MESSAGE),
        run("xtea", key, iv, true, 0, 0, "XTEAAlgorithm=" + XteaCipher.XXTEA, MESSAGE));
  }

  @Test
  void xxteaKnownAnswer() throws Exception {
    // The name CorrectedBlockTEA also reaches the XXTEA engine, and only the first 8 output bytes
    // are checked.
    byte[] out = run("CorrectedBlockTEA", new byte[16], new byte[8], true, 0, 0, "", new byte[8]);
    assertEquals("ab043705808c5d57", HEX.formatHex(out, 0, 8));
  }

  @Test
  void badKeysAreCryptoExceptions() {
    // Wrong key sizes for each cipher, empty keys included, must surface as CryptoException.
    Object[][] table = {{"des", 7}, {"arcfour", 0}, {"cast5", 17}, {"rc2", 0}, {"rc2", 200}};
    for (Object[] row : table) {
      assertThrows(CryptoException.class,
          () -> run((String) row[0], bytes((Integer) row[1]), bytes(8), true, 0, 0, "", MESSAGE), row[0] + "");
    }
  }

  @Test
  void errorsAreCryptoExceptions() throws Exception {
    CryptoException unknown = assertThrows(CryptoException.class,
        () -> run("Serpent", null, null, true, 0, 0, null, MESSAGE));
    assertEquals("Could not create symmetric algorithm: \"Serpent\" not supported.", unknown.getMessage());

    for (String name : new String[] {"aes-gcm", "chacha20-poly1305"}) {
      byte[] sealed = run(name, bytes(32), bytes(12), true, 0, 0, "", MESSAGE);
      // Flipping one bit of authenticated ciphertext must make decryption fail. An empty nonce
      // makes encryption fail.
      sealed[3] ^= 1;
      assertThrows(CryptoException.class, () -> run(name, bytes(32), bytes(12), false, 0, 0, "", sealed), name);
      assertThrows(CryptoException.class, () -> run(name, bytes(32), new byte[0], true, 0, 0, "", MESSAGE), name);
    }
    // 20 bytes is not a whole number of AES blocks. The next lines use a 128-bit key length for
    // DES, a 15-byte AES key and an unknown XTEA variant. A non-numeric round count escapes as
    // NumberFormatException rather than CryptoException.
    assertThrows(CryptoException.class, () -> run("aes", bytes(16), bytes(16), false, 0, 0, "", bytes(20)));
    assertThrows(CryptoException.class, () -> run("des", bytes(8), bytes(8), true, 128, 0, "", MESSAGE));
    assertThrows(CryptoException.class, () -> run("aes", bytes(15), bytes(16), true, 0, 0, "", MESSAGE));
    assertThrows(CryptoException.class, () -> run("xtea", bytes(16), bytes(8), true, 0, 0, "XTEAAlgorithm=7", MESSAGE));
    assertThrows(NumberFormatException.class, () -> run("tea", bytes(16), bytes(8), true, 0, 0, "TeaRounds=x", MESSAGE));
  }

  @Test
  void rc2KeyLengthSetsEffectiveBits() throws Exception {
    // keyLength sets the RC2 effective bits. 40 changes the output, while 128 matches the default
    // for a 16-byte key.
    byte[] full = run("rc2", bytes(16), bytes(8), true, 0, 0, "", MESSAGE);
    byte[] weak = run("rc2", bytes(16), bytes(8), true, 40, 0, "", MESSAGE);
    assertNotEquals(HEX.formatHex(full), HEX.formatHex(weak));
    assertArrayEquals(full, run("rc2", bytes(16), bytes(8), true, 128, 0, "", MESSAGE));
  }

  @Test
  void sha3Of224AndCloneHalfway() throws Exception {
    String abc = "e642824c3f8cf24ad09234ee7d3c766fc9a3a5168d0c94ad73b46fdf";
    DefaultSettings digest = new DefaultSettings();
    // The clone made after ab hashes on its own and reaches the same result. A second digest()
    // call gives a different value, so digest() does not return the same hash twice.
    digest.update(new byte[] {'a', 'b'}, 0, 2);
    DefaultSettings copy = (DefaultSettings) digest.clone();
    digest.update(new byte[] {'c'}, 0, 1);
    copy.update(new byte[] {'c'}, 0, 1);
    assertEquals(abc, HEX.formatHex(digest.digest()));
    assertEquals(abc, HEX.formatHex(copy.digest()));
    assertEquals("6b4e03423667dbb73b6e15454f0eb1abd4597f9a1b078e3f5b5a6bc7", HEX.formatHex(digest.digest()));
  }

  @Test
  void cacheKeyPlainAndBase64() {
    CacheKeyBuilder builder = new CacheKeyBuilder();
    // A plain key joins the third argument, then the first two, with NUL separators, and BASE64
    // mode encodes that same string.
    assertEquals("Page1\0Contacts\0Items", builder.buildKey("Contacts", "Items", "Page1"));
    builder.encodingMode = TextUtil.BASE64;
    assertEquals("UGFnZTEAQ29udGFjdHMASXRlbXM=", builder.buildKey("Contacts", "Items", "Page1"));
    String longName = "x".repeat(100);
    // A long key must still come out as one Base64 line, with no line breaks inserted.
    String key = builder.buildKey("Contacts", "Items", longName);
    assertFalse(key.contains("\n") || key.contains("\r"));
    assertEquals(longName + "\0Contacts\0Items",
        new String(java.util.Base64.getDecoder().decode(key), StandardCharsets.UTF_8));
  }
}
