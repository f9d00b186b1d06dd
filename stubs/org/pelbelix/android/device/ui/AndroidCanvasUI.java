// Stands in for the missing fork's Android device layer: the UI side of a Canvas (its commands)
// and the screenshot of the display.
package org.pelbelix.android.device.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;

import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.pelbelix.android.device.AndroidDeviceDisplay;

import android.graphics.Bitmap;

public class AndroidCanvasUI implements CanvasUI {

	private Vector commands = new Vector();

	/** Writes what the display shows to the file: PNG for a ".png" name, else JPEG. */
	public static void saveImage(String filename) {
		Bitmap bitmap = ((AndroidDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getBitmap();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			bitmap.compress(filename.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) try { out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	public void addCommandUI(CommandUI cmd) {
		commands.addElement(cmd);
	}

	public void removeCommandUI(CommandUI cmd) {
		commands.removeElement(cmd);
	}

	public Vector getCommandsUI() {
		return commands;
	}

	public void setCommandListener(CommandListener l) {
	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public void invalidate() {
	}
}
