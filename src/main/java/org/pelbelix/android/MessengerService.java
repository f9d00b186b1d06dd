package org.pelbelix.android;

import java.util.ArrayList;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * The toddler lock's bound service. MicroEmulatorActivity registers with code 1, unregisters with
 * code 2 and sends code 3 with "lock", "unlock", "pause;<app package>", "resume" or "destroy".
 * While locked, a paused app is brought back to the front.
 */
public class MessengerService extends Service {

	static boolean locked = false;

	final ArrayList clients = new ArrayList();

	final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				clients.add(msg.replyTo);
				break;
			case 2:
				clients.remove(msg.replyTo);
				break;
			case 3:
				if (msg.obj instanceof String) {
					command((String) msg.obj);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	});

	void command(String mess) {
		if (mess.equals("lock")) {
			locked = true;
		} else if (mess.equals("unlock") || mess.equals("destroy")) {
			locked = false;
		} else if (mess.startsWith("pause;") && locked) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(mess.substring(6));
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		}
	}

	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
