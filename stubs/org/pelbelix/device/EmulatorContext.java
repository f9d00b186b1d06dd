// Stands in for the missing fork's Android device layer: the host the device classes reach for
// the display, fonts, input, assets and platform requests.
package org.pelbelix.device;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.DisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;

public interface EmulatorContext {

	DisplayComponent getDisplayComponent();

	InputMethod getDeviceInputMethod();

	DeviceDisplay getDeviceDisplay();

	FontManager getDeviceFontManager();

	InputStream getResourceAsStream(String name);

	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
