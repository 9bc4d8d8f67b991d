package NorviRix;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * RC4 (ARCFOUR): a stream cipher without an IV, so any IV set is ignored.
 */
public class Rc4Cipher extends SymmetricAlgorithm {
  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    return streamTransform(() -> {
      RC4Engine engine = new RC4Engine();
      engine.init(forEncryption, new KeyParameter(key));
      return engine;
    });
  }
}
