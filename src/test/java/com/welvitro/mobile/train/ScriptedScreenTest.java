/*
 * Builds a preferences ScriptedScreen, feeds it one script line per keyword, and checks the item
 * list and the widgets found by name through loadImage. The separator takes its group as tag,
 * position right gives priority 2, and a spinner adds a maze_label before itself. The checkbox
 * starts unchecked, an unknown keyword adds nothing, and two toolbar lines merge into one toolbar
 * without a second back button.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class ScriptedScreenTest {

	@Test
	public void theOptionsKeywordsBuildTheirWidgetsWithTheirOptions() {
		Apps.startMenu();
		ScriptedScreen s = Forms.form("preferences", new Vector());
		s.parseScript("CSeperator; group maze;");
		s.parseScript("Label mazelabel; position right;");
		s.parseScript("CSpinner maze; display name; add label; position right; group mazes;");
		s.parseScript("CheckBox soundfx; group sounds;");
		s.parseScript("Nonsense x;");
		s.parseScript("ToolBar toolbar; add button save, back;");
		s.parseScript("ToolBar toolbar; add button back, help;");

		Vector items = s.getItems();
		assertEquals("maze", ((Separator) items.elementAt(0)).getTag());
		TextItem label = (TextItem) s.loadImage("mazelabel");
		assertEquals("Maze", label.text);
		assertEquals(2, label.priority);
		TextItem mazeLabel = (TextItem) s.loadImage("maze_label");
		assertEquals("Size", mazeLabel.text);
		assertEquals("mazes", mazeLabel.getTag());
		ArrowSelector maze = (ArrowSelector) s.loadImage("maze");
		assertEquals(2, maze.priority);
		assertEquals("mazes", maze.getTag());
		assertSame(items.elementAt(3), maze); // the label, then the spinner
		CheckItem sound = (CheckItem) s.loadImage("soundfx");
		assertEquals("sounds", sound.getTag());
		assertEquals("Sounds on tap", sound.text);
		assertFalse(sound.checked);

		ItemContainer bar = (ItemContainer) s.loadImage("toolbar");
		assertSame(bar, s.toolbar);
		assertEquals(3, bar.getItems().size()); // back is not added twice
		assertEquals("Save", ((Button2) bar.getItems().elementAt(0)).text);
		assertTrue(bar.getItems().elementAt(2) instanceof Button2);
		// The six items are the separator, mazelabel, maze_label, maze, soundfx and the toolbar.
		assertEquals(6, items.size());
	}
}
