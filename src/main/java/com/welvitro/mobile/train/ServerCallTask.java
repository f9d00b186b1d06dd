/*
 * Runs one request–response exchange with a server on a worker thread: run() loops over doCall(),
 * which serializes requestData, optionally encrypts it with XteaCipher and compresses it, and
 * sends it over a plain stream connection, an HTTP GET query string or an HTTP POST body. It then
 * reverses those steps to load responseData. The static flags and session fields are shared by
 * every task, so changing them affects all later calls. Task listeners and the static
 * globalListeners are notified before the call, after a successful one and in run's finally block,
 * while errorListeners hear of each communication error and of success.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

public class ServerCallTask implements Runnable {

	/**
	 * Static, so these switches apply to every task; the first header byte sends useEncryption as
	 * 1 or 0.
	 */
	public static boolean useEncryption = true;
	/**
	 * The second header byte is 1 when useCompression is set, else 2 when useAltCompression is
	 * set, else 0; on responses ArithmeticCoder decompression runs first and GzipInflater second
	 * when both apply.
	 */
	public static boolean useCompression = false;
	public static boolean useAltCompression = false;
	/**
	 * When set, doCall starts a WatchdogThread bound to the calling thread, and run's finally
	 * block clears its running flag.
	 */
	public static boolean useWatchdog = false;
	/**
	 * Chooses the transport in doCall: false uses a plain StreamConnection, while true uses
	 * HttpConnection, with usePost choosing POST over GET.
	 */
	public static boolean useSocket = true;
	public static boolean usePost = true;
	/**
	 * Measured from the start of run, not of each attempt: with 60000, a communication error 61
	 * seconds in is rethrown instead of retried.
	 */
	public static long retryTimeoutMs = 60000;
	// Set by the MIDlet; run() retries until retryTimeoutMs in any case.
	public static boolean retryEnabled = true;
	/**
	 * Used unless the task's urlOverride is set.
	 */
	public static String defaultUrl = "http://localhost:8084/MobileCall";
	/**
	 * Written verbatim after the two flag bytes of every request except calls named Login, which
	 * send 64 zero bytes in its place.
	 */
	public static byte[] sessionToken = new byte[0x40];
	/**
	 * While null, request and response bodies skip the XteaCipher step; Login calls skip it in any
	 * case.
	 */
	public static byte[] cipherKey = null;
	/**
	 * Set true after each successful doCall and false on each communication error in run.
	 */
	public static boolean connected = false;
	/**
	 * LoadListener objects notified for every task, after that task's own listeners.
	 */
	public static Vector globalListeners = new Vector();
	/**
	 * ErrorListener objects told of each communication error and of each successful call.
	 */
	public static Vector errorListeners = new Vector();
	/**
	 * Saved as the request body; its metadata entry b0 names the call, and any no_retries entry
	 * turns off retrying.
	 */
	public PackedRecordStore requestData = new PackedRecordStore();
	/**
	 * Loaded from the decoded response; run also writes status entries into its metadata.
	 */
	public PackedRecordStore responseData = new PackedRecordStore();
	public String urlOverride = null;
	public Vector listeners = new Vector();
	/**
	 * Set only at the end of a successful doCall, to the duration of that attempt alone.
	 */
	public long elapsedMs = 0;
	private static long startTimeMs = TFile.nanoTimeMs();
	/**
	 * Replaced on each doCall when useWatchdog is set; the previous watchdog has its running flag
	 * cleared first.
	 */
	private WatchdogThread watchdog = null;
	/**
	 * Held in fields so closeConnection and run's retry path can close them; outputStream is
	 * nulled after its own close so it is not closed twice.
	 */
	private Connection connection = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	StreamConnection socketConnection = null;
	InputStream socketInput = null;
	OutputStream socketOutput = null;

	/**
	 * Synchronized, so one call per task object runs at a time. Order: listeners get onDone,
	 * onBeforeCall runs, the optional watchdog starts, one transport branch runs, the connection
	 * closes, listeners get onFailure with a null error, elapsedMs is recorded, then
	 * onCallEnd(null). Any exception skips the remaining steps and propagates to run.
	 */
	private final synchronized void doCall() throws IOException {
		EventLog.INSTANCE.log("### CALLING " + requestData.metadata.get("b0") + ", " + new Date());
		long startTimeMs = TFile.nanoTimeMs();
		for (int i = 0; i < listeners.size(); i++) {
			LoadListener li = (LoadListener) listeners.elementAt(i);
			li.onDone(this);
		}
		for (int i = 0; i < globalListeners.size(); i++) {
			LoadListener li = (LoadListener) globalListeners.elementAt(i);
			li.onDone(this);
		}
		onBeforeCall();
		if (useWatchdog) {
			if (watchdog != null) {
				watchdog.running = false;
			}
			watchdog = new WatchdogThread(this, Thread.currentThread());
			watchdog.start();
		}
		String url;
		if (urlOverride == null) {
			url = defaultUrl;
		} else {
			url = urlOverride;
		}
		// A missing b0 entry becomes a placeholder that never equals Login, so such calls are
		// treated as non-Login calls.
		String cls = (String) requestData.metadata.get("b0");
		if (cls == null) {
			cls = "<null>";
		}
		// Plain stream transport: write the header and body, close the output side, then read the
		// response until end of stream.
		if (!useSocket) {
			connection = Connector.open(url, Connector.READ_WRITE, true);
			outputStream = ((StreamConnection) connection).openOutputStream();
			inputStream = ((StreamConnection) connection).openInputStream();
			outputStream.write(useEncryption ? 1 : 0);
			outputStream.write(useCompression ? 1 : (useAltCompression ? 2 : 0));
			if (cls.equals("Login")) {
				outputStream.write(new byte[0x40]);
			} else {
				outputStream.write(sessionToken);
			}
			ByteSinkStream byteSinkStream = new ByteSinkStream(this);
			// Non-Login calls with a key serialize into a separate buffer, so the whole body is
			// encrypted at once before it joins byteSinkStream.
			if (cipherKey != null && !cls.equals("Login")) {
				ByteSinkStream byteSinkStream2 = new ByteSinkStream(this);
				requestData.save(byteSinkStream2);
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				byte[] data = useEncryption ? xteaCipher.encrypt(byteSinkStream2.toByteArray(), 0, byteSinkStream2.toByteArray().length) : byteSinkStream2.toByteArray();
				byteSinkStream.write(data);
			} else {
				requestData.save(byteSinkStream);
			}
			// Compression runs after encryption, so the receiving side has to undo compression
			// before decryption; useAltCompression only changes the flag byte and is not applied
			// to the request body.
			byte[] groundArray = useCompression ? ArithmeticCoder.compress(byteSinkStream.toByteArray()) : byteSinkStream.toByteArray();
			if (groundArray.length > 0) {
				outputStream.write(groundArray);
			}
			outputStream.flush();
			// Closing the output side before reading ends the request on this connection; the
			// field is nulled so closeConnection skips it.
			outputStream.close();
			outputStream = null;
			// The 64-byte token field and the 4-byte length are read and discarded; this branch
			// takes the body as everything up to end of stream.
			PackedRecordStore.readBytes(inputStream, 64);
			PackedRecordStore.readBytes(inputStream, 4);
			ByteSinkStream inbss = new ByteSinkStream(this, 8192);
			byte[] buf = new byte[8192];
			int len;
			while (true) {
				len = inputStream.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				inbss.write(buf, 0, len);
			}

			// The response is loaded with the same serializer and streaming setting as the request
			// was saved with.
			responseData.serializer = requestData.serializer;
			responseData.streaming = requestData.streaming;
			if (cipherKey != null && !cls.equals("Login")) {
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				// Decoding reverses the request order: arithmetic decompression, then gzip
				// inflation, then decryption.
				byte[] readAll = useCompression ? ArithmeticCoder.decompress(inbss.toByteArray()) : inbss.toByteArray();
				if (useAltCompression) {
					readAll = GzipInflater.inflate(readAll);
				}				
				byte[] extraHeader = useEncryption ? xteaCipher.decrypt(readAll, 0, readAll.length) : readAll;
				ByteArrayInputStream bais = new ByteArrayInputStream(extraHeader);
				responseData.load(bais);
			} else {
				byte[] readAll = useCompression ? ArithmeticCoder.decompress(inbss.toByteArray()) : inbss.toByteArray();
				if (useAltCompression) {
					readAll = GzipInflater.inflate(readAll);
				}				
				ByteArrayInputStream bais = new ByteArrayInputStream(readAll);
				responseData.load(bais);
			}
		} else
		// HTTP GET with the request encoded in the query string
		if (!(useSocket && usePost)) {
			// GET: the header and body are built in memory and sent URL-safe Base64 encoded in the
			// "in" query parameter.
			ByteSinkStream header = new ByteSinkStream(this);
			header.write(useEncryption ? 1 : 0);
			header.write(useCompression ? 1 : (useAltCompression ? 2 : 0));
			if (cls.equals("Login")) {
				header.write(new byte[0x40]);
			} else {
				header.write(sessionToken);
			}
			ByteSinkStream byteSinkStream = new ByteSinkStream(this);
			if (cipherKey != null && !cls.equals("Login")) {
				ByteSinkStream byteSinkStream2 = new ByteSinkStream(this);
				requestData.save(byteSinkStream2);
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				byte[] data = useEncryption ? xteaCipher.encrypt(byteSinkStream2.toByteArray(), 0, byteSinkStream2.toByteArray().length) : byteSinkStream2.toByteArray();
				byteSinkStream.write(data);
			} else {
				requestData.save(byteSinkStream);
			}
			byte[] groundArray = useCompression ? ArithmeticCoder.compress(byteSinkStream.toByteArray()) : byteSinkStream.toByteArray();
			header.write(groundArray);
			String clientStateStr = new String(UrlSafeBase64.encode(header.toByteArray()));
			// Opened read-only, because nothing is written and the whole request travels in the
			// URL.
			connection = Connector.open(url + "?in=" + clientStateStr, Connector.READ, true);
			inputStream = ((HttpConnection) connection).openInputStream();

			// Reads byte by byte into a buffer that grows by 10000 whenever it fills: at i = 10000
			// it becomes 20000, then 30000, and reading stops at 1,000,000 bytes even if more
			// remain.
			byte[] readAll = new byte[10000];
			int i = 0;
			while (true) {
				int r = inputStream.read();
				if (r == -1) {
					break;
				}
				readAll[i] = (byte) r;
				i++;
				if (readAll.length <= i) {
					byte[] tmp = new byte[i + 10000];
					System.arraycopy(readAll, 0, tmp, 0, readAll.length);
					readAll = tmp;
				}
				if (i >= 1000000) {
					break;
				}
			}
			// Trimmed to exactly the bytes read.
			byte[] tmp = readAll;
			readAll = new byte[i];
			System.arraycopy(tmp, 0, readAll, 0, i);
			ByteArrayInputStream bais = new ByteArrayInputStream(readAll);
			byte[] rbuf = new byte[0x40];
			// Skips the 64-byte token field, then reads the 4-byte body length.
			bais.read(rbuf);
			rbuf = new byte[4];
			bais.read(rbuf);
			int len = PackedRecordStore.bytesToInt(rbuf);
			// A negative length, or one beyond the buffered bytes, raises IOException, which run
			// treats as a communication error; bytes after the stated length are ignored.
			if (len < 0 || len > bais.available()) {
				throw new IOException("Invalid response length: " + len);
			}
			rbuf = new byte[len];
			bais.read(rbuf);
			byte[] body = rbuf;
			// Here decompression and inflation happen before the key check, in the same order as
			// in the other branches.
			if (useCompression) {
				body = ArithmeticCoder.decompress(body);
			}
			if (useAltCompression) {
				body = GzipInflater.inflate(body);
			}
			responseData.serializer = requestData.serializer;
			responseData.streaming = requestData.streaming;

			if (cipherKey != null && !cls.equals("Login")) {
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				byte[] extraHeader = useEncryption ? xteaCipher.decrypt(body, 0, body.length) : body;
				responseData.load(new ByteArrayInputStream(extraHeader));
			} else {
				responseData.load(new ByteArrayInputStream(body));
			}
		} else {
			// POST: the header and body are assembled in memory first so Content-Length can be set
			// before the output stream opens.
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			((HttpConnection) connection).setRequestMethod(HttpConnection.POST);
			((HttpConnection) connection).setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
			((HttpConnection) connection).setRequestProperty("Accept", "application/octet-stream");
			((HttpConnection) connection).setRequestProperty("Connection", "close");

			ByteArrayOutputStream baos = new ByteArrayOutputStream(10000);
			baos.write(useEncryption ? 1 : 0);
			baos.write(useCompression ? 1 : (useAltCompression ? 2 : 0));
			if (cls.equals("Login")) {
				baos.write(new byte[0x40]);
			} else {
				baos.write(sessionToken);
			}
			ByteSinkStream byteSinkStream = new ByteSinkStream(this);
			if (cipherKey != null && !cls.equals("Login")) {
				ByteSinkStream byteSinkStream2 = new ByteSinkStream(this);
				requestData.save(byteSinkStream2);
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				byte[] data = useEncryption ? xteaCipher.encrypt(byteSinkStream2.toByteArray(), 0, byteSinkStream2.toByteArray().length) : byteSinkStream2.toByteArray();
				byteSinkStream.write(data);
			} else {
				requestData.save(byteSinkStream);
			}
			// Same body layout as the other branches: encryption if it applies, then arithmetic
			// compression.
			baos.write(useCompression ? ArithmeticCoder.compress(byteSinkStream.toByteArray()) : byteSinkStream.toByteArray());
			((HttpConnection) connection).setRequestProperty("Content-Length", Integer.toString(baos.size()));
			outputStream = ((HttpConnection) connection).openOutputStream();
			byte[] rbuf = baos.toByteArray();
			outputStream.write(rbuf);
			outputStream.flush();
			outputStream.close();
			outputStream = null;
			inputStream = ((HttpConnection) connection).openInputStream();
			// The token field is discarded, and the 4-byte length decides how much body to read.
			rbuf = PackedRecordStore.readBytes(inputStream, 64);
			rbuf = PackedRecordStore.readBytes(inputStream, 4);
			int len = PackedRecordStore.bytesToInt(rbuf);
			if (len < 0) {
				throw new IOException("Invalid response length: " + len);
			}
			// Reads exactly len bytes in chunks of at most 8192 and fails if the stream ends
			// early; with full reads, len = 20000 takes 8192, 8192 and 3616 bytes.
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(Math.min(len, 8192));
			byte[] chunk = new byte[8192];
			int remaining = len;
			while (remaining > 0) {
				int r = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
				if (r == -1) {
					throw new IOException("Unexpected end of response");
				}
				bodyStream.write(chunk, 0, r);
				remaining -= r;
			}
			byte[] body = bodyStream.toByteArray();
			responseData.serializer = requestData.serializer;
			responseData.streaming = requestData.streaming;
			if (cipherKey != null && !cls.equals("Login")) {
				XteaCipher xteaCipher = new XteaCipher(cipherKey);
				if (useCompression) {
					body = ArithmeticCoder.decompress(body);
				}
				if (useAltCompression) {
					body = GzipInflater.inflate(body);
				}
				byte[] extraHeader = useEncryption ? xteaCipher.decrypt(body, 0, body.length) : body;
				ByteArrayInputStream bais = new ByteArrayInputStream(extraHeader);
				responseData.load(bais);
			} else {
				body = useCompression ? ArithmeticCoder.decompress(body) : body;
				if (useAltCompression) {
					body = GzipInflater.inflate(body);
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(body);
				responseData.load(bais);
			}
		}
		// Reached only on success; the streams are closed before listeners are told.
		closeConnection();
		// After success, each listener gets onFailure with a null error, task listeners before
		// global ones.
		for (int i = 0; i < listeners.size(); i++) {
			LoadListener li = (LoadListener) listeners.elementAt(i);
			li.onFailure(this, null);
		}
		for (int i = 0; i < globalListeners.size(); i++) {
			LoadListener li = (LoadListener) globalListeners.elementAt(i);
			li.onFailure(this, null);
		}
		elapsedMs = TFile.nanoTimeMs() - startTimeMs;
		onCallEnd(null);
	}

	/**
	 * Hook called with null after a successful doCall and with the error when run gives up; empty
	 * by default.
	 */
	public void onCallEnd(Exception e) {
	}

	/**
	 * Hook run inside doCall after listeners get onDone and before any connection is opened.
	 */
	public void onBeforeCall() {
	}

	/**
	 * Hook run in run's finally block after listeners get onStart and before the connection is
	 * closed, whatever the outcome.
	 */
	public void onAfterCall() {
	}

	/**
	 * Retries doCall on communication errors and reports the final outcome; the finally block
	 * stops the watchdog, gives listeners onStart, calls onAfterCall and closes the connection.
	 */
	@Override
	public final void run() {
		boolean retry = true;
		long startTimeMs = TFile.nanoTimeMs();
		try {
			// communication errors are retried until the timeout has passed
			while (retry) {
				try {
					doCall();
					connected = true;
					retry = false;
					// Clears the b6 entry that an earlier failed attempt may have set.
					responseData.metadata.remove("b6");
					for (int i = 0; i < errorListeners.size(); i++) {
						ErrorListener li = (ErrorListener) errorListeners.elementAt(i);
						li.onComplete();
					}
					retry = false;
				} catch (Exception err0) {
					try {
						// Matching is by exact class name, so subclasses such as EOFException take
						// the other-error path.
						String className = err0.getClass().getName();
						if (className.equals("javax.microedition.io.ConnectionNotFoundException") || className.equals("java.lang.InterruptedException") || className.equals("java.net.ConnectException") || className.equals("java.io.IOException") || className.equals("java.io.InterruptedIOException") || className.equals("java.net.SocketException")) {
							connected = false;
							responseData.metadata.put("b6", new Boolean(true));
							EventLog.INSTANCE.log("COMM_ERROR::" + className + "::" + err0.getMessage());
							Log.out.println("COMM ERROR");
							for (int i = 0; i < errorListeners.size(); i++) {
								ErrorListener li = (ErrorListener) errorListeners.elementAt(i);
								li.onError(this, err0);
							}
							// A no_retries entry in the request metadata, or elapsed time past
							// retryTimeoutMs, ends retrying; the rethrow lands in the inner catch
							// below.
							if (requestData.metadata.get("no_retries") != null || TFile.nanoTimeMs() - startTimeMs > retryTimeoutMs) {
								Log.out.println("WAITING OVER");
								throw err0;
							}
							Log.out.println("WAITING FOR COMM");
							// Streams and connection are closed and cleared so the next doCall
							// opens fresh ones, and the 100 ms pause spaces out attempts.
							closeConnection();
							inputStream = null;
							outputStream = null;
							connection = null;
							Thread.sleep(100);
							continue;
						}
						err0.printStackTrace();
						EventLog.INSTANCE.log("OTHER_ERROR::" + className + "::" + err0.getMessage());
						Log.out.println("OTHER EXCEPTION " + err0);
						// Other errors are not retried and go straight to the failure handling
						// below.
						throw err0;
					} catch (Exception callErr) {
						EventLog.INSTANCE.log("Call::run() " + callErr.getMessage());
						Log.out.println("ERROR, " + callErr.getClass().getName() + ", " + callErr.getMessage() + ", " + callErr);
						String className = callErr.getClass().getName();
						// Unlike the retry test above, this list has no SocketException, so that
						// error leaves responseData without these entries.
						if (className.equals("javax.microedition.io.ConnectionNotFoundException") || className.equals("java.lang.InterruptedException") || className.equals("java.net.ConnectException") || className.equals("java.io.IOException") || className.equals("java.io.InterruptedIOException")) {
							connected = false;
							// Records b1 = b3, a fixed message under b4 and b6 = true in
							// responseData.
							responseData.metadata.put("b1", "b3");
							responseData.metadata.put("b4", " \u0394\u03b5\u03bd \u03bc\u03c0\u03bf\u03c1\u03b5\u03af \u03bd\u03b1 \u03b3\u03af\u03bd\u03b5\u03b9 \u03c3\u03cd\u03bd\u03b4\u03b5\u03c3\u03b7 \u03bc\u03b5 \u03c4\u03bf\u03bd \u03b4\u03b9\u03b1\u03ba\u03bf\u03bc\u03b9\u03c3\u03c4\u03ae. \u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03b4\u03bf\u03ba\u03b9\u03bc\u03ac\u03c3\u03c4\u03b5 \u03c3\u03b5 \u03bb\u03af\u03b3\u03bf.");
							responseData.metadata.put("b6", new Boolean(true));
						}
						for (int i = 0; i < listeners.size(); i++) {
							LoadListener li = (LoadListener) listeners.elementAt(i);
							li.onFailure(this, callErr);
						}
						for (int i = 0; i < globalListeners.size(); i++) {
							LoadListener li = (LoadListener) globalListeners.elementAt(i);
							li.onFailure(this, callErr);
						}
						onCallEnd(callErr);
						retry = false;
					}
				}
			}
		} finally {
			// Runs after success or final failure; task listeners get onStart before global ones.
			if (useWatchdog) {
				watchdog.running = false;
			}
			for (int i = 0; i < listeners.size(); i++) {
				LoadListener li = (LoadListener) listeners.elementAt(i);
				li.onStart(this);
			}
			for (int i = 0; i < globalListeners.size(); i++) {
				LoadListener li = (LoadListener) globalListeners.elementAt(i);
				li.onStart(this);
			}
			onAfterCall();
			// closeConnection swallows any exception, so closing again after doCall already did
			// does not throw.
			closeConnection();
			if (TFile.nanoTimeMs() - ServerCallTask.startTimeMs > 300000) {
			}
		}
	}

	/**
	 * Closes input, output and connection in that order and swallows any exception; a failing
	 * close skips the later ones, and the fields keep their references.
	 */
	private void closeConnection() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (Exception errClose) {
		}
	}
}
