/*
 * Builds a table, a picture, a thick separator and a graph from script lines, then paints the
 * empty table and the graph into offscreen images so that drawing runs through. It adds two rows
 * through the table's model, scrolls the table into view and taps the second row. The test expects
 * that row to be selected and the table's name to reach the form as a message.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FormDisplayTest {

	@Test
	public void tablePictureSeparatorAndGraphAreBuiltAndDrawn() {
		Apps.startMenu();
		Vector messages = new Vector();
		ScriptedScreen s = Forms.form("form", messages);
		s.parseScript("CTable bills;");
		s.parseScript("CTableColumn bills payee; def string;");
		s.parseScript("CTableColumn bills paid; def boolean;");
		// A column without a def is left out, and the script goes on.
		s.parseScript("CTableColumn bills note; Image logo \"/ui_cross.png\";");
		s.parseScript("CSeperator line; small;");
		s.parseScript("Graph chart;");
		Forms.show(s, "bills");

		TableView bills = (TableView) s.loadImage("bills");
		assertEquals("payee", ((LabeledWidget) bills.getColumns().elementAt(0)).getName());
		assertTrue(bills.getColumns().elementAt(1) instanceof CheckBox);
		// The note column has no def, so only payee and paid remain.
		assertEquals(2, bills.getColumns().size());
		// Header, no rows, and the pager with its arrows.
		bills.paint(new ClippedGraphics(Image.createImage(bills.getWidth(), bills.getHeight()).getGraphics()));
		// Rows come from the table's model; a tap on the second row selects it.
		for (int i = 0; i < 2; i++) {
			Hashtable values = new Hashtable();
			values.put("payee", i == 0 ? "Ann" : "Bob");
			bills.getModel().addElement(new Row(values));
		}
		s.scrollToItem(bills);
		AppRunner.idle(300);
		// The first row's top in screen pixels: screen origin plus content top, minus the scroll,
		// plus the table's place and its header.
		int rowY = s.getOrientation() + s.contentTop - s.scrollOffset + bills.posY + bills.getHeaderHeight();
		// 1.5 row heights down is the middle of the second row; with rows 20 high that is 30
		// pixels below rowY.
		AppRunner.tap(s.getOriginX() + bills.posX + 8, rowY + bills.computeRowHeight() * 3 / 2, 500);
		assertTrue(AppRunner.until(() -> bills.getSelectedRow() == 1 && messages.contains("bills"), 5000));
		assertEquals("Bob", bills.getModel().getLabelWithSuffix(bills.getItem(1), 1, 0, "payee"));

		assertEquals(32 + 4, s.loadImage("logo").getHeight());
		// The separator script's "small" keyword gives a separator with its thick flag set.
		assertTrue(((Separator) s.loadImage("line")).thick);
		ChartScreen chart = (ChartScreen) s.loadImage("chart");
		// Painting the graph with no data only has to finish without an error.
		chart.paint(new ClippedGraphics(Image.createImage(chart.getWidth(), chart.getHeight()).getGraphics()));
	}
}
