package NorviRix;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.AEADCipher;
import org.bouncycastle.crypto.modes.OCBBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * AES in OCB mode, with a nonce of up to 15 bytes.
 * The IV is the nonce, and the 128-bit tag follows the ciphertext.
 */
public class AesOcbCipher extends SymmetricAlgorithm {
  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    return aeadTransform(() -> {
      AEADCipher engine = new OCBBlockCipher(AESEngine.newInstance(), AESEngine.newInstance());
      engine.init(forEncryption, new AEADParameters(new KeyParameter(key), 128, nonce()));
      return engine;
    });
  }
}
