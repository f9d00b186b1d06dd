// Stands in for the missing fork's Android device layer: the view that shows the display bitmap
// and turns touches (and the BACK key) into MIDlet events.
package org.pelbelix.android.device.ui;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;
import org.pelbelix.android.device.AndroidDeviceDisplay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class AndroidDisplayView extends View {

	public AndroidDisplayView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		display().view = this;
	}

	private static AndroidDeviceDisplay display() {
		return (AndroidDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
	}

	private static DisplayAccess access() {
		MIDletAccess ma = MIDletBridge.getMIDletAccess();
		return (ma == null) ? null : ma.getDisplayAccess();
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(display().getBitmap(), 0, 0, null);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		AndroidDeviceDisplay d = display();
		d.displayRectangleWidth = w;
		d.displayRectangleHeight = h;
		DisplayAccess da = access();
		if (da != null) {
			da.sizeChanged();
			da.repaint();
		}
	}

	/**
	 * Pointer 0 gives plain pointerPressed/Dragged/Released(x, y). Any other pointer id comes as
	 * pointerPressed(id * 65536 + x, -(flag * 65536 + y)), flag 2 down, 3 move, 4 up.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		DisplayAccess da = access();
		if (da == null) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				pointer(da, event.getPointerId(i), 3, (int) event.getX(i), (int) event.getY(i));
			}
		} else {
			int flag = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) ? 2
					: ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) ? 4 : 0);
			int i = event.getActionIndex();
			if (flag != 0) {
				pointer(da, event.getPointerId(i), flag, (int) event.getX(i), (int) event.getY(i));
			}
		}
		return true;
	}

	private static void pointer(DisplayAccess da, int id, int flag, int x, int y) {
		if (id != 0) {
			da.pointerPressed(id * 65536 + x, -(flag * 65536 + y));
		} else if (flag == 2) {
			da.pointerPressed(x, y);
		} else if (flag == 3) {
			da.pointerDragged(x, y);
		} else {
			da.pointerReleased(x, y);
		}
	}

	/** BACK runs the current displayable's BACK or EXIT command, when it has one. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DisplayAccess da = access();
		if (keyCode == KeyEvent.KEYCODE_BACK && da != null && da.getCurrentUI() != null) {
			Vector commands = da.getCurrentUI().getCommandsUI();
			for (int i = 0; i < commands.size(); i++) {
				Command c = ((CommandUI) commands.elementAt(i)).getCommand();
				if (c.getCommandType() == Command.BACK || c.getCommandType() == Command.EXIT) {
					da.commandAction(c, da.getCurrent());
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
