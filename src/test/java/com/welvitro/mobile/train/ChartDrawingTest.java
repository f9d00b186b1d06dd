package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class ChartDrawingTest {

	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	/** Charts drawn as ChartScreen draws them: on a mutable image of the app's device layer. */
	@Test
	public void pieSlicesAndBarsFillThePlacesTheirDataGive() {
		AppRunner.launch();
		Colour red = ObjectFactory.createLabel("RED"), blue = ObjectFactory.createLabel("BLUE");

		// Shares 1 and 3: the first quarter (from 3 o'clock, counter-clockwise) red, the rest blue.
		PieChart pie = new PieChart();
		pie.width = pie.height = 100;
		pie.addItem(new ChartSeries2(new double[] {1, 3}, new Border[] {new Border(red), new Border(blue)}));
		Image img = Image.createImage(100, 100);
		pie.paint(ObjectFactory.createStorage(img.getGraphics()));
		assertEquals(RED, rgb(img, 70, 30));
		assertEquals(BLUE, rgb(img, 30, 30));
		assertEquals(BLUE, rgb(img, 30, 70));
		assertEquals(BLUE, rgb(img, 70, 70));

		// Bars 2, 3, 1 on x 0..4 over 200 pixels, values 0..4 over 100 pixels upward.
		BarChartRenderer bars = new BarChartRenderer();
		bars.defaultAxis = new Axis(0, 4);
		bars.defaultAxis.end = bars.defaultAxis.usedEnd = 200;
		bars.valueAxis = new Axis(0, 4);
		bars.valueAxis.vertical = true;
		bars.valueAxis.end = bars.valueAxis.usedEnd = 100;
		bars.addItem(new ChartSeries(new double[] {2, 3, 1}, new Border(red)));
		img = Image.createImage(200, 100);
		bars.paint(ObjectFactory.createStorage(img.getGraphics()));
		int[] tops = {50, 25, 75};
		for (int i = 0; i < 3; i++) {
			int x = 50 * (i + 1); // each bar centred on the tick after its x
			assertEquals(WHITE, rgb(img, x, tops[i] - 3));
			assertEquals(RED, rgb(img, x, tops[i] + 3));
			assertEquals(RED, rgb(img, x - 20, 97));
			assertEquals(WHITE, rgb(img, x + 25, 97)); // the gap between bars
		}
	}

	private static int rgb(Image img, int x, int y) {
		int[] pixel = new int[1];
		img.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0];
	}
}
