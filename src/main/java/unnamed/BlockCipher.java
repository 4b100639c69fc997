package unnamed;

import org.bouncycastle.crypto.engines.RC6Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The block cipher engine: 16-byte blocks under a key of any length, handed on to
 * Bouncy Castle's RC6.
 */
public final class BlockCipher implements Cipher {
    private final RC6Engine engine = new RC6Engine();

    public final void init(boolean forEncryption, CipherParameters params) {
        engine.init(forEncryption, new KeyParameter(((ByteData) params).getData()));
    }

    public final int getBlockSize() {
        return engine.getBlockSize();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        return engine.processBlock(in, inOff, out, outOff);
    }

    public final void reset() {
        engine.reset();
    }
}
