/*
 * Keeps a field of Marker2 obstacles ahead of a scroll position p. Each update advances p, drops
 * obstacles more than one spacing behind it, and, when fewer than 50 remain, appends rows of five
 * further ahead, each row one spacing beyond the farthest obstacle.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;
import java.util.Vector;

public class ObstacleSpawner {

	private final FlyCanvas canvas;

	int limit;
	int p;
	int minCloudDepth;
	int spacing;
	int offScreenDepth;
	int v;
	Vector items;
	Random random;

	public ObstacleSpawner(FlyCanvas canvas) {
		super();
		this.canvas = canvas;
		this.limit = 20000;
		p = 0;
		int expectedDepth = Math.min(this.canvas.getWidth(), this.canvas.getHeight());
		minCloudDepth = expectedDepth / 2;
		spacing = Math.min(this.canvas.getWidth(), this.canvas.getHeight());
		offScreenDepth = Math.max(this.canvas.getWidth(), this.canvas.getHeight());
		// Step per update at 60 frames per second, taken from the screen metrics.
		v = TFile.getMetrics().inches * TFile.getMetrics().densityDpi / 240;
		
		items = new Vector();
		random = new Random(TFile.nanoTimeMs());
	}
	
	public void update(long dt) {
		// p advances by v scaled by 60/framesPerSecond, so at 30 fps it moves twice v per
		// update.
		p = (int) (p + (v * 60L / canvas.repaintCommand.framesPerSecond));
		
		Vector disabledItems = new Vector();

		for (int i = 0; i < items.size(); i++) {
			Marker2 obs = (Marker2) items.elementAt(i);
			if(obs.posY < p - (spacing)) {disabledItems.addElement(obs);}
		}
		for (int i = 0; i < disabledItems.size(); i++) {
			items.removeElement(disabledItems.elementAt(i));
		}
		
		// Rows are added in fives until at least c items are made, e.g. 42 left gives c=8, two
		// rows and 52 items.
		int c = 50 - items.size();
		
		if(c > 0) {
			int max = p;
			for (int i = 0; i < items.size(); i++) {
				Marker2 obs = (Marker2) items.elementAt(i);
				max = Math.max(max, obs.posY);
			}
			// Spawn new items in rows of five, each row one spacing further ahead.
			for (int j = 0; j < c; j += 5) {
				
				max = max + spacing;
				
				int veinSpacing = (canvas.cloudSize.posX * 2);
				// Each row starts at a random offset up to two cloud widths left of zero; every
				// item is size 1 or 2 with even odds.
				int x = -(int) (random.nextFloat() * veinSpacing);
				
				for (int i = 0; i < 5; i++) {
					Marker2 obstacle = new Marker2(canvas);
					obstacle.size = (random.nextFloat() < 0.5f) ? 1 : 2;
					obstacle.posY = max;
					obstacle.posX = x;
					items.addElement(obstacle);
					x = x + canvas.cloudSize.posX + canvas.backgroundSize.posX + (canvas.backgroundSize.posX / 2);
				}
			}
		}
	}
	
}
