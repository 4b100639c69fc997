package unnamed;

/**
 * Padding for blocks.
 */
public class Padding {

	/**
	 * Add the pad bytes to the block.
	 */
	public int addPadding(byte[] in, int outOffset) {
		byte code = (byte)(in.length - outOffset);

		while (outOffset < in.length) {
			in[outOffset] = code;
			outOffset++;
		}

		return code;
	}

	/**
	 * return the number of pad bytes present in the block.
	 */
	public int removePadding(byte[] in) throws InvalidCipherTextException {
		int count = in[in.length - 1] & 0xff;


		if (count > in.length || count == 0) {
			throw new InvalidCipherTextException("pad block corrupted");
		}

		for (int i = 1; i <= count; i++) {
			if (in[in.length - i] != count) {
				throw new InvalidCipherTextException("pad block corrupted");
			}
		}

		return count;
	}
}
