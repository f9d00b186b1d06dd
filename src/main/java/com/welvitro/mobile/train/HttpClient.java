package com.welvitro.mobile.train;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpClient {

	// Connection
	public HttpConnection connection;
	public DataOutputStream output;
	public DataInputStream input;

	// Request information
	public Hashtable headers = new Hashtable(8);
	/**
	 * Only openInput updates this, so it reads 200 before any response has arrived.
	 */
	public int responseCode = 200;

	// Constructors
	public HttpClient() {
		reset();
	}

	public HttpClient(String url) {
		reset();
		open(url);
	}

	// Reset all the request information
	protected void reset() {
		connection = null;
		output = null;
		input = null;
		headers.put("Content-Type", "application/x-www-form-urlencoded");
	}

	// Open and close the various items of connection, input and output
	protected void closeConnection() {
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			connection = null;
		}
	}

	protected boolean openOutput() {
		try {
			output = connection.openDataOutputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (output != null);
	}

	protected void closeOutput() {
		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			output = null;
		}
	}

	/**
	 * Throws if connection is null. A non-200 code returns false but leaves input open, and
	 * close() releases it.
	 */
	public boolean openInput() throws IOException {
		input = connection.openDataInputStream();
		responseCode = connection.getResponseCode();
		return (responseCode == HttpConnection.HTTP_OK && (input != null));
	}

	protected void closeInput() {
		if (input != null) {
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			input = null;
		}
	}

	// REST methods

	public int readBytes(byte[] b, int len) throws IOException {
		// Input is opened on first use and its result is not checked, so a non-200 body is still
		// read. Returns -1 at end of stream.
		if (input == null) {
			openInput();
		}
		int bytesRead = input.read(b, 0, len);
		return bytesRead;
	}

	// Generic close function
	public void close() {
		// Closes input, then output, then the connection. Each step nulls its field, so a second
		// call does nothing.
		if (input != null)
			closeInput();
		if (output != null)
			closeOutput();
		if (connection != null)
			closeConnection();
	}

	// Specific HTTP requests

	// Open an HTTP connection; a failed output stream does not fail the open
	public boolean open(String url) {
		if (!connect(url)) {
			close();
			return false;
		}
		openOutput();
		return true;
	}

	// Connect to a URL and set the request properties
	protected boolean connect(String url) {
		try {
			// Open the connection
			connection = (HttpConnection) Connector.open(url,
					Connector.READ, true);
			connection.setRequestMethod(HttpConnection.GET);

			// Pass on the headers
			Enumeration headerKeys = headers.keys();
			while (headerKeys.hasMoreElements()) {
				String key = (String) headerKeys.nextElement();
				String value = (String) headers.get(key);
				connection.setRequestProperty(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
