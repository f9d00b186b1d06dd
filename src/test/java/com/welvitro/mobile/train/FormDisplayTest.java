package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		ScriptedScreen s = Forms.form("form", new Vector());
		s.parseScript("CTable bills;");
		s.parseScript("CTableColumn bills payee; def string;");
		s.parseScript("CTableColumn bills paid; def boolean;");
		s.parseScript("Image logo \"/ui_cross.png\";");
		s.parseScript("CSeperator line; small;");
		s.parseScript("Graph chart;");
		Forms.show(s, "bills");

		TableView bills = (TableView) s.loadImage("bills");
		assertEquals("payee", ((LabeledWidget) bills.getColumns().elementAt(0)).getName());
		assertTrue(bills.getColumns().elementAt(1) instanceof CheckBox);
		// Header, no rows, and the pager with its arrows.
		bills.paint(new ClippedGraphics(Image.createImage(bills.getWidth(), bills.getHeight()).getGraphics()));

		assertEquals(32 + 4, s.loadImage("logo").getHeight());
		assertTrue(((Separator) s.loadImage("line")).thick);
		ChartScreen chart = (ChartScreen) s.loadImage("chart");
		chart.paint(new ClippedGraphics(Image.createImage(chart.getWidth(), chart.getHeight()).getGraphics()));
	}
}
