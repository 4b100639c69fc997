package unnamed;

/**
 * Fills placeholders such as {0} in translated texts.
 */
public final class MessageFormatter {

    /**
     * Returns text with every placeholder replaced by value.
     */
    public static String format(String text, String placeholder, String value) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found;
        while ((found = text.indexOf(placeholder, start)) != -1) {
            result.append(text.substring(start, found)).append(value);
            start = found + placeholder.length();
        }
        return result.append(text.substring(start)).toString();
    }
}
