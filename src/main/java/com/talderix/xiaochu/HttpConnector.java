/*
 * Wraps HttpURLConnection to send requests with a shared list of extra headers, an optional
 * timeout, an optional proxy and a chosen method. Most request methods follow 301/302 redirects by
 * resolving Location against the current URL, over at most four passes. Each request method stores
 * its connection and response code in fields, so getData, getInputStream, getHeaderField,
 * getDataLength and getResponseCode act on whatever the latest request left open. Setters take
 * effect only for requests started after them. connect1, connect2 and connect3 return the body as
 * bytes, text or a stream, while the two connect overloads return a status and leave reading to
 * the caller.
 */
package com.talderix.xiaochu;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Vector;

public class HttpConnector {

	/**
	 * Only the two connect overloads use this; null opens a direct connection.
	 */
	private java.net.Proxy proxy = null;
	/**
	 * Key/value pairs from setRequestProperty, applied in order to every request; nothing removes
	 * them, and a repeated key ends with its last value because each is set in turn.
	 */
	private final Vector<String[]> propertys = new Vector<String[]>();
	/**
	 * Used by connect2, connect3, GetDataLength and the connect overloads; connect1 picks GET or
	 * POST from its isPost argument instead.
	 */
	private String requestMethod = METHOD_GET;
	/**
	 * Stays -1 until a response code is read, and is -1 again when connect(url, data) fails to read
	 * one. Otherwise it keeps the last code read.
	 */
	private int responseCode = -1;
	/**
	 * Replaced by each request method, so only the latest connection stays reachable for the
	 * readers below.
	 */
	private HttpURLConnection connection = null;
	/**
	 * Applied as both read and connect timeout, in milliseconds; zero or negative leaves the
	 * platform defaults.
	 */
	private int timeout = -1;

	/**
	 * connect overloads return these, 6 after an exception, or -1 when their passes run out.
	 */
	public static final int CONNECT_OK = 0;
	public static final int CONNECT_FAIL = 1;

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	public void setProxy(java.net.Proxy proxy) {
		this.proxy = proxy;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns the body on 200 or 206. Returns null on any other code, on any exception, or when
	 * the loop ends. Only a 301 or 302 leads to another pass, to its Location, and there are at
	 * most four passes.
	 */
	public byte[] connect1(String url, String sendData, boolean isPost) {
		// 链接过程，最多3次跳转
		for (int i = 0; i < 4; i++) {
			try {
				Log.i("Pay", "ttttttttt" + 123333);
				URL myURL = new URL(url);
				connection = (HttpURLConnection) myURL.openConnection();
				if (connection == null)
					break;
				Log.i("Pay", "ttttttttt" + 1444);

				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
				}
				// Accept is set before the custom headers, so a stored Accept pair overrides it
				// here.
				connection.setRequestProperty("Accept", "*/*");
				Log.i("Pay", "ttttttttt15552" + "  propertys.size() = "+ propertys.size());
				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				Log.i("Pay", "ttttttttt1222");

				// A body goes out only when isPost is true and sendData is non-null; otherwise the
				// request is a GET.
				if (sendData != null && isPost) {
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setInstanceFollowRedirects(true);
					connection.setRequestProperty("Content-Type",
							"application/json");
					connection.setRequestProperty("Content-Length",
							Integer.toString(sendData.getBytes().length));
					connection.setRequestMethod("POST");
					// The body must be written before getResponseCode, which sends the request.
					sendData(sendData);
				}else{
					connection.setRequestMethod(METHOD_GET);
				}
				responseCode = connection.getResponseCode();
				Log.i("Pay", "ResponseCode:" + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					return InputStreamTOByte(connection.getInputStream());
				}
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					url = new URL(myURL, connection.getHeaderField("Location")).toString();
					connection.disconnect();
					continue;
				}
				connection.disconnect();
				connection = null;
				break;
			} catch (Exception e) {
				// The exception is dropped; the break below then returns null.
				e.getStackTrace();
			}
			// Reached only after a catch, since every path through the try returns, continues or
			// breaks.
			break;
		}
		return null;
	}
	
	/**
	 * Sends a request with requestMethod and no body, following redirects as connect1 does, and
	 * returns the body as text or null.
	 */
	public String connect2(String url) {
		// 链接过程，最多3次跳转
		for (int i = 0; i < 4; i++) {
			try {
				URL myURL = new URL(url);
				connection = (HttpURLConnection) myURL.openConnection();
				if (connection == null)
					break;

				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
				}
				connection.setRequestProperty("Accept", "*/*");
				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				connection.setRequestMethod(requestMethod);
				responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					
					// readStream drops line breaks from the returned text.
					return readStream(connection.getInputStream());
				}
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					url = new URL(myURL, connection.getHeaderField("Location")).toString();
					connection.disconnect();
					continue;
				}
				connection.disconnect();
				connection = null;
				break;
			} catch (Exception e) {
			}
			break;
		}
		return null;
	}
	
	/**
	 * Concatenates lines without separators in the default charset, so "a\nb\r\n" becomes "ab";
	 * closes both the reader and the stream.
	 */
	public static String readStream(InputStream inStream)
			throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
		StringBuffer sb = new StringBuffer();
		String line = null;

		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		inStream.close();
		return sb.toString();
	}

	/**
	 * 把inputStream中的内容转换成byte[]返回给客户端
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		// read with a non-empty buffer returns -1 at the end and otherwise at least one byte, so
		// this loop ends only at the end of the stream.
		while ((count = in.read(data)) > 0) {
			outStream.write(data, 0, count);
		}
		in.close();
		return outStream.toByteArray();
	}

	/**
	 * 返回 CONNECT_OK 或 CONNECT_FAIL，异常时返回 6
	 */
	public int connect(String url, byte[] data) {
		// Stays -1 when four redirect passes run out without a final answer.
		int result = -1;
		// 链接过程，最多3次跳转
		for (int i = 0; i < 4; i++) {
			try {
				URL myURL = new URL(url);

				if (proxy != null) {
					try {
						// An IOException here is only printed, and the null check below then sees
						// whatever connection the field already held.
						connection = (HttpURLConnection) myURL
								.openConnection(proxy);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					connection = (HttpURLConnection) myURL.openConnection();
				}

				if (connection == null) {
					result = CONNECT_FAIL;
					break;
				}

				connection.setRequestMethod(requestMethod);

				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
				}

				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				// Set after the custom headers, so it replaces any stored Accept value.
				connection.setRequestProperty("Accept", "*/*");

				// A body is sent only when requestMethod is POST and data is non-null; an empty
				// array writes nothing.
				if (requestMethod.equals(METHOD_POST) && data != null) {
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setInstanceFollowRedirects(true);
					connection.setRequestProperty("Content-Type", "text/html");
					connection.setRequestProperty("Content-Length",
							Integer.toString(data.length));
					sendData(data);
				}

				try {
					// A failure here becomes -1 and takes the CONNECT_FAIL branch, not the 6 path.
					responseCode = connection.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
					responseCode = -1;
				}
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					// The connection stays open in the field so the caller can read it with
					// getData or getInputStream.
					result = CONNECT_OK;
					break;
				}
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
						|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					Log.e("ttt", "跳转2");
					// 失败结果还是要尝试几次
					url = new URL(myURL, connection.getHeaderField("Location")).toString();
					connection.disconnect();
					continue;
				}
				Log.e("ttt", "跳转3");
				connection.disconnect();
				connection = null;
				// Any code other than 200, 206, 301 or 302 returns at once.
				return CONNECT_FAIL;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("test", e.toString());
				// Each of these exceptions ends the loop with 6.
				result = 6;
			} catch (ProtocolException e) {
				e.printStackTrace();
				Log.e("test", e.toString());
				result = 6;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("test", e.toString());
				result = 6;
			}
			break;
		}

		return result;
	}

	/**
	 * Asks for bytes startPos to endPos-1, so (0, 1024) sends "bytes=0-1023". 200 or 206 leaves
	 * the connection open with CONNECT_OK; a redirect or any other code gives CONNECT_FAIL, and an
	 * exception gives 6.
	 */
	public int connect(String url, long startPos, long endPos) {
		int result = -1;
		// 链接过程，最多3次跳转
		for (int i = 0; i < 4; i++) {
			try {
				URL myURL = new URL(url);

				if (proxy != null) {
					// An IOException from a proxied open falls to the outer catch and gives 6.
					connection = (HttpURLConnection) myURL
							.openConnection(proxy);
				} else {
					connection = (HttpURLConnection) myURL.openConnection();
				}

				if (connection == null) {
					result = CONNECT_FAIL;
					break;
				}

				connection.setRequestMethod(requestMethod);

				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
				}

				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				connection.setRequestProperty("Accept", "*/*");

				String range = "bytes=" + startPos + "-" + (endPos - 1);
				// Forces GET whatever requestMethod holds.
				connection.setRequestMethod("GET");
				connection.setRequestProperty("RANGE", range);

				responseCode = connection.getResponseCode();

				// A 200 is accepted too; getResponseCode tells the caller whether the server
				// answered with 206.
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
				} else {
					connection.disconnect();
					connection = null;
					result = CONNECT_FAIL;
					break;
				}

				// 验证是否跳到wml网关页面
				String contentType = connection.getHeaderField("Content-Type");
				// A WML content type repeats the same URL; after four such passes the result stays
				// -1.
				if (contentType != null && contentType.startsWith("text/vnd.wap.wml")) {
					// 失败结果还是要尝试几次
					connection.disconnect();
					connection = null;
					continue;
				}
				result = CONNECT_OK;
				break;
			} catch (Exception e) {
				e.printStackTrace();
				result = 6;
			}
			break;
		}
		return result;
	}

	/**
	 * Appends, so calling twice with one key keeps both pairs and the later wins on each request.
	 */
	public void setRequestProperty(String key, String value) {
		propertys.addElement(new String[] { key, value });
	}

	public void setRequestMethod(String method) {
		requestMethod = method;
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * Returns null with no open connection or when the stream can't be opened.
	 */
	public InputStream getInputStream() {
		InputStream is = null;
		if (connection != null) {
			try {
				is = connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	public OutputStream getOutputStream() {
		OutputStream os = null;
		if (connection != null) {
			try {
				os = connection.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return os;
	}

	/**
	 * With a known Content-Length, fills an array of exactly that size and stops early if the
	 * stream ends, so a declared 100 with 60 received returns 100 bytes whose last 40 are zero.
	 * With an unknown length (-1) it reads to the end. Returns null with no connection or when an
	 * exception strikes before the array is assigned.
	 */
	public byte[] getData() {
		byte[] data = null;
		try {
			if (connection != null) {
				InputStream is = getInputStream();
				int length = connection.getContentLength();
				if (length >= 0) {
					data = new byte[length];
					int received = 0;
					while (received < length) {
						int len = is.read(data, received, length - received);
						if (len < 0) {
							break;
						}
						received += len;
					}
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] temp = new byte[512];
					int count;
					while ((count = is.read(temp)) != -1) {
						baos.write(temp, 0, count);
					}
					data = baos.toByteArray();
					baos.close();
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Hands the body to callback in blocks of at most blockLength bytes, until the stream ends or
	 * onDataReady returns false, then closes the stream. Does nothing with no connection.
	 */
	public void getData(int blockLength, HttpEgnDataCallback callback) {
		try {
			if (connection != null) {
				InputStream is = getInputStream();
				// One buffer is reused for every block, so the callback sees valid bytes only in
				// the first length entries and must copy them before returning.
				byte[] data = new byte[blockLength];
				int length;
				while ((length = is.read(data)) != -1) {
					if (!callback.onDataReady(data, length)) {
						break;
					}
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the body and closes the output stream; empty data writes nothing, and failures are
	 * only printed.
	 */
	private void sendData(byte[] data) {
		if (connection != null && data.length > 0) {
			try {
				OutputStream os = connection.getOutputStream();
				os.write(data);
				os.flush();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendData(String data) {
		if (connection != null && data.length() > 0) {
			try {
				// PrintWriter encodes with the default charset, the same one connect1 uses to
				// compute Content-Length.
				PrintWriter os = new PrintWriter(connection.getOutputStream());
				os.write(data);
				os.flush();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Pay", e.getMessage());
			}
		}
	}

	/**
	 * -1 with no connection, and also when the server sent no Content-Length.
	 */
	public long getDataLength() {
		long length = -1;
		if (connection != null) {
			length = connection.getContentLength();
		}

		return length;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Null with no open connection.
	 */
	public String getHeaderField(String key) {
		return connection != null ? connection.getHeaderField(key) : null;
	}

	/**
	 * A 301 or 302 leads to another pass, to its Location; every other branch returns. Returns -1
	 * when the four passes end.
	 */
	public int GetDataLength(String url) {
		// An exception on any pass skips the rest and returns -1.
		try {
			for (int i = 0; i < 4; i++) {
				URL myURL = new URL(url);
				connection = (HttpURLConnection) myURL.openConnection();
				if (connection == null) {
					return -1;
				}
				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);

				}

				connection.setRequestProperty("Accept", "*/*");
				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				connection.setRequestMethod(requestMethod);

				responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					// The connection stays open in the field after the length is read.
					return connection.getContentLength();
				}
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					url = new URL(myURL, connection.getHeaderField("Location")).toString();
					connection.disconnect();
					continue;
				}
				connection.disconnect();
				connection = null;
				return -1;
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * onDataReady returns false to stop getData(int, ...) early.
	 */
	public interface HttpEgnDataCallback {
		boolean onDataReady(byte[] data, int length);
	}

	/**
	 * Follows redirects like connect2 and returns the open body stream, which the caller must
	 * close; returns null on any other code or an exception.
	 */
	public InputStream connect3(String url) {
		// 链接过程，最多3次跳转
		for (int i = 0; i < 4; i++) {
			try {
				URL myURL = new URL(url);
				connection = (HttpURLConnection) myURL.openConnection();
				if (connection == null)
					break;

				if (timeout > 0) {
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
				}
				connection.setRequestProperty("Accept", "*/*");
				for (int d = 0; d < propertys.size(); d++) {
					String[] temp = propertys.elementAt(d);
					connection.setRequestProperty(temp[0], temp[1]);
				}

				connection.setRequestMethod(requestMethod);
				responseCode = connection.getResponseCode();
				Log.i("Pay", "ResponseCode:" + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					return connection.getInputStream();
				}
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					url = new URL(myURL, connection.getHeaderField("Location")).toString();
					connection.disconnect();
					continue;
				}
				connection.disconnect();
				connection = null;
				break;
			} catch (Exception e) {
			}
			break;
		}
		return null;
	}
}
