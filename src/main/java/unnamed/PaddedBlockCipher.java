/*
 * Lets a block cipher process input of any length: bytes are gathered into a one-block buffer,
 * full blocks go to the wrapped cipher, and the final block is padded on encryption and unpadded
 * on decryption. init sets the direction and resets state, processBytes may be called repeatedly,
 * and doFinal processes the held block and resets. buffer and bufferOffset carry the partial block
 * between these calls.
 */
package unnamed;

/**
 * A wrapper class that allows block ciphers to be used to process data
 * with padding of the last block.
 */
public final class PaddedBlockCipher extends BufferedCipher {
    private Padding padding;

    private PaddedBlockCipher(Cipher cipher, Padding padding) {
        this.cipher = cipher;
        this.padding = padding;
        this.buffer = new byte[cipher.getBlockSize()];
        this.bufferOffset = 0;
    }

    public PaddedBlockCipher(Cipher cipher) {
        this(cipher, new Padding());
    }

    public final void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;

        reset();

        // A NoOpCodec argument is replaced by null before it reaches the wrapped cipher.
        if (params instanceof NoOpCodec)
            cipher.init(forEncryption, null);
        else
            cipher.init(forEncryption, params);
    }

    public final int getOutputSize(int length) {
        // With 16-byte blocks, 5 buffered plus 20 new is 25, leftOver 9, result 25 - 9 + 16 = 32;
        // an exact 32 on encryption gives 48 to make room for the padding block.
        int total = length + bufferOffset;
        int leftOver = total % buffer.length;

        if (leftOver == 0) {
            if (forEncryption)
                return total + buffer.length;
            else
                return total;
        } else
            return total - leftOver + buffer.length;
    }

    public final int getUpdateOutputSize(int length) {
        int total = length + bufferOffset;
        int leftOver = total % buffer.length;

        // An exact multiple reports one block less because processBytes keeps the last full block
        // buffered; a total of 32 gives 16.
        if (leftOver == 0)
            return total - buffer.length;
        else
            return total - leftOver;
    }

    public final int processBytes(
        byte[] in,
        int inOff,
        int len,
        byte[] out,
        int outOff) {
        if (len < 0)
            throw new IllegalArgumentException(
                "Can't have a negative input length!");

        int blockSize = getBlockSize();
        int resultLen = 0;
        int outLen = getUpdateOutputSize(len);

        if (outLen > 0)
            if (outLen + outOff > out.length)
                throw new DataLengthException("output buffer too short");

        int gapLen = buffer.length - bufferOffset;

        // Trace with 16-byte blocks, 5 buffered and len 30: 11 bytes complete the buffer (16 out),
        // one block goes straight from in (32 out) and 3 bytes stay buffered.
        if (len > gapLen) {
            System.arraycopy(in, inOff, buffer, bufferOffset, gapLen);

            resultLen += cipher.processBlock(buffer, 0, out, outOff);

            bufferOffset = 0;
            len -= gapLen;
            inOff += gapLen;

            // Strictly greater, so a last full block is held back for doFinal.
            while (len > buffer.length) {
                resultLen += cipher.processBlock(in, inOff, out, outOff + resultLen);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buffer, bufferOffset, len);
        bufferOffset += len;

        return resultLen;
    }

    /**
     * Process the last block in the buffer, adding padding on encryption and
     * removing it on decryption.
     * @param out the array the block currently held in the buffer will be transferred to.
     * @param outOff the offset in out to start copying the data at.
     * @return the number of bytes copied into out.
     */
    public final int doFinal(byte[] out, int outOff) throws CipherException {
        int blockSize = cipher.getBlockSize();
        int resultLen = 0;

        int result;

        if (forEncryption) {
            // A full held block is encrypted first and the padding then goes into the emptied
            // buffer as a second block, hence the two-block space check.
            if (bufferOffset == blockSize) {
                if (outOff + blockSize * 2 > out.length) {
                    reset();

                    throw new DataLengthException("output buffer too short");
                }

                resultLen += cipher.processBlock(buffer, 0, out, outOff);
                bufferOffset = 0;
            }

            padding.addPadding(buffer, bufferOffset);

            resultLen += cipher.processBlock(buffer, 0, out, outOff + resultLen);

            result = resultLen;

            reset();
        } else {
            // Decryption input must end on a block boundary; the held block is decrypted in place
            // in buffer.
            if (bufferOffset == blockSize) {

                resultLen += cipher.processBlock(buffer, 0, buffer, 0);

                bufferOffset = 0;
            } else {
                reset();

                throw new DataLengthException("last block incomplete in decryption");
            }

            try {
                int padLen = padding.removePadding(buffer);

                // The count from removePadding is subtracted: if processBlock returned 16 and
                // padLen is 4, 12 bytes are copied to out.
                result = resultLen - padLen;

                System.arraycopy(buffer, 0, out, outOff, result);

            } finally {
                // Runs whether or not removePadding throws, so the state is reset before any error
                // leaves.
                reset();
            }

        }

        return result;
    }

}
