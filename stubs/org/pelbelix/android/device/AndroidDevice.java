// Stands in for the missing fork's Android device layer: the microemu Device over an
// EmulatorContext.
package org.pelbelix.android.device;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.ui.UIFactory;
import org.pelbelix.android.device.ui.AndroidUIFactory;
import org.pelbelix.device.EmulatorContext;

public class AndroidDevice implements Device {

	private EmulatorContext context;

	private UIFactory uiFactory = new AndroidUIFactory();

	public AndroidDevice(EmulatorContext context) {
		this.context = context;
	}

	public void init() {
	}

	public void destroy() {
	}

	public String getName() {
		return "Android";
	}

	public InputMethod getInputMethod() {
		return context.getDeviceInputMethod();
	}

	public FontManager getFontManager() {
		return context.getDeviceFontManager();
	}

	public DeviceDisplay getDeviceDisplay() {
		return context.getDeviceDisplay();
	}

	public UIFactory getUIFactory() {
		return uiFactory;
	}

	public Image getNormalImage() {
		return null;
	}

	public Image getOverImage() {
		return null;
	}

	public Image getPressedImage() {
		return null;
	}

	public Vector getSoftButtons() {
		return new Vector();
	}

	public Vector getButtons() {
		return new Vector();
	}

	public boolean hasPointerEvents() {
		return true;
	}

	public boolean hasPointerMotionEvents() {
		return true;
	}

	public boolean hasRepeatEvents() {
		return false;
	}

	public boolean vibrate(int duration) {
		return false;
	}

	public Map getSystemProperties() {
		return new HashMap();
	}
}
