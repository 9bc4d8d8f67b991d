/*
 * Turns an algorithm name into a configured cipher and builds its encryptor or decryptor. The name
 * is lower-cased and matched against fixed names and aliases; an unmatched name throws
 * CryptoException before cipher is reassigned. The comma-separated extraParams are parsed next.
 * Cipher-specific settings are applied only when the created cipher has the matching type, while
 * the XTS and feedback values are held for later. Key, IV, feedback size, key length and rounds
 * are then applied in that order, and the resulting transform is stored in transform, which
 * receives the XTS settings last.
 */
package NorviRix;

/**
 * Initializes an instance of a cipher class 
 */
public class CipherInitializer extends SymmetricCipherBase 
{
    /**
     * Initializes the cipher algorithm. 
     * @param algorithm The algorithm to create, one of [AES | 3DES | DES | RC2 
     * | CAST5 | Blowfish | Twofish | IDEA | RC4 | TEA | XTEA | XXTEA
     * | Rijndael | AES-GCM | AES-CCM | AES-OCB | ChaCha20 | Chacha20-Poly1305 | Salsa20].
     * @param key The encryption key.
     * @param iv The Initialization Vector; it is only applied when not empty.
     * @param encrypt True to encrypt, false to decrypt.
     * @param keyLength The key length; it is only applied when greater than zero.
     * @param rounds The number of rounds; it is only applied when greater than zero.
     * @param extraParams Various extra parameters for things like stream ciphers.
     * Parameters may be added in this format: "propertyName=propertyValue1,propertyName2=propertyValue2..."
     * @exception CryptoException Thrown if the algorithm can not be created.
     */
    @Override
    public void initialize(
        String algorithm,
        byte[] key,
        byte[] iv,
        boolean encrypt,
        int keyLength,
        int rounds,
        String extraParams) throws CryptoException

    {
        // Lower-casing makes the match case-insensitive, so "AES" and "aes" both select AesCipher.
        // Aliases such as "arcfour" or "cast128" pick the same class as their main names.
        String lowered = algorithm.toLowerCase();

        if (lowered.equals("aes"))
        {
        	cipher = new AesCipher();
        }
        else if (lowered.equals("3des") || lowered.equals("tripledes"))    // Triple-DES
        {
        	cipher = new TripleDesCipher();
        }
        else if (lowered.equals("des"))     // DES
        {
        	cipher = new DesCipher();
        }
        else if (lowered.equals("rc2"))        // RC2
        {
        	cipher = new Rc2Cipher();
        }
        else if (lowered.equals("cast5") || lowered.equals("cast128"))
        {
        	cipher = new Cast5Cipher();
        }
        else if (lowered.equals("blowfish"))
        {
        	cipher = new BlowfishCipher();
        }
        else if (lowered.equals("twofish"))
        {
        	cipher = new TwofishCipher();
        }
        else if (lowered.equals("idea"))
        {
        	cipher = new IdeaCipher();
        }
        else if (lowered.equals("rc4") || lowered.equals("arcfour"))
        {
        	cipher = new Rc4Cipher();
        }
        else if (lowered.equals("tea"))
        {
        	cipher = new TeaCipher();
        }
        else if (lowered.equals("xtea") || lowered.equals("blocktea"))
    	{
    		cipher = new XteaCipher();
    	}
        else if (lowered.equals("xxtea") || lowered.equals("correctedblocktea"))
        {
        	cipher = new XxteaCipher();
        }
        else if (lowered.equals("rijndael"))                // Rijndael
        {
        	cipher = new RijndaelCipher();
        }
        else if (lowered.equals("aes-gcm"))                // AES-GCM
        {
        	cipher = new AesGcmCipher();
        }
        else if (lowered.equals("aes-ccm"))                // AES-CCM
        {
        	cipher = new AesCcmCipher();
        }
        else if (lowered.equals("aes-ocb"))                // AES-OCB
        {
        	cipher = new AesOcbCipher();
        }
        else if (lowered.equals("chacha20"))                // ChaCha20
        {
        	cipher = new ChaCha20Cipher();
        }
        else if (lowered.equals("chacha20-poly1305"))                // ChaCha20-Poly1305
        {
        	cipher = new ChaCha20Poly1305Cipher();
        }
        else if (lowered.equals("salsa20"))                // Salsa20
        {
        	cipher = new Salsa20Cipher();
        }
        else 
        {
            // The message quotes the name exactly as passed, not its lower-cased form.
            throw new CryptoException("Could not create symmetric algorithm: \"" + algorithm + "\" not supported.");
        }

        // Zero in these locals means "not given", because each is applied later only when greater
        // than zero. The XTS values can't be applied during parsing, because they go to the
        // transform, which exists only after createEncryptor or createDecryptor.
        long aesxtsStartBlockNum = 0;
        int aesxtsBytesPerBlock = 0;
        int blockSize = 0;
        int feedbackSize = 0;
        
        // An empty extraParams skips parsing entirely and leaves every optional setting untouched.
        if (extraParams.length() > 0)
        {
            String[] params = TextUtil.split(extraParams, ",");

            for (int i = 0; i < params.length; i++)
            {
                // An entry that doesn't split into exactly two parts at "=" is skipped silently,
                // as is a name that no branch below matches.
                String[] nameValuePair = TextUtil.split(params[i], "=");

                if (nameValuePair.length == 2)
                {
                    StringValue name = new StringValue();
                    StringValue value = new StringValue();
                    name.setText(nameValuePair[0]);
                    value.setText(nameValuePair[1]);

                    if (name.matches("AESXTSInitialTweak"))
                    {
                        aesxtsStartBlockNum = value.toLong();
                    }
                    else if (name.matches("AESXTSDataUnitLength"))
                    {
                        aesxtsBytesPerBlock = value.toInt();
                    }
                    else if (name.matches("ChaChaInitialCounter"))
                    {
                    	// The counter reaches both ChaCha20 classes; for any other cipher the
                    	// entry has no effect.
                    	if (cipher instanceof ChaCha20Cipher)
                    		((ChaCha20Cipher)cipher).setInitialCounter(value.toLong());
                    	else if (cipher instanceof ChaCha20Poly1305Cipher)
                    		((ChaCha20Poly1305Cipher)cipher).setInitialCounter(value.toLong());
                    }
                    else if (name.matches("ChaCha20Algorithm"))
                    {
                    	// The variant value is passed unchanged to either ChaCha20 class and
                    	// ignored for other ciphers.
                    	if (cipher instanceof ChaCha20Cipher)
                    		((ChaCha20Cipher)cipher).setVariant(value.toInt());
                    	else if (cipher instanceof ChaCha20Poly1305Cipher)
                    		((ChaCha20Poly1305Cipher)cipher).setVariant(value.toInt());
                    }
                    else if (name.matches("Salsa20Algorithm"))
                    {
                    	// Salsa20 settings take effect only when the created cipher is a
                    	// Salsa20Cipher.
                    	if (cipher instanceof Salsa20Cipher)
                    		((Salsa20Cipher)cipher).setVariant(value.toInt());
                    }
                    else if (name.matches("SalsaRounds"))
                    {
                    	if (cipher instanceof Salsa20Cipher)
                    		((Salsa20Cipher)cipher).setRounds(value.toInt());
                    }
                    else if (name.matches("TeaRounds"))
                    {
                    	// This branch covers TeaCipher and XteaCipher only; an XxteaCipher ignores
                    	// TeaRounds.
                    	if (cipher instanceof TeaCipher)
                    		((TeaCipher)cipher).setRounds((value.toInt()));
                    	else if (cipher instanceof XteaCipher)
                    		((XteaCipher)cipher).setRounds((value.toInt()));
                    }
                    else if (name.matches("XTEAAlgorithm"))
                    {
                    	if (cipher instanceof XteaCipher)
                    		((XteaCipher)cipher).setVariant((value.toInt()));
                    }
                    else if (name.matches("BlockSize"))
                    {
                        // Block size goes to the cipher at once, so it is set before the key and
                        // IV.
                        blockSize = value.toInt();
                        cipher.setBlockSize(blockSize);
                    }
                    else if (name.matches("FeedbackSize"))
                    {
                        // Feedback size is only recorded here and is applied after the key and IV
                        // have been set.
                        feedbackSize = value.toInt();
                    }
                }
            }
        }

    	((KeyedAlgorithm)cipher).setKey(key);

	    // The key is always set, but setIv is called only for a non-empty IV.
	    if (iv.length > 0)
        {
        	((KeyedAlgorithm)cipher).setIv(iv);
        }

        // Zero or negative values in this step and the next two leave the cipher's setting
        // untouched. For example, rounds of 0 skips applyRounds.
        if (feedbackSize > 0)
        {
        	cipher.setFeedbackSize(feedbackSize);
        }

        if (keyLength > 0)
        {
        	cipher.setKeyLength(keyLength);
        }

        if (rounds > 0)
        {
        	cipher.applyRounds(rounds);
        }

        // The direction is kept in encrypting alongside the transform it selects.
        this.encrypting = encrypt;
        
        if (this.encrypting)
        {
            // The transform is created only after every cipher setter above has run.
            this.transform = cipher.createEncryptor();
        }
        else
        {
        	this.transform = cipher.createDecryptor();
        }

        // XTS options apply only when the created transform is an XtsTransform; otherwise the
        // parsed AESXTS values are dropped. For example, "AESXTSInitialTweak=5" leads to
        // setInitialTweak(5) on such a transform.
        if (this.transform instanceof XtsTransform)
        {
            if (aesxtsStartBlockNum > 0)
            {
        		((XtsTransform)this.transform).setInitialTweak(aesxtsStartBlockNum);
            }

            if (aesxtsBytesPerBlock > 0)
            {
        		((XtsTransform)this.transform).setDataUnitLength(aesxtsBytesPerBlock);
            }
        }
    }

}
