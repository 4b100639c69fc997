/*
 * Checks the cipher chain and the digest directly. The tests cover round trips through
 * Safe.encrypt and Safe.decrypt for several text lengths and two passwords. They also check that a
 * hand-built padded block cipher honours its buffer offsets, that a wrong key does not recover the
 * text, and that SHA-512 of "abc" gives the standard value, including when written at an offset.
 */
package de.elsato.safe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import unnamed.BlockCipher;
import unnamed.BufferedCipher;
import unnamed.ByteData;
import unnamed.CipherMode;
import unnamed.Hex;
import unnamed.PaddedBlockCipher;
import unnamed.Sha512Digest;

public class CryptoTest {
	/**
	 * The key is the hex text of the password, so "x" gives the two bytes '7' and '8', and the
	 * 300-character password gives 600 bytes.
	 */
	private static byte[] key(String password) throws Exception {
		return Hex.encode(password.getBytes("utf-8"));
	}

	@Test
	public void decryptGivesBackWhatEncryptWasGivenForEveryLengthAndKey() throws Exception {
		StringBuffer longPassword = new StringBuffer();
		for (int i = 0; i < 300; i++)
			longPassword.append((char) ('a' + i % 26));
		String[] passwords = { "x", longPassword.toString() };
		// The lengths test an empty text, one byte short of a 16-byte block, an exact block, one
		// byte over, and several blocks. Every ciphertext must be a multiple of 16 bytes long.
		int[] lengths = { 0, 15, 16, 17, 40 };
		for (String password : passwords) {
			for (int length : lengths) {
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < length; i++)
					text.append((char) ('A' + i % 26));
				byte[] encrypted = Safe.encrypt(key(password), text.toString());
				assertEquals(0, encrypted.length % 16);
				assertEquals(text.toString(), Safe.decrypt(key(password), encrypted));
			}
		}
	}

	@Test
	public void theCipherReadsAndWritesAtTheOffsetsItIsGiven() throws Exception {
		String text = "forty bytes of text that span 3 blocks!!";
		byte[] expected = Safe.encrypt(key("x"), text);
		byte[] in = new byte[5 + text.length()];
		System.arraycopy(text.getBytes("utf-8"), 0, in, 5, text.length());
		byte[] out = new byte[7 + expected.length];
		BufferedCipher cipher = new PaddedBlockCipher(new CipherMode(new BlockCipher()));
		cipher.init(true, new ByteData(key("x")));
		// processBytes returns the number of bytes it wrote, and doFinal writes the rest directly
		// after them. Their sum must therefore equal the length that Safe.encrypt produced.
		int length = cipher.processBytes(in, 5, text.length(), out, 7);
		length += cipher.doFinal(out, 7 + length);
		assertEquals(expected.length, length);
		assertArrayEquals(expected, Arrays.copyOfRange(out, 7, out.length));
	}

	@Test
	public void aWrongKeyDoesNotGiveTheTextBack() throws Exception {
		byte[] encrypted = Safe.encrypt(key("right"), "my bank PIN 1234");
		assertFalse("my bank PIN 1234".equals(Safe.decrypt(key("wrong"), encrypted)));
	}

	@Test
	public void sha512OfAbcIsTheStandardValue() throws Exception {
		Sha512Digest digest = new Sha512Digest();
		digest.update("abc".getBytes("utf-8"), 0, 3);
		byte[] value = new byte[digest.getDigestSize()];
		digest.doFinal(value, 0);
		assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
				+ "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
				new String(Hex.encode(value), "utf-8"));
		// Reusing the same digest works because doFinal resets it. Hashing "abc" again must give
		// the same value, now placed at offset 3.
		byte[] shifted = new byte[3 + value.length];
		digest.update("abc".getBytes("utf-8"), 0, 3);
		digest.doFinal(shifted, 3);
		assertArrayEquals(value, Arrays.copyOfRange(shifted, 3, shifted.length));
	}
}
