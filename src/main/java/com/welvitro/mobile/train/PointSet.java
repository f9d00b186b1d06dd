package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Random;

/**
 * Holds a fixed number of PaintBallGroup instances. bounds.gapY holds the width and gapX the
 * height, as set in create.
 */
public class PointSet {
	/** The number of points that can be managed in the structure */
	private int pointCount;
	
	/** Random source for point placement */
	private static Random random = new Random(TFile.nanoTimeMs());
	
	/** The area the points move in */
	private Spacing bounds;
	
	/** The point groups */
	private PaintBallGroup[] points = null; 

	/** The next index where a point will be added */
	private int nextIndex = 0;

	/** The initial point locations, may be null */
    private Point[] initialPoints = null;
	
    /** Set when points were placed explicitly, cleared once all have settled */
	private boolean dirty = false;
	
	/** Flipped each time a set is created, unless alternative icons are used */
	public static boolean mirrored = false;
	
	/** Creates the point groups, placing each at its initial point or at random */
	public PointSet(Spacing bounds, int pointCount, Point[] initialPoints) {
		this.pointCount = GameSettings2.smallGap;
		
		this.bounds = bounds;
		this.pointCount = pointCount;
		this.initialPoints = initialPoints;
		
		this.points = new PaintBallGroup[this.pointCount];
		for (int i=0;i<points.length;i++) {
			points[i] = new PaintBallGroup(bounds);
			// Groups beyond the end of initialPoints, or all groups when it is null, start at
			// random.
			if (initialPoints == null || i >= initialPoints.length) {
				// Keeps a 30-pixel margin on each side, so for a width of 480, x falls in
				// [30,450).
				points[i].moveAll((int)(random.nextFloat()*(bounds.gapY-60))+30,
			                      (int)(random.nextFloat()*(bounds.gapX-60))+30);
			}
			else {
				points[i].moveAll(initialPoints[i].posX, initialPoints[i].posY);
			}
		}
	}

	public static PointSet createDefault(int width, int height) {
		return createWithCount(width, height, GameSettings2.smallGap);
	}

	/** Construct pointset with a specific width and height, count and initial location points */
	public static PointSet create(int width, int height, int pointCount, Point[] initialPoints) {
		// Global side effects: mirrored flips on each call, and speedLimit is set from screen
		// density.
		if (PaintScreen.useAltIcons == false) mirrored = !mirrored;

		GameSettings2.speedLimit = TFile.getMetrics().densityDpi/4;

		Spacing hw = new Spacing();
		hw.gapY = width;
		hw.gapX = height;
		PointSet ps = new PointSet(hw, pointCount, initialPoints);
		// Set default points where possible if not set
		if (initialPoints == null) {
			// Spreads the groups along the middle row from x=0. Width 480 with smallGap 8 gives x
			// = 0, 60, ..., 420. addPoint also sets dirty, so no group wanders until all of them
			// arrive.
			int distr = width/GameSettings2.smallGap;
			int prevX = 0;
			for (int i=0;i<ps.pointCount;i++) {
				ps.addPoint(prevX,height/2);
				prevX += distr;
			}
		}

		return ps;
	}

	/** Return a boolean indicating if the points have arrived at their desired location */
	private boolean allPointsSettled() {
		for (int i=0;i<points.length;i++) {
			if (points[i].allFinished() == false) return false;
		}
		return true;
	}
	
	/** Construct pointset with a specific width and height; the count argument is not used */
	public static PointSet createWithCount(int width, int height, int pointCount) {
		return create(width,height,GameSettings2.smallGap,null);
	}

	/** Move the next point group in turn to the given location */	
	public void addPoint(int x, int y) {
		dirty = true;
		// Groups are used round robin, and the index wraps so later calls reuse the earliest
		// groups.
		points[nextIndex].moveAll(x,y);

		nextIndex = (nextIndex+1)%points.length;
	}
	
	/** Paint all point groups */
	public void draw(ClippedGraphics g) {
		if (points != null) {
			for (int j=0;j<points.length;j++) {
				points[j].paint(g);
			}
		}
	}

	/** Update one point group */	
	public void updatePoint(PaintBallGroup point, boolean doRandom) {
		if (point.allFinished() && doRandom) {
			// Move the finished group to a random spot
			// Unlike the initial placement this keeps no margin, so the target may be anywhere in
			// bounds.
			point.moveAll((int)(random.nextFloat()*bounds.gapY),(int)(random.nextFloat()*bounds.gapX));
		}
		// Checked again so a group just sent elsewhere starts moving in this same call. Only the
		// first Settings.largeGap balls are stepped, so a group must hold at least that many.
		if (point.allFinished() == false) {
			for (int i=0;i<GameSettings2.largeGap;i++) {
				point.getBall(i).update();
			}
		}
	}
	
	/** Advance all point groups; once all have settled they wander randomly */
	public void update() {
		if (allPointsSettled()) {
			// dirty is cleared only once every group has settled. Until then, finished groups wait
			// instead of wandering.
			dirty = false;
		}
		
		for (int i=0;i<points.length;i++) {
			updatePoint(points[i],dirty != true);
		}
	}

}
