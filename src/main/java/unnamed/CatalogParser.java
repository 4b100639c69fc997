/*
 * Turns a SafeCatalog XML document into a Vector of SafeElement objects. parse encodes the string
 * as UTF-8 and hands a byte stream to parseCatalog. parseCatalog drives a kXML pull parser through
 * the root element and each EncryptedSafeElement child. Each child must hold exactly seven simple
 * text elements, whose names are matched against known field names and whose values become one
 * SafeElement. A catalog whose version attribute is not 2 yields an empty Vector, and a malformed
 * structure surfaces as XmlPullParserException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CatalogParser {
    /**
     * Parses a xml catalog string
     *
     * @param report the catalog xml
     * @return a vector of SafeElements
     * @throws java.io.IOException
     * @throws XmlPullParserException
     */
    public final Vector parse(String report) throws IOException, XmlPullParserException {
        // report must not be null; its UTF-8 bytes are read back by the parser with the same
        // encoding, so non-ASCII text survives the round trip.
        Vector elements;
        ByteArrayInputStream bais = new ByteArrayInputStream(report.getBytes("UTF-8"));
        elements = parseCatalog(bais);
        bais.close();
        return elements;
    }

    public static Vector parseCatalog(InputStream bais) throws IOException, XmlPullParserException {
        Vector elements;
        XmlPullParser xr;
        String[] nameArray;
        String[] valueArray;

        elements = new Vector();

        // From the document start, nextTag skips whitespace and stops on the first start tag.
        xr = new KXmlParser();
        xr.setInput(bais, "UTF-8");
        xr.require(XmlPullParser.START_DOCUMENT, null, null);
        xr.nextTag();

        // If the first tag is not SafeCatalog, exactly one more tag is tried, so one leading
        // element before the root is tolerated; a second mismatch propagates the exception.
        try {
            xr.require(XmlPullParser.START_TAG, null, "SafeCatalog");
        } catch (XmlPullParserException e) {
            xr.nextTag();
            xr.require(XmlPullParser.START_TAG, null, "SafeCatalog");
        }

        // The version attribute must be present and numeric: a missing attribute gives null, and
        // parseInt then throws NumberFormatException, which is unchecked and not declared here.
        if (Integer.parseInt(xr.getAttributeValue(null, "version")) == 2) {
            // Each iteration consumes one child of SafeCatalog. The loop ends when nextTag lands
            // on SafeCatalog's end tag, so an empty catalog yields an empty Vector.
            while (xr.nextTag() != XmlPullParser.END_TAG) {
                // The arrays hold exactly seven fields. With fewer children a START_TAG require
                // fails on the element's end tag; with more children the final END_TAG require
                // fails.
                nameArray = new String[7];
                valueArray = new String[7];
                // read EncryptedSafeElement structure
                xr.require(XmlPullParser.START_TAG, null, "EncryptedSafeElement");
                // Each field takes the same steps: move to its start tag, record its name, then
                // read its text. nextText leaves the parser on the field's end tag, which the
                // following require confirms.
                xr.nextTag();
                nameArray[0] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[0] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[1] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[1] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[2] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[2] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[3] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[3] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[4] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[4] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[5] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[5] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                nameArray[6] = xr.getName();
                xr.require(XmlPullParser.START_TAG, null, null);
                valueArray[6] = xr.nextText();
                xr.require(XmlPullParser.END_TAG, null, null);
                xr.nextTag();
                xr.require(XmlPullParser.END_TAG, null, "EncryptedSafeElement");


                // process data
                String category = new String();
                String title = new String();
                String content = new String();
                // Timestamps absent from the catalog fall back to the parse time, text fields to
                // empty strings, and removed to false.
                long now = System.currentTimeMillis();
                long created = now;
                long lastModified = now;
                long lastSynchronized = now;
                boolean removed = false;

                // Fields are matched by name, not by position, so their order inside the element
                // does not matter. An unknown name is ignored, and a repeated name keeps the last
                // value seen.
                for (int x = 0; x < nameArray.length; x++) {
                    if (nameArray[x].equals("Category")) {
                        category = valueArray[x];
                    }
                    if (nameArray[x].equals("Title")) {
                        title = valueArray[x];
                    }
                    if (nameArray[x].equals("Content")) {
                        content = valueArray[x];
                    }
                    if (nameArray[x].equals("Created")) {
                        // Long.parseLong throws NumberFormatException for non-numeric text.
                        created = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("LastModified")) {
                        lastModified = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("LastSynchronized")) {
                        lastSynchronized = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("Removed")) {
                        // Only the exact text "true" sets removed; "TRUE" or "1" give false.
                        removed = valueArray[x].equals("true");
                    }
                }

                // The seven-argument constructor sets recordId to -1, so parsed elements are not
                // tied to any local record.
                SafeElement se = new SafeElement(category, title, content, created, lastModified, lastSynchronized, removed);
                elements.addElement(se);
            }
        }

        return elements;
    }
}
