package org.pelbelix.android;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.microemu.util.MemoryRecordStoreManager;
import org.pelbelix.android.device.AndroidDevice;
import org.pelbelix.android.device.ui.AndroidDisplayView;
import org.pelbelix.android.device.ui.AndroidUIFactory;
import org.pelbelix.device.ui.EventDispatcher;

import android.os.Bundle;

/**
 * The launcher activity of every app. It creates the MIDlet that the app's class_name string
 * names and runs its lifecycle with the activity's: startApp on resume, pauseApp on pause,
 * destroyApp on destroy.
 */
public class MicroEmulator extends MicroEmulatorActivity implements org.microemu.MicroEmulator {

	/** The running activity; the MIDlet's constructor already reads it. */
	public static MicroEmulator A;

	private final RecordStoreManager recordStoreManager = new MemoryRecordStoreManager();

	@Override
	protected void onCreate(Bundle icicle) {
		A = this;
		super.onCreate(icicle);
		DeviceFactory.setDevice(new AndroidDevice(emulatorContext));
		MIDletBridge.setMicroEmulator(this);
		setContentView(new AndroidDisplayView(this));
		try {
			String name = getString(getResources().getIdentifier("class_name", "string", getPackageName()));
			// Each MIDlet registers itself with the context of its thread: start with none.
			MIDletBridge.setThreadMIDletContext(null);
			midlet = (MIDlet) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		MIDletBridge.setCurrentMIDlet(midlet);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MIDletAccess ma = MIDletBridge.getMIDletAccess(midlet);
		if (ma != null) {
			try {
				ma.startApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		EventDispatcher.paused = true;
		MIDletAccess ma = MIDletBridge.getMIDletAccess(midlet);
		if (ma != null) {
			ma.pauseApp();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		MIDletAccess ma = MIDletBridge.getMIDletAccess(midlet);
		if (ma != null) {
			try {
				ma.destroyApp(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AndroidUIFactory.cancelDispatcher();
		super.onDestroy();
	}

	// org.microemu.MicroEmulator: what the MIDlet asks of its host.

	public RecordStoreManager getRecordStoreManager() {
		return recordStoreManager;
	}

	public Launcher getLauncher() {
		return null;
	}

	public String getAppProperty(String key) {
		return null;
	}

	public InputStream getResourceAsStream(String name) {
		return emulatorContext.getResourceAsStream(name);
	}

	public void notifyDestroyed(MIDletContext context) {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	public void destroyMIDletContext(MIDletContext context) {
	}

	public int checkPermission(String permission) {
		return 1;
	}

	public boolean platformRequest(String url) {
		try {
			return emulatorContext.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			return false;
		}
	}
}
