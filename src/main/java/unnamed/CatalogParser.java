package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class CatalogParser {
    /**
     * Parses a xml catalog string
     *
     * @param report the catalog xml
     * @return a vector of SafeElements
     * @throws java.io.IOException
     * @throws PositionedException
     */
    public final Vector parse(String report) throws IOException, PositionedException {
        Vector elements;
        ByteArrayInputStream bais = new ByteArrayInputStream(report.getBytes("UTF-8"));
        elements = parseCatalog(bais);
        bais.close();
        return elements;
    }

    public static Vector parseCatalog(InputStream bais) throws IOException, PositionedException {
        Vector elements;
        XmlReader xr;
        String[] nameArray;
        String[] valueArray;
        String nS;

        elements = new Vector();

        xr = new XmlReader();
        xr.setInput(bais, "UTF-8");
        xr.require(0, null, null);
        xr.nextTag();

        try {
            xr.require(2, null, "SafeCatalog");
        } catch (PositionedException e) {
            xr.nextTag();
            xr.require(2, null, "SafeCatalog");
        }

        if (Integer.parseInt(xr.getAttributeValue(null, "version")) == 2) {
            while (xr.nextTag() != 3) {
                nameArray = new String[7];
                valueArray = new String[7];
                // read EncryptedSafeElement structure
                xr.require(2, null, "EncryptedSafeElement");
                xr.nextTag();
                nameArray[0] = xr.getName();
                xr.require(2, null, null);
                valueArray[0] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[1] = xr.getName();
                xr.require(2, null, null);
                valueArray[1] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[2] = xr.getName();
                xr.require(2, null, null);
                valueArray[2] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[3] = xr.getName();
                xr.require(2, null, null);
                valueArray[3] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[4] = xr.getName();
                xr.require(2, null, null);
                valueArray[4] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[5] = xr.getName();
                xr.require(2, null, null);
                valueArray[5] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                nameArray[6] = xr.getName();
                xr.require(2, null, null);
                valueArray[6] = xr.nextText();
                xr.require(3, null, null);
                xr.nextTag();
                xr.require(3, null, "EncryptedSafeElement");


                // process data
                String category = new String();
                String title = new String();
                String content = new String();
                long now = System.currentTimeMillis();
                long created = now;
                long lastModified = now;
                long lastSynchronized = now;
                boolean removed = false;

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
                        created = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("LastModified")) {
                        lastModified = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("LastSynchronized")) {
                        lastSynchronized = Long.parseLong(valueArray[x]);
                    }
                    if (nameArray[x].equals("Removed")) {
                        removed = valueArray[x].equals("true") ? true : false;
                    }
                }

                SafeElement se = new SafeElement(category, title, content, created, lastModified, lastSynchronized, removed);
                elements.addElement(se);
            }
        }

        return elements;
    }
}
