/*
 * Stand-in for the JSR-172 runtime (J2ME Web Services), which no registry serves: only the
 * members that unnamed.SyncWebServiceStub uses. invoke sends a SOAP 1.1 request over HTTP and
 * reads the reply with kXML 2.
 */
package javax.microedition.xml.rpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One operation of a web service: its request and response elements and the properties that
 * say where to send it.
 */
public class Operation {
    private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    private final Element input;
    private final Element output;
    private final Hashtable properties = new Hashtable();

    private Operation(Element input, Element output) {
        this.input = input;
        this.output = output;
    }

    public static Operation newInstance(QName name, Element input, Element output) {
        return new Operation(input, output);
    }

    /**
     * Any name is stored, but invoke acts only on the endpoint address and the SOAPAction URI. The
     * JSR-172 runtime also honours properties such as the user name, password and session
     * maintenance, which this stub ignores.
     */
    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * Sends the values of params, an Object[] in the order of the input elements, and returns the
     * values of the output elements as an Object[] of String and Boolean.
     */
    public Object invoke(Object params) throws JAXRPCException {
        Object[] values = (Object[]) params;
        Element[] parts = ((ComplexType) input.contentType).elements;
        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        request.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENVELOPE).append("\"><soap:Body>");
        request.append("<op:").append(input.name.getLocalPart());
        request.append(" xmlns:op=\"").append(input.name.getNamespaceURI()).append("\">");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].name.getLocalPart();
            request.append('<').append(part).append('>');
            request.append(escape(String.valueOf(values[i])));
            request.append("</").append(part).append('>');
        }
        request.append("</op:").append(input.name.getLocalPart()).append("></soap:Body></soap:Envelope>");

        try {
            String address = (String) properties.get("javax.xml.rpc.service.endpoint.address");
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            String action = (String) properties.get("javax.xml.rpc.soap.http.soapaction.uri");
            connection.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            try {
                return readResponse(in);
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new JAXRPCException(new RemoteException(e.toString(), e));
        } catch (XmlPullParserException e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
    }

    private Object[] readResponse(InputStream in) throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new JAXRPCException("No SOAP body in the response");
            }
        }
        parser.nextTag();
        Hashtable texts = new Hashtable();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            texts.put(name, readText(parser));
        }
        if (texts.containsKey("faultstring")) {
            throw new JAXRPCException((String) texts.get("faultstring"));
        }
        Element[] parts = ((ComplexType) output.contentType).elements;
        Object[] result = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String text = (String) texts.get(parts[i].name.getLocalPart());
            // Only the boolean type is converted; every other result comes back as text. The
            // JSR-172 runtime maps each of its types, such as int or long, to the matching object.
            result[i] = parts[i].contentType == Type.BOOLEAN ? (Object) Boolean.valueOf(text) : text;
        }
        return result;
    }

    /**
     * Reads the text of the current element, skipping any child elements (such as a fault's
     * detail).
     */
    private static String readText(KXmlParser parser) throws IOException, XmlPullParserException {
        StringBuffer text = new StringBuffer();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                escaped.append("&lt;");
            } else if (c == '>') {
                escaped.append("&gt;");
            } else if (c == '&') {
                escaped.append("&amp;");
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
