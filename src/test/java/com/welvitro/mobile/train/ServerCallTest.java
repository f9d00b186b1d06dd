package com.welvitro.mobile.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.welvitro.server.StandInServer;

/**
 * Init's server clients against the stand-in of MobileCall and Controller, through the host's
 * Connector and record store.
 */
@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class ServerCallTest {

	@Test
	public void callsEmailsAndRecordsGoThroughTheHost() throws Exception {
		Apps.startMenu(); // Init.startApp sets the client's flags: GET, no encryption
		assertEquals("kid", call().responseData.metadata.get("name"));
		assertTrue(((String) StandInServer.requests.lastElement()).startsWith("GET http://localhost:8084/MobileCall?in="));

		ServerCallTask.cipherKey = "0123456789abcdef".getBytes();
		ServerCallTask.sessionToken[0] = 7;
		// Encryption and POST are switched on here and stay on for the next call, which changes
		// only the compression flags.
		ServerCallTask.useEncryption = true;
		ServerCallTask.usePost = true; // POST, arithmetic compression
		ServerCallTask.useCompression = true;
		assertEquals("kid", call().responseData.metadata.get("name"));
		assertEquals("POST http://localhost:8084/MobileCall", StandInServer.requests.lastElement());
		ServerCallTask.useCompression = false; // gzip replies
		ServerCallTask.useAltCompression = true;
		assertEquals("kid", call().responseData.metadata.get("name"));

		Hashtable mail = new Hashtable();
		mail.put("id", "1");
		mail.put("from", "granny@example.com");
		mail.put("subject", "Trains");
		StandInServer.mailbox.addElement(mail);
		final Vector got = new Vector();
		new ChangeListener() {
			public void onResult(Object data) {
				got.addElement(data);
			}
		}.run();
		Hashtable read = (Hashtable) ((Vector) got.elementAt(0)).elementAt(0);
		assertEquals("granny@example.com", read.get("from"));
		// The mail put in the mailbox had no content field, and the read result gives it as an
		// empty string.
		assertEquals("", read.get("content"));

		FileRecord image = new FileRecord();
		image.setField("dir", "RESOURCE_IMAGES");
		image.setField("name", "train.png");
		image.setField("data", new byte[] { 1, 2, 3 });
		RecordStoreRequest store = new RecordStoreRequest(image);
		// open, write and close run in that order before the bytes are looked up by name.
		store.open();
		store.write(image);
		store.close();
		assertArrayEquals(new byte[] { 1, 2, 3 }, ResourceLoader.getResourceBytes("train.png"));
	}

	/** A call whose body the stand-in decodes and sends back. */
	private static ServerCallTask call() {
		ServerCallTask task = new ServerCallTask();
		task.requestData.metadata.put("b0", "Echo");
		task.requestData.metadata.put("name", "kid");
		task.run();
		assertEquals("kid", StandInServer.lastCall.metadata.get("name"));
		assertNull(task.responseData.metadata.get("b6"));
		return task;
	}
}
