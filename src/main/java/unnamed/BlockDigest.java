/*
 * Splits input into fixed four-byte blocks and passes each full block to the subclass through
 * processBlock, counting every byte. doFinal pads and reports the original length in bits.
 */
package unnamed;

public abstract class BlockDigest implements Digest {
	private byte[] buffer = new byte[4];
	private int bufferOffset = 0;
	private long byteCount;
	
	protected BlockDigest() {
	}
	
	public final void update(byte in) {
		buffer[bufferOffset++] = in;
		
		if (bufferOffset == buffer.length) {
			processBlock(buffer, 0);
			bufferOffset = 0;
		}
		
		byteCount++;
	}

	public final void update(byte[] in, int inOff, int len) {
		while ((bufferOffset != 0) && (len > 0)) {
			update(in[inOff]);
			inOff++;
			len--;
		}
		
		// This test is strictly greater, so a run of exactly four bytes goes through the
		// single-byte path below instead.
		while (len > buffer.length) {
			processBlock(in, inOff);
			inOff+= buffer.length;
			len-= buffer.length;
			byteCount+= buffer.length;
		}

		while (len > 0) {
			update(in[inOff]);
			inOff++;
			len--;
		}
	}

	public final void doFinal() {
	    // The length is taken before padding because the pad updates below also raise byteCount;
	    // for 10 bytes this is 80.
	    long bitLength = byteCount << 3;

	    //
	    // add the pad bytes.
	    //
	    update((byte)128);
		
		while (bufferOffset != 0) {
		    update((byte)0);
		}
	    
	    processLength(bitLength);
	    
	    finish();
	}
	
	public void reset() {
		byteCount = 0;
		bufferOffset = 0;
		
		for ( int i = 0; i < buffer.length; i++ ) {
		    buffer[i] = 0;
		}
	}
	
	protected abstract void processLength(long bitLength);

	protected abstract void processBlock(byte[] in, int inOff);
	
	protected abstract void finish();
}
