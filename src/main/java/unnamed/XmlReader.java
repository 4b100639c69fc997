package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The XML pull parser behind CatalogParser, handed on to kXML 2. Parse errors are reported as
 * PositionedException.
 */
public final class XmlReader {
    private final KXmlParser parser = new KXmlParser();

    public final void setInput(InputStream in, String encoding) throws PositionedException {
        try {
            parser.setInput(in, encoding);
        } catch (XmlPullParserException e) {
            throw positioned(e);
        }
    }

    public final void require(int type, String namespace, String name) throws IOException, PositionedException {
        try {
            parser.require(type, namespace, name);
        } catch (XmlPullParserException e) {
            throw positioned(e);
        }
    }

    public final int nextTag() throws IOException, PositionedException {
        try {
            return parser.nextTag();
        } catch (XmlPullParserException e) {
            throw positioned(e);
        }
    }

    public final String nextText() throws IOException, PositionedException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw positioned(e);
        }
    }

    public final String getName() {
        return parser.getName();
    }

    public final String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }

    private PositionedException positioned(XmlPullParserException e) {
        return new PositionedException(e.getMessage(), new StreamPosition(e.getLineNumber(), e.getColumnNumber()), e.getDetail());
    }
}
