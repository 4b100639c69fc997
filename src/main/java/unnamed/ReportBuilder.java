/*
 * Builds the catalog text in a StringBuffer, which only grows. Call begin first, then addElement
 * once for each element, then end. begin writes the XML declaration and the version 2 root
 * element. Each addElement appends one EncryptedSafeElement line with seven child fields. end
 * closes the root and, if a stream was given, writes the whole text to it as UTF-8.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the catalog of safe elements that CatalogParser reads back.
 */
public final class ReportBuilder {
    private StringBuffer report = new StringBuffer();
    private OutputStream out;

    /**
     * A builder whose catalog is read through toString.
     */
    public ReportBuilder() {
    }

    /**
     * A builder that writes its catalog to out when it ends.
     */
    public ReportBuilder(OutputStream out) {
        this.out = out;
    }

    public final void begin() {
        report.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SafeCatalog version=\"2\">\n");
    }

    public final void addElement(SafeElement element) {
        // Each value is appended exactly as its getter returns it, with no change or escaping. The
        // catalog therefore holds whatever form the element already has.
        report.append("<EncryptedSafeElement>");
        report.append("<Category>").append(element.getCategory()).append("</Category>");
        report.append("<Title>").append(element.getTitle()).append("</Title>");
        report.append("<Content>").append(element.getContent()).append("</Content>");
        report.append("<Created>").append(element.getCreated()).append("</Created>");
        report.append("<LastModified>").append(element.getLastModified()).append("</LastModified>");
        report.append("<LastSynchronized>").append(element.getLastSynchronized()).append("</LastSynchronized>");
        report.append("<Removed>").append(element.isRemoved()).append("</Removed>");
        report.append("</EncryptedSafeElement>\n");
    }

    public final void end() throws IOException {
        report.append("</SafeCatalog>\n");
        // With the no-argument constructor, out stays null and end only closes the text. The
        // caller then reads the catalog through toString.
        if (out != null) {
            out.write(report.toString().getBytes("UTF-8"));
        }
    }

    public final String toString() {
        return report.toString();
    }
}
