/*
 * Runs each HttpConnector entry point against a local HttpServer that is started fresh for every
 * test on a free loopback port. The server's single handler records the last request's body,
 * Content-Type and Range in volatile fields, and the tests read them after each call to check what
 * the connector sent. The tests cover plain GET and JSON POST, the status result of connect,
 * ranged and block-wise reads, relative 302 redirects with platform following turned off, and
 * content length plus raw stream access.
 */
package com.talderix.xiaochu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

	/**
	 * Sixteen bytes, so the Content-Range total of a ranged reply reads /16.
	 */
	private static final byte[] BODY = "0123456789abcdef".getBytes();

	private HttpServer server;
	private String base;
	/**
	 * Volatile because the server's dispatcher thread writes these fields while the test thread
	 * reads them after each call returns.
	 */
	private volatile String seenBody;
	private volatile String seenType;
	private volatile String seenRange;

	/**
	 * /text: two lines; /echo: the request body back; /range: BODY, or the bytes its Range asks;
	 * /moved: a 302 to /range; else 404.
	 */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// Every request body is read first, so the seen fields always describe the most
				// recent request, whatever its path.
				seenBody = new String(HttpConnector.InputStreamTOByte(ex.getRequestBody()));
				seenType = ex.getRequestHeaders().getFirst("Content-Type");
				seenRange = ex.getRequestHeaders().getFirst("Range");
				String path = ex.getRequestURI().getPath();
				byte[] reply = null;
				int code = 200;
				if (path.equals("/text")) {
					reply = "hello\nworld".getBytes();
				} else if (path.equals("/echo")) {
					reply = seenBody.getBytes();
				} else if (path.equals("/range")) {
					reply = BODY;
					if (seenRange != null) {
						// For bytes=2-5 this yields 2 and 5; copyOfRange's end is exclusive, hence
						// the +1, which gives the four bytes 2345 and status 206.
						String[] ends = seenRange.substring("bytes=".length()).split("-");
						reply = Arrays.copyOfRange(BODY, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]) + 1);
						ex.getResponseHeaders().set("Content-Range", seenRange + "/" + BODY.length);
						code = 206;
					}
				}
				if (path.equals("/moved")) {
					ex.getResponseHeaders().set("Location", "/range");
					// A length of -1 sends no body; the Location is relative, so the connector has
					// to resolve it against the request URL.
					ex.sendResponseHeaders(302, -1);
				} else if (reply == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.sendResponseHeaders(code, reply.length);
					ex.getResponseBody().write(reply);
				}
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndPost() {
		HttpConnector http = new HttpConnector();
		// The two reply lines come back joined, with no newline between them.
		assertEquals("helloworld", http.connect2(base + "/text"));
		assertEquals("{\"a\":1}", new String(http.connect1(base + "/echo", "{\"a\":1}", true)));
		assertEquals("{\"a\":1}", seenBody);
		// A POST with the JSON flag set is expected to send its body as application/json.
		assertEquals("application/json", seenType);
		assertNull(http.connect1(base + "/missing", null, false));
		assertNull(http.connect2(base + "/missing"));
	}

	@Test
	public void connectWithData() throws IOException {
		HttpConnector http = new HttpConnector();
		http.setRequestMethod(HttpConnector.METHOD_POST);
		assertEquals(HttpConnector.CONNECT_OK, http.connect(base + "/echo", "abc".getBytes()));
		assertEquals("abc", seenBody);
		assertArrayEquals("abc".getBytes(), http.getData());
		// Binding a socket and then closing it leaves a port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals(HttpConnector.CONNECT_FAIL, http.connect("http://127.0.0.1:" + closed.getLocalPort(), "abc".getBytes()));
		assertEquals(HttpConnector.CONNECT_FAIL, http.connect(base + "/missing", "abc".getBytes()));
		assertEquals(6, http.connect("no url", "abc".getBytes()));
	}

	@Test
	public void rangedDownload() {
		HttpConnector http = new HttpConnector();
		// The end argument is exclusive: 2 and 6 become the header bytes=2-5, which covers four
		// bytes.
		assertEquals(HttpConnector.CONNECT_OK, http.connect(base + "/range", 2, 6));
		assertEquals("bytes=2-5", seenRange);
		assertEquals(4, http.getDataLength());
		assertEquals("bytes=2-5/16", http.getHeaderField("Content-Range"));
		assertEquals("2345", new String(http.getData()));
	}

	@Test
	public void blockByBlock() {
		HttpConnector http = new HttpConnector();
		final ByteArrayOutputStream got = new ByteArrayOutputStream();
		HttpConnector.HttpEgnDataCallback all = new HttpConnector.HttpEgnDataCallback() {
			public boolean onDataReady(byte[] data, int length) {
				// Sixteen bytes read three at a time arrive as five full blocks and then a single
				// byte.
				assertTrue(length <= 3);
				got.write(data, 0, length);
				return true;
			}
		};
		http.connect(base + "/range", 0, BODY.length);
		http.getData(3, all);
		assertArrayEquals(BODY, got.toByteArray());

		got.reset();
		http.connect(base + "/range", 0, BODY.length);
		http.getData(3, new HttpConnector.HttpEgnDataCallback() {
			public boolean onDataReady(byte[] data, int length) {
				got.write(data, 0, length);
				// Returning false stops the read after the first block, leaving only 012.
				return false;
			}
		});
		assertEquals("012", got.toString());
	}

	/** Redirects that the platform leaves to the caller, as it does from http to https. */
	@Test
	public void followsRedirects() throws Exception {
		// This switch is static for every HttpURLConnection, so the finally block restores it for
		// later tests.
		HttpURLConnection.setFollowRedirects(false);
		try {
			HttpConnector http = new HttpConnector();
			assertEquals(HttpConnector.CONNECT_OK, http.connect(base + "/moved", null));
			assertArrayEquals(BODY, http.getData());
			assertArrayEquals(BODY, http.connect1(base + "/moved", null, false));
			assertEquals(new String(BODY), http.connect2(base + "/moved"));
			assertArrayEquals(BODY, HttpConnector.InputStreamTOByte(http.connect3(base + "/moved")));
			assertEquals(BODY.length, http.GetDataLength(base + "/moved"));
		} finally {
			HttpURLConnection.setFollowRedirects(true);
		}
	}

	@Test
	public void lengthAndStream() throws Exception {
		HttpConnector http = new HttpConnector();
		assertEquals(BODY.length, http.GetDataLength(base + "/range"));
		InputStream in = http.connect3(base + "/range");
		assertArrayEquals(BODY, HttpConnector.InputStreamTOByte(in));
		http.disconnect();
	}
}
