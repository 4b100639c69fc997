package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A hex translator.
 */
public final class Hex {
	private static final HexEncoder codec = new HexEncoder();

	/**
	 * encode the input data producing a Hex output stream.
	 */
	public static byte[] encode(byte[] bytes) {
		return encode(bytes, 0, bytes.length);
	}

	/**
	 * encode the input data producing a Hex output stream.
	 */
	private static byte[] encode(byte[] buf, int off, int len) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();

		try {
			codec.encode(buf, 0, len, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding Hex string: " + e);
		}

		return bOut.toByteArray();
	}

	/**
	 * decode the Hex encoded byte array.
	 */
	public static byte[] decode(byte[] data) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();

		try {
			codec.decode(data, 0, data.length, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}

		return bOut.toByteArray();
	}

	/**
	 * decode the Hex encoded String data.
	 */
	public static byte[] decodeString(String data) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();

		try {
			codec.decodeString(data, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}

		return bOut.toByteArray();
	}
}
