/*
 * Converts bytes to lowercase hexadecimal and back. encode writes two ASCII digits per input byte.
 * decode and decodeString read pairs of digits, skip whitespace before each digit, and write one
 * byte per pair. Both decoders depend on decodeTable, which the constructor fills through
 * initTables. Lowercase and uppercase digits decode alike.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class HexEncoder {
    protected final byte[] hexDigits = {
        (byte)'0', (byte)'1', (byte)'2', (byte)'3',
        (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b',
        (byte)'c', (byte)'d', (byte)'e', (byte)'f'
    };

    /**
     * Indexed by character code 0–127; entries for characters that are not hex digits keep the
     * default 0.
     */
    protected final byte[] decodeTable = new byte[128];

    public HexEncoder() {
        initTables();
    }

    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException
    {
        for (int i = off; i < off + length; i++)
        {
            // Masking makes the byte unsigned, so the shift yields 0–15. For byte 0xA7 (-89), v is
            // 167, giving the digits 'a' and '7'.
            int v = data[i] & 0xff;

            out.write(hexDigits[(v >>> 4)]);
            out.write(hexDigits[v & 0xf]);
        }

        // The count of characters written, two per input byte.
        return length * 2;
    }

    // Decodes the first length bytes of data; off is not used.
    public int decode(byte[] data, int off, int length, OutputStream out)
        throws IOException
    {
        byte    b1, b2;
        int     outLen = 0;
        // Trailing whitespace is trimmed first, so the last digit pair is never followed by
        // skippable characters.
        int     end = length;

        while (end > 0)
        {
            if (!isWhiteSpace((char)data[end - 1]))
            {
                break;
            }

            end--;
        }

        int i = 0;
        while (i < end)
        {
            while (i < end && isWhiteSpace((char)data[i]))
            {
                i++;
            }

            // After skipping whitespace, each pass takes a high digit and then a low digit. For
            // example, the input "a 7" decodes to the single byte 0xA7.
            b1 = decodeTable[data[i++]];

            while (i < end && isWhiteSpace((char)data[i]))
            {
                i++;
            }

            b2 = decodeTable[data[i++]];

            // b1 fills the high nibble and b2 the low nibble; write keeps the low eight bits.
            out.write((b1 << 4) | b2);

            outLen++;
        }

        return outLen;
    }

    /**
     * Decodes the hexadecimal string into the output stream,
     * skipping whitespace.
     * @param data the hexadecimal encoded string data.
     * @param out the output stream to write to.
     * @return the number of bytes produced.
     */
    public int decodeString(
        String  data,
        OutputStream out)
        throws IOException
    {
        byte    b1, b2;
        int     length = 0;
        // Works like decode, but over a String's chars and always over the whole string.
        int     end = data.length();

        while (end > 0)
        {
            if (!isWhiteSpace(data.charAt(end - 1)))
            {
                break;
            }

            end--;
        }

        int i = 0;
        while (i < end)
        {
            while (i < end && isWhiteSpace(data.charAt(i)))
            {
                i++;
            }

            b1 = decodeTable[data.charAt(i++)];

            while (i < end && isWhiteSpace(data.charAt(i)))
            {
                i++;
            }

            b2 = decodeTable[data.charAt(i++)];

            out.write((b1 << 4) | b2);

            length++;
        }

        return length;
    }

    private static boolean isWhiteSpace(char c) {
        return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
    }

    protected void initTables() {
        for (int i = 0; i < hexDigits.length; i++)
        {
            // Maps each lowercase digit's character code to its value; for example, 'c' maps to
            // 12.
            decodeTable[hexDigits[i]] = (byte)i;
        }

        // Uppercase letters copy the lowercase values, so "A7" and "a7" decode alike; these lines
        // must follow the loop above.
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
}
