/*
 * Builds a full-screen text-entry screen: an input field between two separators, a KeyboardPanel
 * below it, and a toolbar with accept and cancel buttons. Unless a panel is passed in, the
 * constructor assembles four TrackLayers (english, greek and two numeric sets) from KeyboardKey
 * items, orders them by layoutName and hands them to a new panel bound to the input field. The
 * panel's maxWidth is derived from the screen height in the constructor and again in each
 * layoutChildren call, before the superclass lays out the items. submitText, cancelInput and
 * commandAction all finish by popping the screen from ScreenNavigator.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public class KeyboardScreen extends ScriptedScreen implements CommandListener
{
	Command submitCommand = null;
	Command cancelCommand = null;
	public InputField inputField = null;
	public KeyboardPanel keyboardPanel = null;

	/**
	 * An nbMax below 1 falls back to 20 characters, so 0 or -5 both give 20. A null inputCheckbox
	 * makes every key draw with one new FrameDrawer. A non-null keyboardPanel skips all built-in
	 * layouts and makes layoutName irrelevant.
	 */
	public KeyboardScreen(String instruction, int nbMax, int documentFlags, String layoutName, TextRenderer2 inputCheckbox, KeyboardPanel keyboardPanel)
	{
		transparent = true;
		setLayout(new ItemLayout());
		setName("keyboardservice");

		// On devices that report pointer events, barHeight is set to 0 and touchMode to false
		// before any item is added.
		if (Resources.device.hasPointerEvents())
		{
			barHeight = 0;
			touchMode = false;
		}

		TextRenderer2 checkbox = (inputCheckbox == null) ? new FrameDrawer() : inputCheckbox;

		// The first GridCell argument goes 1, 2, 3, 4 across separator, text field, separator and
		// keyboard.
		addItem(new SeparatorItem(3, false), new GridCell(1, 0, 1, 1));

		inputField = new InputField(instruction, nbMax > 0 ? nbMax : 20);
		// With the field unable to take focus, the keyboard panel is the item that
		// focusItemAndScroll selects further down.
		inputField.focusable = false;
		inputField.setName("keyboardservice.textfield");
		addItem(inputField, new GridCell(2, 0, 1, 1));

		addItem(new SeparatorItem(3, false), new GridCell(3, 0, 1, 1));

		if (keyboardPanel == null)
		{
			// Ordinary letter keys are 100 high. The last key of each letter row and every
			// non-space key of the bottom row get 120, and the space key gets 300.
			int buttonHeight = 100;

			// Each letter key takes a label and eight strings laid out as four repeated pairs.
			// Keys made with the three-argument constructor carry an integer code, such as 10 or
			// 15, instead of strings.
			TrackLayers english = new TrackLayers();
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "q", "q", "Q", "Q", "1", "1", "!", "!", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "w", "w", "W", "W", "2", "2", "@", "@", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "e", "e", "E", "E", "3", "3", "#", "#", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "r", "r", "R", "R", "4", "4", "$", "$", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "t", "t", "T", "T", "5", "5", "%", "%", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "y", "y", "Y", "Y", "6", "6", "^", "^", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "u", "u", "U", "U", "7", "7", "&", "&", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "i", "i", "I", "I", "8", "8", "*", "*", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "o", "o", "O", "O", "9", "9", "(", "(", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "p", "p", "P", "P", "0", "0", ")", ")", checkbox));
				english.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "a", "a", "A", "A", "^", "^", "`", "`", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "s", "s", "S", "S", "$", "$", "~", "~", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "d", "d", "D", "D", "\u20ac", "\u20ac", "\u20ac", "\u20ac", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "f", "f", "F", "F", "\u00A3", "\u00A3", "\u00A3", "\u00A3", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "g", "g", "G", "G", "#", "#", "-", "-", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "h", "h", "H", "H", "*", "*", "_", "_", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "j", "j", "J", "J", "+", "+", "\"", "\"", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "k", "k", "K", "K", "(", "(", "+", "+", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "l", "l", "L", "L", ")", ")", "?", "?", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "<", 10, checkbox));
				english.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "z", "z", "Z", "Z", "[", "[", "|", "|", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "x", "x", "X", "X", "]", "]", "\\", "\\", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "c", "c", "C", "C", "{", "{", "<", "<", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "v", "v", "V", "V", "}", "}", ">", ">", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "b", "b", "B", "B", "=", "=", ";", ";", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "n", "n", "N", "N", "/", "/", ":", ":", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "m", "m", "M", "M", "-", "-", "'", "'", checkbox));
				// The comma and period keys pass null for the third and fourth strings, where the
				// letter keys put their capital form.
				column.items.addElement(new KeyboardKey(buttonHeight, ",", ",", null, null, ",", ",", "=", "=", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, ".", ".", null, null, ".", ".", "/", "/", checkbox));
				// The code-15 key is labelled EL in the english and numeric layouts and EN in the
				// greek and greekNumeric ones.
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "EL", 15, checkbox));
				english.columns.addElement(column);
			}
			{
				// The bottom row is identical in both letter layouts: codes 3, 5 and 7, the wide
				// space key, a second code-7 key, then codes 13 and 14.
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Aa", 3, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "12", 5, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Sh", 7, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight * 3, "", " ", null, null, null, null, null, null, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Sh", 7, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "<", 13, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, ">", 14, checkbox));
				english.columns.addElement(column);
			}

			// greek follows english row by row with the same symbol pairs in nearly every slot.
			// Its first two keys pass null as their capital pair, like the comma and period keys.
			TrackLayers greek = new TrackLayers();
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "\u0384", "\u0384", null, null, "1", "1", "!", "!", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C2", "\u03C2", null, null, "2", "2", "@", "@", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B5", "\u03B5", "\u0395", "\u0395", "3", "3", "#", "#", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C1", "\u03C1", "\u03A1", "\u03A1", "4", "4", "$", "$", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C4", "\u03C4", "\u03A4", "\u03A4", "5", "5", "%", "%", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C5", "\u03C5", "\u03A5", "\u03A5", "6", "6", "^", "^", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B8", "\u03B8", "\u0398", "\u0398", "7", "7", "&", "&", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B9", "\u03B9", "\u0399", "\u0399", "8", "8", "*", "*", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BF", "\u03BF", "\u039F", "\u039F", "9", "9", "(", "(", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "\u03C0", "\u03C0", "\u03A0", "\u03A0", "0", "0", ")", ")", checkbox));
				greek.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B1", "\u03B1", "\u0391", "\u0391", "^", "^", "`", "`", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C3", "\u03C3", "\u03A3", "\u03A3", "$", "$", "~", "~", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B4", "\u03B4", "\u0394", "\u0394",
						"\u20ac", "\u20ac", "\u20ac", "\u20ac", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C6", "\u03C6", "\u03A6", "\u03A6",
						"\u00A3", "\u00A3", "\u00A3", "\u00A3", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B3", "\u03B3", "\u0393", "\u0393", "#", "#", "-", "-", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B7", "\u03B7", "\u0397", "\u0397", "*", "*", "_", "_", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BE", "\u03BE", "\u039E", "\u039E", "+", "+", "\"", "\"", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BA", "\u03BA", "\u039A", "\u039A", "(", "(", "\u0385", "\u0385", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BB", "\u03BB", "\u039B", "\u039B",
						")", ")", "?", "?", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "<", 10, checkbox));
				greek.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B6", "\u03B6", "\u0396", "\u0396", "[", "[", "|", "|", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C7", "\u03C7", "\u03A7", "\u03A7", "]", "]", "\\", "\\", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C8", "\u03C8", "\u03A8", "\u03A8", "{", "{", "<", "<", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03C9", "\u03C9", "\u03A9", "\u03A9", "}", "}", ">", ">", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03B2", "\u03B2", "\u0392", "\u0392", "=", "=", ";", ";", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BD", "\u03BD", "\u039D", "\u039D", "/", "/", ":", ":", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, "\u03BC", "\u03BC", "\u039C", "\u039C", "-", "-", "'", "'", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, ",", ",", null, null, ",", ",", "\u00A8", "\u00A8", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight, ".", ".", null, null, ".", ".", "/", "/", checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "EN", 15, checkbox));
				greek.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 10);
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Aa", 3, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "12", 5, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Sh", 7, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight * 3, "", " ", null, null, null, null, null, null, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "Sh", 7, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, "<", 13, checkbox));
				column.items.addElement(new KeyboardKey(buttonHeight + 20, ">", 14, checkbox));
				greek.columns.addElement(column);
			}
			{
				// labelsA and labelsB each hold 18 entries matched by index; every labelsA entry
				// is two characters long and every labelsB entry is one. Only the greek layout
				// sets them.
				greek.labelsA = new String[] { "\u0384\u03B5",
						"\u0384\u03C5", "\u0384\u03B9", "\u0384\u03BF", "\u0384\u03B1", "\u0384\u03B7", "\u0384\u03C9", "\u0384\u0395"
						, "\u0384\u03A5", "\u0384\u0399", "\u0384\u039F", "\u0384\u0391", "\u0384\u0397", "\u0384\u03A9",
						"\u00A8\u03C5", "\u00A8\u03B9", "\u0385\u03C5", "\u0385\u03B9" };
				greek.labelsB = new String[] { "\u03AD",
						"\u03CD", "\u03AF", "\u03CC", "\u03AC", "\u03AE", "\u03CE", "\u0388", "\u038E", "\u038A",
						"\u038C", "\u0386", "\u0389", "\u038F", "\u03CB", "\u03CA", "\u03B0", "\u0390"};
			}

			// The numeric layouts use 30-high code keys in their first column and 40-high keys
			// elsewhere. Each of the other keys takes a display label and the list of strings it
			// offers: "2 abc" lists a, b, c then 2, "0 _" lists a space then 0, and "1" lists 26
			// symbols.
			TrackLayers numeric = new TrackLayers();
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(30, "EL", 15, checkbox));
				column.items.addElement(new KeyboardKey(30, "<", 13, checkbox));
				column.items.addElement(new KeyboardKey(30, ">", 14, checkbox));
				column.items.addElement(new KeyboardKey(30, "C", 10, checkbox));
				numeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "1", new String[] { ".", ",", "?", "!", "1", "@", "'", "-", "_", "(", ")", ":", ";", "&", "/", "%", "*", "#", "+", "<", "=", ">", "\"", "$", "\u00A3", "\u15AC" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "2 abc", new String[] { "a", "b", "c", "2" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "3 def", new String[] { "d", "e", "f", "3" }, checkbox));
				numeric.columns.addElement(column);
			}

			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "4 ghi", new String[] { "g", "h", "i", "4" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "5 jkl", new String[] { "j", "k", "l", "5" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "6 mno", new String[] { "m", "n", "o", "6" }, checkbox));
				numeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "7 pqrs", new String[] { "p", "q", "r", "s", "7" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "8 tuv", new String[] { "t", "u", "v", "8" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "9 wxyz", new String[] { "w", "x", "y", "z", "9" }, checkbox));
				numeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "*", new String[] { "*" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "0 _", new String[] { " ", "0" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "#", new String[] { "#" }, checkbox));
				numeric.columns.addElement(column);
			}

			// greekNumeric shares numeric's code column, its "1" key and its bottom row, but
			// replaces the letter lists, whose lengths vary: the 4 key offers eight strings and
			// the 5 key four.
			TrackLayers greekNumeric = new TrackLayers();
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(30, "EN", 15, checkbox));
				column.items.addElement(new KeyboardKey(30, "<", 13, checkbox));
				column.items.addElement(new KeyboardKey(30, ">", 14, checkbox));
				column.items.addElement(new KeyboardKey(30, "C", 10, checkbox));
				greekNumeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "1", new String[] { ".", ",", "?", "!", "1", "@", "'", "-", "_", "(", ")", ":", ";", "&", "/", "%", "*", "#", "+", "<", "=", ">", "\"", "$", "\u00A3", "\u15AC" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "2 \u03B1\u03B2\u03B3", new String[] { "\u03B1", "\u03B2", "\u03B3", "\u03AC", "2" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "3 \u03B4\u03B5\u03B6", new String[] { "\u03B4", "\u03B5", "\u03B6", "\u03AD", "3" }, checkbox));
				greekNumeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "4 \u03B7\u03B8\u03B9", new String[] { "\u03B7", "\u03B8", "\u03B9", "\u03AE", "\u03AF", "\u03CA", "\u0390", "4" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "5 \u03BA\u03BB\u03BC", new String[] { "\u03BA", "\u03BB", "\u03BC", "5" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "6 \u03BD\u03BE\u03BF", new String[] { "\u03BD", "\u03BE", "\u03BF", "\u03CC", "6" }, checkbox));
				greekNumeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "7 \u03C0\u03C1\u03C3\u03C2", new String[] { "\u03C0", "\u03C1", "\u03C3", "\u03C2", "7" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "8 \u03C4\u03C5\u03C6", new String[] { "\u03C4", "\u03C5", "\u03C6", "\u03CD", "\u03CB", "\u03B0", "8" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "9 \u03C7\u03C8\u03C9", new String[] { "\u03C7", "\u03C8", "\u03C9", "\u03CE", "9" }, checkbox));
				greekNumeric.columns.addElement(column);
			}
			{
				ItemList column = new ItemList(1, 15);
				column.items.addElement(new KeyboardKey(40, "*", new String[] { "*" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "0 _", new String[] { " ", "0" }, checkbox));
				column.items.addElement(new KeyboardKey(40, "#", new String[] { "#" }, checkbox));
				greekNumeric.columns.addElement(column);
			}

			// A null name or any name but "el", e.g. "fr", puts English first and Greek second;
			// "el" in any letter case reverses the order.
			if (layoutName == null || !layoutName.toLowerCase().equals("el"))
			{
				// The numeric layers swap along with the letter ones, so the array always reads
				// letters, letters, numeric, numeric in the same language order.
				this.keyboardPanel = new KeyboardPanel(50, 100, new TrackLayers[] { english, greek, numeric, greekNumeric }, inputField);
			}
			else
			{
				this.keyboardPanel = new KeyboardPanel(50, 100, new TrackLayers[] { greek, english, greekNumeric, numeric }, inputField);
			}
		}
		else
		{
			// A supplied panel is only bound to this screen's input field; none of the layouts
			// above are built.
			keyboardPanel.setInput(inputField);
			this.keyboardPanel = keyboardPanel;
		}
		
		this.keyboardPanel.minWidth = 0;
		// maxWidth is the screen height minus twice the field height and the title bar height; for
		// example, 480 - 2*40 - 30 = 370. With no titleBar, nothing is subtracted for it.
		this.keyboardPanel.maxWidth = getHeight() - 2 * inputField.getHeight() - ((titleBar != null) ? titleBar.getHeight() : 0);
		this.keyboardPanel.updateLayoutMetrics();

		addItem(this.keyboardPanel, new GridCell(4, 0, 1, 1));
		focusItemAndScroll(this.keyboardPanel);

		Font normalFont = (Font)Resources.device.getFont(10002);

		// The toolbar wraps its buttons onto new lines as needed and leaves no horizontal padding
		// or gaps between them.
		ItemContainer buttonPanel = new ItemContainer();
		buttonPanel.setName("toolbar");
		buttonPanel.autoWrap = true;
		buttonPanel.paddingX = 0;
		buttonPanel.gapX = 0;
		buttonPanel.gapY = 0;
		{
			// Both buttons share the font fetched above and each gets its own FilledArea owner and
			// GradientBarRenderer. The listener object built with this screen decides what a press
			// does.
			Button2 b = new Button2("accept", "accept", new GradientBarRenderer());
			b.setOwner(new FilledArea(1, 1, 1, 1, true));
			b.setFont(normalFont);
			b.addListener(new InputTextListener(this));
			buttonPanel.addItem(b);
		}
		{
			Button2 b = new Button2("cancel", "cancel", new GradientBarRenderer());
			b.setOwner(new FilledArea(1, 1, 1, 1, true));
			b.setFont(normalFont);
			b.addListener(new ClearInputListener(this));
			buttonPanel.addItem(b);
		}
		addItem(buttonPanel);

		if ("integer".equals(this.keyboardPanel.layoutName) || "numeric".equals(this.keyboardPanel.layoutName))
		{
			parseScript("ViewCss hbig; style width 90 height 70 vcenter hcenter;");
			parseScript("ViewCss wbig; style width 70 height 95 vcenter hcenter;");
		}
		else
		{
			parseScript("ViewCss hbig; style width 90 height 70 vcenter hcenter;");
			parseScript("ViewCss wbig; style width 70 height 95 vcenter hcenter;");
		}
	}

	@Override
	public void layoutChildren()
	{
		// This is skipped while keyboardPanel is still null, as it is until the constructor
		// assigns it. The same maxWidth formula as in the constructor runs here, so the panel
		// follows height changes before super.layoutChildren places the items.
		if (keyboardPanel != null)
		{
			keyboardPanel.minWidth = 0;
			keyboardPanel.maxWidth = getHeight() - 2 * inputField.getHeight() - ((titleBar != null) ? titleBar.getHeight() : 0);
			keyboardPanel.updateLayoutMetrics();
		}
		super.layoutChildren();
	}

	/**
	 * This leaves the screen the same way as cancelInput, by popping it from ScreenNavigator.
	 */
	public void submitText(String input)
	{
		ScreenNavigator.popScreen();
	}

	@Override
	public void buildLayout()
	{
	}

	@Override
	public void populate(Object data)
	{
	}

	/**
	 * Only submitCommand routes to submitText with the field's current text; every other command,
	 * cancelCommand included, goes to cancelInput.
	 */
	@Override
	public void commandAction(Command c, Displayable d)
	{
		if (c == submitCommand)
			submitText(inputField.getText());
		else
			cancelInput();
	}

	public void cancelInput()
	{
		ScreenNavigator.popScreen();
	}

}
