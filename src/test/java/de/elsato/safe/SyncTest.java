package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.DesktopPeer;
import unnamed.CatalogParser;
import unnamed.Hex;
import unnamed.PasswordEntry;
import unnamed.ReportBuilder;
import unnamed.SafeElement;

public class SyncTest {
	private DesktopPeer peer;
	/**
	 * 8080 unless a test moves the peer behind the front.
	 */
	private int peerPort = 8080;
	private HttpServer front;
	/**
	 * Local name of the operation whose request the front drops; "nothing" matches none.
	 */
	private String failing;

	@After
	public void tearDown() {
		stop();
		stopPeer();
		if (front != null)
			front.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void stopPeer() {
		if (peer != null)
			peer.stop();
		peer = null;
	}

	/** Starts the peer with the master password, offering the elements; returns its store file. */
	private File startPeer(String password, SafeElement... offered) throws Exception {
		// The earlier peer is stopped first so its port is free again.
		stopPeer();
		File catalog = new File(home, "offered.xml");
		FileOutputStream out = new FileOutputStream(catalog);
		ReportBuilder report = new ReportBuilder(out);
		report.begin();
		for (SafeElement element : offered)
			report.addElement(element);
		report.end();
		out.close();
		// A fresh temp file per peer, so titles reads only what this peer wrote.
		File store = File.createTempFile("store", ".xml", home);
		peer = new DesktopPeer(password, catalog, store, null);
		peer.start(peerPort);
		return store;
	}

	/** On 8080, drops the connection of a request for the failing operation, hands on the others to the peer. */
	private void startFront() throws Exception {
		front = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		front.createContext("/", exchange -> {
			byte[] request = readAll(exchange.getRequestBody());
			// The body names the operation as "<op:" plus its name. A matching request is closed
			// with no response sent, which the phone sees as a failed connection.
			if (!new String(request, "UTF-8").contains("<op:" + failing)) {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + peerPort
						+ exchange.getRequestURI()).openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				connection.getOutputStream().write(request);
				// Status 400 and above is read from the error stream, so that SOAP faults reach
				// the phone unchanged.
				byte[] answer = readAll(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
				exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
				exchange.sendResponseHeaders(connection.getResponseCode(), answer.length);
				exchange.getResponseBody().write(answer);
			}
			exchange.close();
		});
		front.start();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
			bytes.write(b);
		return bytes.toByteArray();
	}

	private static String hex(String text) throws Exception {
		// Encrypts with the hex of "secret" as key and hex-encodes the result, as the elements
		// offered to the peer need; plain reverses it.
		return new String(Hex.encode(Safe.encrypt(Hex.encode("secret".getBytes("utf-8")), text)), "utf-8");
	}

	private static String plain(String hex) throws Exception {
		return Safe.decrypt(Hex.encode("secret".getBytes("utf-8")), Hex.decodeString(hex));
	}

	/** The sorted, decrypted titles of the peer's store. */
	private static String titles(File store) throws Exception {
		FileInputStream in = new FileInputStream(store);
		Vector elements = CatalogParser.parseCatalog(in);
		in.close();
		java.util.TreeSet<String> titles = new java.util.TreeSet<String>();
		for (int i = 0; i < elements.size(); i++)
			titles.add(plain(((SafeElement) elements.elementAt(i)).getTitle()));
		return titles.toString();
	}

	/**
	 * Matches the title exactly and fails the test when no entry has it.
	 */
	private static PasswordEntry entry(String title) {
		for (int i = 0; i < safe.getEntries().size(); i++)
			if (((PasswordEntry) safe.getEntries().elementAt(i)).getTitle().equals(title))
				return (PasswordEntry) safe.getEntries().elementAt(i);
		throw new AssertionError("no entry " + title);
	}

	/** Sets the sync mode (0 ServerSync, 1 DirectSync) and the host in Settings. */
	private static void syncSettings(int mode, String host) throws Exception {
		press("Settings");
		Form settings = (Form) await("Settings");
		((ChoiceGroup) settings.get(1)).setSelectedIndex(mode, true);
		// The host goes into the text field at item 2.
		type(host);
		press("Ok");
		list("MobileKnox");
	}

	private static void synchronize(String result) throws Exception {
		list("MobileKnox");
		press("Synchronize");
		await("Synchronization");
		press("Ok");
		alert(result);
	}

	@Test
	public void synchronizationExchangesNewModifiedAndRemovedEntriesInBothModes() throws Exception {
		firstStart("secret");
		syncSettings(1, "127.0.0.1");
		newEntry(" ", "Alpha", "a");
		newEntry(" ", "Beta", "b");
		newEntry(" ", "Doomed", "d");
		// Rows are sorted, so index 2 is Doomed.
		list("MobileKnox").setSelectedIndex(2, true);
		press("Delete");
		await("Delete Entry");
		press("Ok");
		list("MobileKnox");

		// phone's new entries arrive as new, its deleted one as removed, and is gone
		File store = startPeer("secret");
		synchronize("Synchronization completed.");
		assertEquals("[Alpha, Beta]", titles(store));
		assertEquals(2, records("knox").size());

		// phone's changed entry arrives as modified; the peer's new and modified ones arrive
		open("Alpha");
		await("Alpha");
		type("Alpha2", "a2");
		press("Modify");
		list("MobileKnox");
		PasswordEntry beta = entry("Beta");
		long now = System.currentTimeMillis();
		// Gamma has a last-synchronized time of 0, so the peer offers it as new. Beta2 has Beta's
		// creation time and a nonzero sync time, so it is offered as modified and replaces Beta on
		// both sides.
		store = startPeer("secret",
				new SafeElement(hex(""), hex("Gamma"), hex("g"), now, now, 0, false),
				new SafeElement(hex(""), hex("Beta2"), hex("b2"), beta.getCreated(), now, now, false));
		synchronize("Synchronization completed.");
		assertEquals("[Alpha2, Beta2, Gamma]", titles(store));
		assertEquals("Alpha2,Beta2,Gamma", rows());

		// the peer's removed entry is deleted on the phone, this time through ServerSync
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "8080");
		syncSettings(0, "127.0.0.1");
		PasswordEntry gamma = entry("Gamma");
		// Gamma is offered flagged removed, so the phone must delete it.
		startPeer("secret", new SafeElement(hex(""), hex("Gamma"), hex("g"), gamma.getCreated(), now, now, true));
		synchronize("Synchronization completed.");
		assertEquals("Alpha2,Beta2", rows());

		// right after, nothing is left to send or receive
		store = startPeer("secret");
		synchronize("Synchronization completed.");
		assertEquals("[]", titles(store));
		press("Statistics");
		alert("stores 2 entries in 0 categories. 0 entries are marked as modified. 0 entries are marked for removal.");
	}

	@Test
	public void entriesWhoseSendFailedAreSentByTheNextSynchronization() throws Exception {
		firstStart("secret");
		syncSettings(1, "127.0.0.1");
		newEntry(" ", "Alpha", "a");
		peerPort = 8081;
		File store = startPeer("secret");
		startFront();
		// The array holds pairs of an operation to fail and the store expected after the next good
		// run. The change is sent after the failed run: Alpha is added, then changed to Alpha2,
		// then removed, giving [Alpha], [Alpha2] and [].
		String[] steps = { "addedSafeElements", "[Alpha]", "modifiedSafeElements", "[Alpha2]", "removedSafeElements", "[]" };
		for (int i = 0; i < steps.length; i += 2) {
			if (i == 2) {
				open("Alpha");
				await("Alpha");
				type("Alpha2", "a2");
				press("Modify");
			} else if (i == 4) {
				list("MobileKnox").setSelectedIndex(0, true);
				press("Delete");
				await("Delete Entry");
				press("Ok");
			}
			failing = steps[i];
			synchronize("Remote error.");
			failing = "nothing";
			synchronize("Synchronization completed.");
			assertEquals(steps[i + 1], titles(store));
		}
	}

	@Test
	public void anotherMasterPasswordOnThePeerChangesNothing() throws Exception {
		firstStart("secret");
		syncSettings(1, "127.0.0.1");
		newEntry(" ", "Alpha", "a");
		// A peer with another password must refuse the exchange. Its Gamma stays on the peer, the
		// phone keeps only Alpha, and Alpha's sync time stays 0.
		File store = startPeer("other", new SafeElement(hex(""), hex("Gamma"), hex("g"), 1, 1, 0, false));
		synchronize("master passwords of MobileKnox and DesktopKnox are not equal");
		assertEquals("[Gamma]", titles(store));
		assertEquals("Alpha", rows());
		assertEquals(0, entry("Alpha").getLastSynchronized());
	}

	@Test
	public void noPeerAtTheHostIsARemoteError() throws Exception {
		firstStart("secret");
		syncSettings(1, "127.0.0.1");
		// Nothing listens on 8080 here, so the sync must end in the remote-error alert.
		synchronize("Remote error.");
	}
}
