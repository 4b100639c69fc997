/*
 * Stand-in for the desktop peer of the synchronization and for the vendor's update server,
 * neither of which can be had here. It answers the seven operations of the synchronization web
 * service under /services/ on a store of its own, and serves /version.txt.
 *
 *   java standin.DesktopPeer --password MASTER [--port 8080] [--catalog FILE] [--store FILE]
 *                            [--version VERSION]
 *
 * --catalog  a catalog (for instance one the phone exported) whose elements the peer offers once:
 *            removed ones as removed, never synchronized ones as new, the others as modified
 * --store    the file the peer writes its store to after every change
 * --version  the version /version.txt answers, followed by a newline
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.CatalogParser;
import unnamed.Hex;
import unnamed.ReportBuilder;
import unnamed.SafeElement;

public final class DesktopPeer {
    private final String passwordHash;
    private final File storeFile;
    private final String version;
    private final Vector store = new Vector();
    private Vector offeredNew = new Vector();
    private Vector offeredModified = new Vector();
    private Vector offeredRemoved = new Vector();
    private HttpServer server;

    public DesktopPeer(String password, File catalog, File storeFile, String version)
            throws IOException, XmlPullParserException, NoSuchAlgorithmException {
        MessageDigest sha = MessageDigest.getInstance("SHA-512");
        this.passwordHash = new String(Hex.encode(sha.digest(password.getBytes("UTF-8"))), "UTF-8");
        this.storeFile = storeFile;
        this.version = version;
        if (catalog != null) {
            InputStream in = new FileInputStream(catalog);
            Vector elements = CatalogParser.parseCatalog(in);
            in.close();
            for (int i = 0; i < elements.size(); i++) {
                SafeElement element = (SafeElement) elements.elementAt(i);
                if (element.isRemoved()) {
                    offeredRemoved.addElement(element);
                } else if (element.getLastSynchronized() == 0) {
                    offeredNew.addElement(element);
                    store.addElement(element);
                } else {
                    offeredModified.addElement(element);
                    store.addElement(element);
                }
            }
        }
        writeStore();
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/services/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answerOperation(exchange);
            }
        });
        server.createContext("/version.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if (version == null) {
                    reply(exchange, 404, "text/plain", "no version\n");
                } else {
                    reply(exchange, 200, "text/plain", version + "\n");
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerOperation(HttpExchange exchange) throws IOException {
        try {
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(exchange.getRequestBody(), "UTF-8");
            while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("no SOAP body");
                }
            }
            parser.nextTag();
            String operation = parser.getName();
            String namespace = parser.getNamespace();
            String argument = null;
            if (parser.nextTag() == XmlPullParser.START_TAG) {
                argument = parser.nextText();
            }
            String result = perform(operation, argument);
            StringBuffer response = new StringBuffer();
            response.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            response.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
            response.append("<ns:").append(operation).append("Response xmlns:ns=\"").append(namespace).append("\">");
            if (result != null) {
                response.append("<return>").append(escape(result)).append("</return>");
            }
            response.append("</ns:").append(operation).append("Response></soap:Body></soap:Envelope>");
            reply(exchange, 200, "text/xml; charset=utf-8", response.toString());
        } catch (Exception e) {
            reply(exchange, 500, "text/xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
        }
    }

    /**
     * Carries out one operation and returns the text of its result, or null for none.
     */
    private synchronized String perform(String operation, String argument)
            throws IOException, XmlPullParserException {
        if (operation.equals("compareRootPasswordMD5")) {
            return String.valueOf(passwordHash.equals(argument));
        }
        if (operation.equals("addedSafeElements") || operation.equals("modifiedSafeElements")
                || operation.equals("removedSafeElements")) {
            Vector elements = new CatalogParser().parse(argument);
            for (int i = 0; i < elements.size(); i++) {
                SafeElement element = (SafeElement) elements.elementAt(i);
                // elements are equal when they were created at the same time
                store.removeElement(element);
                if (!operation.equals("removedSafeElements")) {
                    store.addElement(element);
                }
            }
            writeStore();
            return null;
        }
        Vector offered;
        if (operation.equals("getAddedSafeElements")) {
            offered = offeredNew;
            offeredNew = new Vector();
        } else if (operation.equals("getModifiedSafeElements")) {
            offered = offeredModified;
            offeredModified = new Vector();
        } else if (operation.equals("getRemovedSafeElements")) {
            offered = offeredRemoved;
            offeredRemoved = new Vector();
        } else {
            throw new XmlPullParserException("unknown operation " + operation);
        }
        ReportBuilder report = new ReportBuilder();
        report.begin();
        long now = System.currentTimeMillis();
        for (int i = 0; i < offered.size(); i++) {
            SafeElement element = (SafeElement) offered.elementAt(i);
            // handed out now, so synchronized from here on
            element.setLastSynchronized(Math.max(now, element.getLastModified()));
            report.addElement(element);
        }
        report.end();
        writeStore();
        return report.toString();
    }

    private void writeStore() throws IOException {
        if (storeFile != null) {
            OutputStream out = new FileOutputStream(storeFile);
            ReportBuilder report = new ReportBuilder(out);
            report.begin();
            for (int i = 0; i < store.size(); i++) {
                report.addElement((SafeElement) store.elementAt(i));
            }
            report.end();
            out.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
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

    public static void main(String[] args) throws Exception {
        String password = null;
        int port = 8080;
        File catalog = null;
        File storeFile = null;
        String version = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--password")) {
                password = args[i + 1];
            } else if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--catalog")) {
                catalog = new File(args[i + 1]);
            } else if (args[i].equals("--store")) {
                storeFile = new File(args[i + 1]);
            } else if (args[i].equals("--version")) {
                version = args[i + 1];
            }
        }
        if (password == null) {
            System.err.println("usage: DesktopPeer --password MASTER [--port 8080] [--catalog FILE] [--store FILE] [--version VERSION]");
            System.exit(2);
        }
        new DesktopPeer(password, catalog, storeFile, version).start(port);
        System.out.println("desktop peer stand-in listening on 127.0.0.1:" + port);
    }
}
