package com.welvitro.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.welvitro.mobile.train.ArithmeticCoder;
import com.welvitro.mobile.train.PackedRecordStore;
import com.welvitro.mobile.train.ServerCallTask;
import com.welvitro.mobile.train.XteaCipher;

/**
 * Stand-in for the servers the apps call (ad server, promo server, promotions report, MobileCall,
 * Controller), running on this machine. It listens on the port of the JVM setting http.proxyPort
 * and is the proxy for http and https (https.proxyHost/Port), so the code's own URLs reach it; an
 * https CONNECT is answered with TLS from the key store that javax.net.ssl.trustStore names. Every
 * request line is kept in {@link #requests}.
 */
public class StandInServer implements Runnable {

	/** The request lines received, in order, as "METHOD url". */
	public static final Vector requests = new Vector();
	/** Controller's mailbox: one Hashtable of e-mail fields (id, from, subject, ...) per e-mail. */
	public static final Vector mailbox = new Vector();
	/** The last MobileCall request, decoded. */
	public static PackedRecordStore lastCall;
	/** Ad impressions per ad network key (pas, mopub, leadbolt, las) and game. */
	static final Hashtable impressions = new Hashtable();
	/** Texts of the opinion and email actions of the promo server. */
	public static final Vector feedback = new Vector();
	/** Promo codes given out, by app id. */
	public static final Hashtable promoCodes = new Hashtable();

	private static ServerSocket server;
	private static SSLContext tls;
	private final Socket socket;

	private StandInServer(Socket socket) {
		this.socket = socket;
	}

	/** Starts the stand-in once per JVM. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(Integer.getInteger("http.proxyPort").intValue());
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						new Thread(new StandInServer(server.accept())).start();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try {
			Socket s = socket;
			String[] line = requestLine(s.getInputStream());
			Hashtable headers = readHeaders(s.getInputStream());
			if (line[0].equals("CONNECT")) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), true);
				ssl.setUseClientMode(false);
				s = ssl;
				line = requestLine(s.getInputStream());
				headers = readHeaders(s.getInputStream());
			}
			byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt((String) headers.get("content-length")) : 0];
			new java.io.DataInputStream(s.getInputStream()).readFully(body);
			String url = line[1];
			requests.addElement(line[0] + " " + url);
			String path = url.replaceFirst("^[a-z]+://[^/]+", "").replaceAll("/+", "/");
			int q = path.indexOf('?');
			String query = q < 0 ? "" : path.substring(q + 1);
			path = q < 0 ? path : path.substring(0, q);
			Hashtable params = new Hashtable();
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				if (eq > 0) {
					params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
				}
			}
			byte[] reply = answer(path, params, body);
			OutputStream o = s.getOutputStream();
			o.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
					+ (reply == null ? 0 : reply.length) + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			if (reply != null) {
				o.write(reply);
			}
			o.flush();
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] answer(String path, Hashtable params, byte[] body) throws Exception {
		if (path.equals("/AdServer")) {
			return adOrder(params).getBytes("UTF-8");
		} else if (path.equals("/PromoServer")) {
			String action = (String) params.get("action");
			if ("opinion".equals(action) || "email".equals(action)) {
				feedback.addElement(action + ":" + URLDecoder.decode((String) params.get("text"), "UTF-8"));
				return "ok".getBytes("UTF-8");
			}
			// The promo server knows only the opinion and email actions.
			return "error".getBytes("UTF-8");
		} else if (path.equals("/Promotions")) {
			if (params.get("x") == null) {
				return "ok".getBytes("UTF-8");
			}
			String code = (String) promoCodes.get(params.get("y"));
			if (code == null) {
				code = "";
				SecureRandom r = new SecureRandom();
				while (code.length() < 16) {
					code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(r.nextInt(32));
				}
				promoCodes.put(params.get("y"), code);
			}
			return code.getBytes("UTF-8");
		} else if (path.equals("/MobileCall")) {
			byte[] in = params.containsKey("in") ? Base64.getUrlDecoder().decode(((String) params.get("in")).replace('.', '=')) : body;
			return mobileCall(in);
		} else if (path.equals("/Controller")) {
			return emails().getBytes("UTF-8");
		}
		return null;
	}

	/**
	 * The ad order for a game: the networks 0 (pas), 1 (mopub), 2 (leadbolt) by fewest impressions
	 * reported for the game, then the house ad 4 (las). A network reported "true" gets one more.
	 */
	private static synchronized String adOrder(Hashtable params) {
		String[] keys = { "pas", "mopub", "leadbolt", "las" };
		int[] count = new int[3];
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i] + "/" + params.get("game");
			int n = impressions.containsKey(key) ? ((Integer) impressions.get(key)).intValue() : 0;
			if ("true".equals(params.get(keys[i]))) {
				impressions.put(key, new Integer(++n));
			}
			if (i < 3) {
				count[i] = n;
			}
		}
		String order = "";
		for (int n = 0; order.length() < 3; n++) {
			for (int i = 0; i < 3; i++) {
				if (count[i] == n) {
					order += i;
				}
			}
		}
		return order + "4";
	}

	/**
	 * Decodes a MobileCall request (encryption flag, compression mode, 64-byte token, packed
	 * body) and answers with its records back in the same encoding: 64 token bytes, the body
	 * length, the body. The body is encrypted with the key the client holds unless the token is
	 * all zeros (Login).
	 */
	private static byte[] mobileCall(byte[] in) throws Exception {
		int mode = in[1];
		byte[] token = new byte[64];
		System.arraycopy(in, 2, token, 0, 64);
		boolean encrypted = in[0] == 1 && ServerCallTask.cipherKey != null && !Arrays.equals(token, new byte[64]);
		byte[] data = new byte[in.length - 66];
		System.arraycopy(in, 66, data, 0, data.length);
		if (mode == 1) {
			data = ArithmeticCoder.decompress(data);
		}
		if (encrypted) {
			data = new XteaCipher(ServerCallTask.cipherKey).decrypt(data, 0, data.length);
		}
		PackedRecordStore call = new PackedRecordStore();
		call.load(new ByteArrayInputStream(data));
		lastCall = call;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		call.save(out);
		data = out.toByteArray();
		if (encrypted) {
			data = new XteaCipher(ServerCallTask.cipherKey).encrypt(data, 0, data.length);
		}
		if (mode == 2) {
			out = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(data);
			gz.close();
			data = out.toByteArray();
		} else if (mode == 1) {
			data = ArithmeticCoder.compress(data);
		}
		out = new ByteArrayOutputStream();
		out.write(token);
		out.write(PackedRecordStore.intToBytes(data.length));
		out.write(data);
		return out.toByteArray();
	}

	/** The mailbox as the Controller's XML. */
	private static synchronized String emails() {
		StringBuffer xml = new StringBuffer("<data>");
		for (int i = 0; i < mailbox.size(); i++) {
			Hashtable mail = (Hashtable) mailbox.elementAt(i);
			xml.append("<email>");
			for (Enumeration e = mail.keys(); e.hasMoreElements();) {
				String field = (String) e.nextElement();
				xml.append("<" + field + ">" + mail.get(field) + "</" + field + ">");
			}
			xml.append("</email>");
		}
		return xml.append("</data>").toString();
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** Method and URL; the URL may hold raw spaces, as TFile.send leaves them. */
	private static String[] requestLine(InputStream in) throws Exception {
		String line = readLine(in);
		return new String[] { line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')) };
	}

	private static Hashtable readHeaders(InputStream in) throws Exception {
		Hashtable headers = new Hashtable();
		String line;
		while ((line = readLine(in)).length() > 0) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}
}
