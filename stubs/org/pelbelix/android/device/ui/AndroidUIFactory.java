// Stands in for the missing fork's Android device layer: makes the UI parts of displayables and
// runs the event dispatcher on its "event-thread".
package org.pelbelix.android.device.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

public class AndroidUIFactory implements UIFactory {

	private static EventDispatcher dispatcher;

	/** Stops the running dispatcher (on destroy). */
	public static void cancelDispatcher() {
		if (dispatcher != null) {
			dispatcher.cancel();
			dispatcher = null;
		}
	}

	public EventDispatcher createEventDispatcher(Display display) {
		EventDispatcher ed = new org.pelbelix.device.ui.EventDispatcher();
		Thread thread = new Thread(ed, EventDispatcher.EVENT_DISPATCHER_NAME);
		thread.setDaemon(true);
		thread.start();
		dispatcher = ed;
		return ed;
	}

	public CanvasUI createCanvasUI(Canvas canvas) {
		return new AndroidCanvasUI();
	}

	public CommandUI createCommandUI(final Command command) {
		return new CommandUI() {
			public Command getCommand() {
				return command;
			}

			public void setImage(Image image) {
			}
		};
	}

	public AlertUI createAlertUI(Alert alert) {
		return new ScreenUI();
	}

	public FormUI createFormUI(Form form) {
		return new ScreenUI();
	}

	public ListUI createListUI(List list) {
		return new ScreenUI();
	}

	public TextBoxUI createTextBoxUI(TextBox textBox) {
		return new ScreenUI();
	}

	/** The screens (Alert, Form, List, TextBox) are not shown on Android: all no-ops. */
	static class ScreenUI extends AndroidCanvasUI implements AlertUI, FormUI, ListUI, TextBoxUI {

		private String text = "";

		public void setString(String text) {
			this.text = text;
		}

		public String getString() {
			return text;
		}

		public int getCaretPosition() {
			return text.length();
		}

		public int append(Image img) {
			return 0;
		}

		public int append(Item item) {
			return 0;
		}

		public int append(String str) {
			return 0;
		}

		public int append(String str, Image img) {
			return 0;
		}

		public void delete(int index) {
		}

		public void deleteAll() {
		}

		public void insert(int index, Item item) {
		}

		public void set(int index, Item item) {
		}

		public int getSelectedIndex() {
			return -1;
		}

		public String getString(int index) {
			return "";
		}

		public void setSelectCommand(Command command) {
		}
	}
}
