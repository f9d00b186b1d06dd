/*
 * Runs a drawing screen where strokes the user drags become animated trains that follow the
 * stroke's path. Pointer events build a StrokeTrail per pointer slot, and a dropped stroke goes to
 * addTrain2, which adds the train to activeTrains under trainLock and its path to the renderer
 * under pathLock. drawContent paints the strokes, the renderer buffer, the placed cluster items on
 * levels above 0, the sorted trains and the timed marks, in that order. start reads the saved
 * level and sets train limits and the cluster generator, while advanceLevel moves the saved level
 * through 0 to 7. onShow releases images and buffers, and refresh reloads them and starts the
 * update thread.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TrackScreen extends PaintScreen {

	/**
	 * onCommand("more") cycles through these names and wraps back to 0 after the last one, so
	 * adding an entry lengthens the cycle.
	 */
	public static String[] clusterImageNames={
		themePath+"/c_park.png",
		themePath+"/c_forest.png",
		themePath+"/c_city.png",
	};
	
	public static int trackColor = Colors.rgb(132, 196, 21);

	/**
	 * Indexed by the pointer id (order). A null slot means the current touch draws nothing.
	 */
	protected StrokeTrail[] tracks = new StrokeTrail[128];

	// reset to 0 when a track is finalized
	protected int[] trackDrawIndex = new int[256];
		
	protected TrailRenderer renderer = new TrailRenderer(this);

	protected Vector activeTrains = new Vector();

	/**
	 * Guards activeTrains: every read or change in this class locks it and unlocks in a finally
	 * block, while renderer.paths uses the renderer's separate pathLock.
	 */
	protected final ThreadLock trainLock = new ThreadLock();

	protected Thread updateThread = null;

	Random random2 = new Random();

	protected int nextPatternIndex = 0;

	FrameTimer repaintTask = new FrameTimer("repaint()");
	
	FrameTimer moveTask = new FrameTimer("move");

	FrameTimer repaintBgTask = new FrameTimer("repaintBg()");

	FrameTimer addTrainTask = new FrameTimer("addTrain()");

	SoundQueue frameClock = new SoundQueue();

	int clusterIndex=0;

	Image clusterImage=null;

	Image boxImage = null;

	Image paperImage = null;

	Image leftImage = null;

	Image rightImage = null;

	boolean soundEnabled = true;

	boolean smallScreen = true;

	Random random = new Random();

	/**
	 * Upper bound on trains, checked in addTrain2 and pointerPressed; start sets 10 on level 0 and
	 * 2 on every other level.
	 */
	int maxTrackCount = 10;

	/**
	 * Copied into each new train's remainingLoops.
	 */
	int maxOccurs = 2;

	int levelIndex=0;

	ListPager clusterGenerator = new ListPager();

	/**
	 * Maps a one-point PointSet to its TimedEntry; code locks on the table itself, and drawContent
	 * removes entries whose time has passed.
	 */
	final Hashtable trainTable = new Hashtable();

	public int lastLevelIndex = -1;

	/**
	 * Set by drawContent when an expired mark was added with isStar true; the static accessors
	 * read and reset it.
	 */
	private boolean levelFinished = false;

	static boolean isLevelFinished(TrackScreen screen) {
		return screen.levelFinished;
	}

	static void setLevelFinished(TrackScreen screen, boolean finished) {
		screen.levelFinished = finished;
	}
	
	/**
	 * Registers the four timers, sizes the renderer to the screen, marks it ready and takes one
	 * renderer step, then seeds random with the current time and calls start to apply the saved
	 * level.
	 */
	public TrackScreen() {
		setName("tracks");

		this.timers.addElement(repaintTask);
		this.timers.addElement(moveTask);
		this.timers.addElement(repaintBgTask);
		this.timers.addElement(addTrainTask);

		renderer.width = this.getWidth();
		renderer.height = this.getHeight();
		
		renderer.markReady();
		
		updateRenderer();

		frameIntervalMs = 20;
		
		random.setSeed(TFile.nanoTimeMs());
		
		if((this.getWidth() * this.getHeight()) <= (300 * 320)){
			smallScreen = false;
		}
		
		this.start();
	}
	
	/**
	 * Builds a random zigzag stroke from column x down the screen and turns it into a train like a
	 * user stroke. Points fall every height/16 in portrait or height/8 in landscape, shifted down
	 * by height/8, and x moves by width/16 or width/32 at each step. Example: portrait 480x800
	 * gives distanceY 50, 16 points with y from 100 to 850, and a step of 30 pixels.
	 */
	private void addTrackAt(int x) {
		StrokeTrail trackLine = new StrokeTrail(this);
		
		if(this.getHeight() > this.getWidth()) {
			int y=this.getHeight() / 8;
			int distance = this.getWidth() / 16;
			int distanceY = this.getHeight() / 16;
			
			for(y=0;y < this.getHeight();y+=distanceY){
				trackLine.addPoint(x, y + this.getHeight() / 8);
				
				// An even draw moves left unless that would reach 0 or less, in which case it
				// moves right; the odd branch mirrors this at the right edge.
				if((Math.abs(this.random.nextInt()) % 2) == 0){
					if(x - distance > 0){
						x -= distance;
					}
					else{
						x += distance;
					}
				}
				else{
					if(x + distance < this.getWidth()){
						x += distance;
					}
					else{
						x -= distance;
					}
				}
			}
		}
		else {
			int y;
			int distance = this.getWidth() / 32;
			int distanceY = this.getHeight() / 8;

			for(y=0;y < this.getHeight();y+=distanceY){
				trackLine.addPoint(x, y + this.getHeight() / 8);
				if((Math.abs(this.random.nextInt()) % 2) == 0){
					if(x - distance > 0){
						x -= distance;
					}
					else{
						x += distance;
					}
				}
				else{
					if(x + distance < this.getWidth()){
						x += distance;
					}
					else{
						x -= distance;
					}
				}
			}
		}
		// addTrainTask measures the addTrain2 call; failures are logged and not thrown, so a bad
		// track does not stop the caller.
		try
		{
			addTrainTask.start();
			this.addTrain2(trackLine);
	    	addTrainTask.run();
	    	renderer.markReady();
		}
		catch(Exception ex)
		{
			this.logLine("TADD2 " + ex);
			ex.printStackTrace();
		}

	}
	
	/**
	 * ms is an absolute time compared with System.currentTimeMillis; drawContent draws the mark
	 * until then, and if isStar is true the mark's expiry sets levelFinished.
	 */
	public void addTimedMark(int x, int y, long ms, boolean isStar){
		synchronized(trainTable){
			PointSet points = PointSet.create(this.getWidth(), this.getHeight(), 1, new Point[] { new Point(x, y) });
			TimedEntry entry = new TimedEntry();
			entry.time = ms;
			entry.consumed = isStar;
			trainTable.put(points, entry);
		}
	}
	
	/**
	 * Turns a finished stroke into a train unless maxTrackCount trains already exist. The count is
	 * read in one lock section and the train added in another; the method is synchronized, so
	 * concurrent addTrain2 calls on this screen run one at a time.
	 */
	protected synchronized void addTrain2(StrokeTrail track) throws IOException {
		int maxTrains;
		try {
			trainLock.lock();
			maxTrains = activeTrains.size();
		} finally {
			trainLock.unlock();
		}
		
		if (maxTrains >= this.maxTrackCount) {
			return;
		}
		
		RouteAnimation train = new MatchFeedback(this,track);
		// nextPatternIndex selects a labelOffsets entry whose value indexes frameNames,
		// frameSizes, labelNames and labelWidths, so those arrays must stay aligned by index.
		int trackIndex = labelOffsets[nextPatternIndex];
		this.loadSprites(train, this.themePath + "/", frameNames[trackIndex], frameSizes[trackIndex],trackIndex);

		// A stroke drawn right to left (first x greater than last x) gets "m" appended to every
		// sprite name, and each sprite's fields are adjusted too.
		if(track.xs[0] > track.xs[track.count - 1]){
			for(int i = 0;i < train.sprites.length;i++){
				
				train.sprites[i].name += "m";
				train.sprites[i].height += 47000;
				train.sprites[i].width = trackIndex;
				train.sprites[i].enabled = true;
			}
		}

		train.frameIndex = trackIndex;
		train.remainingLoops = maxOccurs;
		float frameSpeedFactor = (float)repaintTask.framesPerSecond / 10f;
		
		if(frameSpeedFactor <= 1f){
			frameSpeedFactor = 2.5f;
		}
		
		if(frameSpeedFactor < 2.0f){
			frameSpeedFactor = 2.0f;
		}
		if(frameSpeedFactor >= 2.0f){
			frameSpeedFactor = 1.5f;
		}
		if(frameSpeedFactor >= 3.0f){
			frameSpeedFactor = 0.9f;
		}
		if(frameSpeedFactor > 4.0f){
			frameSpeedFactor = 0.8f;
		}
		if(frameSpeedFactor > 5.0f){
			frameSpeedFactor = 0.7f;
		}
		
		int densityDpi = TFile.getMetrics().densityDpi;
		
		if(densityDpi <= 240){
			frameSpeedFactor *= 0.9;
		}
		else if(densityDpi > 240){
			frameSpeedFactor *= 0.8;
		}
		
		// The train receives the screen density, the shared repaint timer and the screen size in
		// inches.
		train.elapsed = densityDpi;
		
		train.timer = repaintTask;
		
		train.inches = TFile.getMetrics().inches;
		
		train.advance = (int)((float)densityDpi / ((float)this.repaintTask.framesPerSecond + 1f));

		int ratio = Math.min(this.getWidth(), this.getHeight());
		train.advance = 5;

		float frameSizeFactor = Math.max(this.getWidth(), this.getHeight()) / 1000f;

		train.step = 1;

		train.label = labelNames[trackIndex];
		train.mode = labelWidths[trackIndex];

		// The labelWidths entry is the train's mode and also the lastIndex of both the stroke and
		// the train's path; drawContent compares that mode with MODE_TWO to pick its drawing pass.
		track.lastIndex = labelWidths[trackIndex];
		train.path.lastIndex = labelWidths[trackIndex];

		// The pattern cycle wraps at labelOffsets.length, or after 3 entries when paidLevel is
		// below 5 and not 2; for example paidLevel 0 gives patterns 0, 1, 2, 0, and so on.
		nextPatternIndex++;

		int nextPatternIndexTotal = labelOffsets.length;

		// limit to first three entries
		if (PaintScreen.paidLevel < 5 && PaintScreen.paidLevel != 2) {
			nextPatternIndexTotal = 3;
		}

		if (nextPatternIndex >= nextPatternIndexTotal) {
			nextPatternIndex = 0;
		}

		// The train goes into activeTrains before its path goes to renderer.paths; clearTrains
		// removes both.
		try
		{
			trainLock.lock();
			activeTrains.addElement(train);
		} finally {
			trainLock.unlock();
		}

		try
		{
			renderer.pathLock.lock();
			renderer.paths.addElement(train.path);
		} finally {
			renderer.pathLock.unlock();
		}
	}

	protected void onResize(int width)
	{
	}

	@Override
	protected synchronized void drawContent(ClippedGraphics ig) {
		try {
			ig.setClipRegion(new Rect3(0, 0, this.getWidth(), this.getHeight()));
			ig.setClip(0, 0, this.getWidth(), this.getHeight());

			if (!renderer.dirty) {
				try {
					for (int index = 0; index < tracks.length; index++) {
						StrokeTrail track = tracks[index];

						try
						{
							// A stroke whose bounding extent exceeds the threshold read from
							// Resources is drawn in red into renderer.buffer from trackDrawIndex
							// onward, so it stays there. A shorter stroke is redrawn in full
							// straight onto ig on every frame.
							if (track != null) {
								Integer threshold = (Integer)Resources.instance.get(1000001);
		
								if (tracks[index] != null) {
									if (Math.max(tracks[index].bounds.width - tracks[index].bounds.left, tracks[index].bounds.height
											- tracks[index].bounds.top) > threshold.intValue()) {
		
										Graphics gi = renderer.buffer.getGraphics();
										gi.setColor(0xff0000);
		
										for (int pIndex = trackDrawIndex[index]; pIndex < tracks[index].count - 1; pIndex++) {
											gi.drawLine(tracks[index].xs[pIndex], tracks[index].ys[pIndex], tracks[index].xs[pIndex + 1],
													tracks[index].ys[pIndex + 1]);
										}
		
										// The next frame resumes with the segment that starts at
										// the last point; for an empty stroke count - 1 is -1,
										// which is clamped to 0.
										trackDrawIndex[index] = tracks[index].count - 1;
		
										if (trackDrawIndex[index] < 0) {
											trackDrawIndex[index] = 0;
										}
									}
									else {
										ig.setColor(0xff0000);
										for (int pIndex = 0; pIndex < tracks[index].count - 1; pIndex++) {
											ig.drawLine(tracks[index].xs[pIndex], tracks[index].ys[pIndex], tracks[index].xs[pIndex + 1],
													tracks[index].ys[pIndex + 1]);
										}
									}
								}
							}
						}
						catch(Exception ex)
						{
							throw new Exception("PNT 1 " + ex);
						}
					}
					
					try
					{
						ig.drawImage(renderer.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
					catch(Exception ex)
					{
						throw new Exception("PNT 2 " + ex);
					}
				} finally {
				}

				// On levels above 0 the pending cluster items get positions within groupSize, the
				// box width, of each edge. Example: box 60 on a 480-wide screen gives rangeX 360,
				// so x falls between 60 and 419.
				if (levelIndex > 0) {
					Vector points = clusterGenerator.getPendingItems();
		
					int groupSize = this.boxImage.getWidth();
					
					int rangeX = this.getWidth() - groupSize * 2;
					int rangeY = this.getHeight() - groupSize * 2;
		
					// Positions are only drawn again when the generator reports a refill, so items
					// keep their places from frame to frame.
					if (clusterGenerator.consumeRefilled()) {
						Vector used = new Vector();
		
						// keep area under pointer
						used.addElement(new Point(this.getWidth() / 2,
								this.getHeight() / 2));
		
						for (int index = 0; index < points.size(); index++) {
							LabelKey point = (LabelKey)points.elementAt(index);
		
							// retry random positions until one does not overlap
							while (true) {
								int xOffset = Math.abs(random.nextInt()) % rangeX;
								int yOffset = Math.abs(random.nextInt()) % rangeY;
		
								point.groupId = xOffset + groupSize;
								point.slot = yOffset + groupSize;
		
								boolean found = true;
		
								// check for overlap
								for (int index2 = 0; index2 < used.size(); index2++) {
									Point point2 = (Point)used.elementAt(index2);
		
									if ((Math.abs(point2.posX - point.groupId) < groupSize)
											&& (Math
													.abs(point2.posY - point.slot) < groupSize)) {
										found = false;
		
										break;
									}
								}
		
									if (found) {
										point.enabled = false;
		
										used.addElement(new Point(point.groupId, point.slot));
		
										break;
									}
							}
						}
					}
		
					// The HUD is redrawn only when the generator's version differs from the one
					// recorded after the previous frame.
					if (lastLevelIndex != clusterGenerator.version) {
						renderer.drawHud(true);
					}
				}

				// The trains are copied out under the lock so that sorting and drawing run without
				// holding trainLock.
				RouteAnimation[] tracks = null;
				
				try
				{
					try {
						trainLock.lock();
						tracks = new RouteAnimation[activeTrains.size()];
						activeTrains.copyInto(tracks);
					} finally {
						trainLock.unlock();
					}
				}
				catch(Exception ex)
				{
					throw new Exception("PNT 3 " + ex);
				}
					
				try
				{
					ArrayUtils.sort(tracks, new XOrderComparator(this));
				}
				catch(Exception ex)
				{
					throw new Exception("PNT 4 " + ex);
				}
				
				try
				{
					// Only finished trains are drawn: those whose mode is not MODE_TWO first, then
					// MODE_TWO trains, which therefore paint on top.
					for (int index = 0; index < tracks.length; index++) {
						RouteAnimation anim = tracks[index];
	
						if ((anim != null) && (anim.done) && (labelWidths[anim.frameIndex] != MODE_TWO)) {
							anim.draw(ig);
						}
					}
	
					for (int index = 0; index < tracks.length; index++) {
						RouteAnimation anim = tracks[index];
	
						if ((anim != null) && (anim.done) && (labelWidths[anim.frameIndex] == MODE_TWO)) {
							anim.draw(ig);
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					
					throw new Exception("PNT 5 " + ex);
				}
	
				if (levelIndex > 0) {
				}
	
				if (levelIndex > 0) {
					lastLevelIndex = clusterGenerator.version;
				}
				
				// Every mark is drawn and updated each frame. Expired keys are collected and
				// removed after the enumeration ends, and clearing consumed makes a star set
				// levelFinished once.
				synchronized(trainTable){
					Vector cleanKeys = new Vector();
					Enumeration keys = trainTable.keys();
					
					while(keys.hasMoreElements()){
						PointSet set = (PointSet)keys.nextElement();
						set.draw(ig);
						set.update();
						TimedEntry entry = (TimedEntry)trainTable.get(set);
						if(System.currentTimeMillis() > entry.time){
							cleanKeys.addElement(set);
							if(entry.consumed){
								levelFinished = true;
								
								entry.consumed = false;
							}
						}
					}
					
					for(int index=0;index < cleanKeys.size();index++){
						trainTable.remove(cleanKeys.elementAt(index));
					}
				}
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	@Override
	public void layoutContent() {
		super.layoutContent();
	}

	@Override
	public void prepareShow() {
		// Maps the saved level to the pen label: null or 0 gives ":-)", 1 to 6 give their own
		// labels, and any other value gives "1,3,5". The labels follow the order of
		// getExtraLabels.
		Integer position = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL");

		if ((position == null) || (position.intValue() == 0)) {
			this.penLabel = "" + ":-)";
		} else if (position.intValue() == 1) {
			this.penLabel = "" + "10";
		} else if (position.intValue() == 2) {
			this.penLabel = "" + "50";
		} else if (position.intValue() == 3) {
			this.penLabel = "" + "100";
		} else if (position.intValue() == 4) {
			this.penLabel = "" + "ABC";
		} else if (position.intValue() == 5) {
			this.penLabel = "" + "abc";
		} else if (position.intValue() == 6) {
			this.penLabel = "" + "2,4,6";
		} else {
			this.penLabel = "" + "1,3,5";
		}

	}

	@Override
	public String[] getExtraLabels() {
		// The index of each label matches the level number that prepareShow and start use.
		String[] extraLabels = {
				":-)",
				"10",
				"50",
				"100",
				"ABC",
				"abc",
				"2,4,6",
				"1,3,5"
		};
		
		return extraLabels;
	}
	
	@Override
	public void onSizeChanged(int width, int height) {
		// A renderer resize failure is only logged. On levels above 0 each pending item's groupId
		// and slot are swapped, which exchanges its x and y placement.
		super.onSizeChanged(width, height);

		try
		{
			renderer.setSize(width, height);
		}
		catch(Exception ex)
		{
			this.logLine("SDC " + ex);
		}

		// swap the coordinates of the pending items
		if (levelIndex > 0) {
			Vector points = clusterGenerator.getPendingItems();

			for (int index = 0; index < points.size(); index++) {
				LabelKey point = (LabelKey)points.elementAt(index);

				int tmp = point.groupId;
				point.groupId = point.slot;
				point.slot = tmp;
			}
		}
	}

	@Override
	public void onCommand(String name) {
		// "more" advances the cluster index kept in the session under the screen name plus
		// ".clusterCurrent", wrapping to 0 at the end of the list. It then releases the previous
		// images and loads the next cluster image and the box and paper images.
		if("more".equals(name)) {
			if(clusterImageNames != null){
				String key = this.getName() + ".clusterCurrent";
				Integer found = (Integer)GameSettings2.instance.getSessionValue(key);
				
				if(found != null){
					clusterIndex = found.intValue();
				}
				
				clusterIndex++;
	
				if(clusterIndex >= clusterImageNames.length){
					clusterIndex = 0;
				}
				
	
				GameSettings2.instance.setSessionValue(key, new Integer(clusterIndex));
				
				// boxImage is released only when a cluster image was loaded before.
				if(clusterImage != null){
					PaintScreen.releaseImage(clusterImage);
					PaintScreen.releaseImage(boxImage);
					PaintScreen.releaseImage(paperImage);
				}
				else if(paperImage != null){
					PaintScreen.releaseImage(paperImage);
				}
	
				try {
					clusterImage = Image.createImage(clusterImageNames[clusterIndex]);

					DeviceMetrics metrics = TFile.getMetrics();

					// With alternate icons the cluster image is scaled to 110% of the larger
					// screen side, for example 1920 to 2112. Otherwise it is scaled by 5/3 only on
					// screens larger than 6 inches with density above 240 dpi.
					if(PaintScreen.useAltIcons){
						int size = Math.max(metrics.widthPixels, metrics.heightPixels);
						size = size * 110 /100;

						TFile.scale(clusterImage, size,size);

					}
					else if((metrics.inches > 6) && (metrics.densityDpi > 240)){
						TFile.scale(clusterImage, clusterImage.getWidth() * 5 / 3, clusterImage.getHeight() * 5 / 3);
					}
										
					String size = "0000";
					
					size = size.substring(size.length() - 3, size.length());
					
					// The last three characters of the zero-padded buttonSize are kept, so 48
					// becomes "048" and 1234 becomes "234".
					String size2 = "000" + buttonSize;
					size2 = size2.substring(size2.length() - 3, size2.length());
					boxImage = loadImage2("#" + size + "%" + size2 + this.themePath + "/box.png");
					paperImage = loadImage2("#" + size + "%" + size2 + this.themePath + "/paper.png");
				}
				catch (Exception e) {
				}
	
				// Load failures are swallowed above, so the renderer is marked ready even when an
				// image did not load.
				renderer.markReady();
			}
		}
		else if("stars".equals(name))
		{
			this.advanceLevel();
		}
	}

	@Override
	protected boolean pointerClickedAt(int x, int y) {
		boolean handled=true;
		
		if(!super.pointerClickedAt(x, y))
		{
			StrokeTrail track = tracks[order];
			
			if(track != null) 
			{
				if(track.bounds.width - track.bounds.left < 20 || track.bounds.height - track.bounds.top < 20)
				{
					handled = false;
				}
				else
				{
					this.pointerDragDropped(x, y, x, y);
				}
			} else {
				handled = false;
			}
		}
		
		return handled;
	}

	@Override
	protected void pointerDragDropped(int startX, int startY, int x, int y)
	{
		// The slot is cleared first so that further drags cannot extend this stroke. A stroke
		// whose extents are both 20 pixels or less is discarded, and any larger one becomes a
		// train.
		StrokeTrail track = tracks[order];
		
		if(track != null)
		{
			tracks[order] = null;
			trackDrawIndex[order] = 0;
			
			if(track.bounds.width - track.bounds.left <= 20 && track.bounds.height - track.bounds.top <= 20)
			{
			}
			else
			{
				try
				{
					addTrainTask.start();
					this.addTrain2(track);
					addTrainTask.run();
					renderer.markReady();
				}
				catch(Exception ex)
				{
					this.logLine("TADD " + ex);
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes trains one at a time from a snapshot, taking each lock per element. The renderer is
	 * marked ready after each path is removed so it redraws without that path.
	 */
	public void clearTrains() {
		RouteAnimation[] tmpTrains;
		
		try
		{
			trainLock.lock();
			tmpTrains = new RouteAnimation[activeTrains.size()];
			activeTrains.copyInto(tmpTrains);
		}
		finally {
			trainLock.unlock();
		}

		for (int index = 0; index < tmpTrains.length; index++) {
			RouteAnimation tmpTrain = tmpTrains[index];

			try {
				trainLock.lock();
				activeTrains.removeElement(tmpTrain);
			} finally {
				trainLock.unlock();
			}
			
			try {
				renderer.pathLock.lock();
				renderer.paths.removeElement(tmpTrain.path);
				renderer.markReady();
			} finally {
				renderer.pathLock.unlock();
			}
		}

	}

	/**
	 * Takes one step of the renderer's cycle, and only while it is ready: end once drawing is
	 * done, advance while it is running, otherwise start. refresh calls this repeatedly until
	 * ready clears.
	 */
	protected void updateRenderer() {
		if (renderer.ready) {
			if (renderer.drawDone) {
				renderer.end();
			} else if (renderer.running) {
				renderer.advance();
			} else {
				renderer.start();
			}
		}
	}

	/**
	 * Only on level 0 with no trains, two generated tracks are added at one third and two thirds
	 * of the width.
	 */
	public void spawnInitialTracks() {
		if((activeTrains.size() == 0) && (levelIndex == 0)) {
			this.addTrackAt(this.getWidth() / 3);
			this.addTrackAt(this.getWidth() * 2 / 3);
		}
	}

	/**
	 * Moves the saved level through the cycle 0→1→…→7→0, where null counts as 0 and any value that
	 * is not 1 to 6 or 8 maps to 7. prepareShow and start then apply the new level.
	 */
	public void advanceLevel() {
		Integer lastLevelObject = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL");
		Integer nextLevelObject;

		if (lastLevelObject != null) {
			nextLevelObject = new Integer(lastLevelObject.intValue() + 1);
		} else {
			nextLevelObject = new Integer(1);
		}
		
		Integer saveLevelObject;

		if (nextLevelObject.intValue() == 8) {
			levelIndex = 0;
			saveLevelObject = new Integer(0);
		} else if(nextLevelObject.intValue() == 1){
			levelIndex = 1;
			saveLevelObject = new Integer(1);
		} else if(nextLevelObject.intValue() == 2){
			levelIndex = 2;
			saveLevelObject = new Integer(2);
		} else if(nextLevelObject.intValue() == 3){
			levelIndex = 3;
			saveLevelObject = new Integer(3);
		} else if(nextLevelObject.intValue() == 4){
			levelIndex = 4;
			saveLevelObject = new Integer(4);
		} else if(nextLevelObject.intValue() == 5){
			levelIndex = 5;
			saveLevelObject = new Integer(5);
		} else if(nextLevelObject.intValue() == 6){
			levelIndex = 6;
			saveLevelObject = new Integer(6);
		} else {
			levelIndex = 7;
			saveLevelObject = new Integer(7);
		}

		GameSettings2.instance.setValue("VAR_TRACKS_LEVEL", saveLevelObject);

		prepareShow();

		start();
	}

	@Override
	public void onShow() {
		super.onShow();
		
		onPauseHook();
		
		if(this.clusterImage != null){
			PaintScreen.releaseImage(clusterImage);
			clusterImage = null;
			PaintScreen.releaseImage(boxImage);
			boxImage = null;
		}
		
		if(this.leftImage != null){
			PaintScreen.releaseImage(leftImage);
			leftImage = null;
		}
		
		if(this.rightImage != null){
			PaintScreen.releaseImage(rightImage);
			rightImage = null;
		}
		
		if(this.renderer.buffer != null){
			try
			{
				renderer.dirty = true;
				PaintScreen.releaseImage(this.renderer.buffer);
				this.renderer.buffer = null;
			}
			catch(Exception ex)
			{
			}
		}
		
		if(this.renderer.backBuffer != null){
			try
			{
				PaintScreen.releaseImage(this.renderer.backBuffer);
				this.renderer.backBuffer = null;
			}
			catch(Exception ex)
			{
			}
		}
		
		RouteAnimation[] tmpTrains;

		try {
			trainLock.lock();
			tmpTrains = new RouteAnimation[activeTrains.size()];
			activeTrains.copyInto(tmpTrains);
		} finally {
			trainLock.unlock();
		}
		
		for (int index = 0; index < tmpTrains.length; index++) {
			// Each image key is zeroed even when no image is held in that slot.
			for(int imageIndex = 0;imageIndex < tmpTrains[index].imageKeys.length;imageIndex++){
				tmpTrains[index].imageKeys[imageIndex] = 0;
				if(tmpTrains[index].frameImages[imageIndex] != null){
					try
					{
						PaintScreen.releaseImage(tmpTrains[index].frameImages[imageIndex]);
						tmpTrains[index].frameImages[imageIndex] = null;
					}
					catch(Exception ex)
					{
						if(GameCanvas2.flag){
							
						}
					}
				}
			}
		}
		
		try
		{
			SoundService.suspend();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void refresh() {
		super.refresh();

		frameClock.reset();

		this.onSizeChanged(this.getWidth(), this.getHeight());

		this.onCommand("more");

		renderer.markReady();

		while (renderer.ready) {
			updateRenderer();
		}

		imageCache.start();
		
		nextEnabled = true;
		showAddButton = false;
		showEraser = false;
		showExtra = false;

		if(PaintScreen.paidLevel > 5 || PaintScreen.paidLevel == 2)
		{
			starsEnabled = true;
		}
		
		if(PaintScreen.paidLevel == 2)
		{
			nextEnabled = false;
			prevEnabled = false;
		}
		
		this.onReadyHook();

		repaintTask = new FrameTimer("repaint()");
	}

	@Override
	protected void pointerDragged(int x, int y, int dx, int dy) {
		if (tracks[order] != null) {
				tracks[order].addPoint(x, y);
		}
	}

	@Override
	public void onPauseHook() {
		running = false;
	}

	@Override
	public void onReadyHook() {
		running = true;

		updateThread = new GameLoopThread3(this);
		updateThread.setPriority(10);
		updateThread.start();
	}

	@Override
	protected void pointerPressed(int x, int y) {
		int activeTrainTotal;
		try {
			trainLock.lock();
			activeTrainTotal = activeTrains.size();
		}
		finally {
			trainLock.unlock();
		}
		
		if ((renderer.ready) || (activeTrainTotal >= maxTrackCount)) {
			tracks[order] = null;
		} else {
			tracks[order] = new StrokeTrail(this);
		}

	}
	
	@Override
	public void start(){
		System.out.println(PaintScreen.paidLevel);
		DeviceMetrics metrics = TFile.getMetrics();
		
		int colNum = 3;
		
		if(metrics.inches >= 5){
			colNum = 5;
		}
		if(metrics.inches >= 9){
			colNum = 7;
		}
		
		if(PaintScreen.paidLevel < 5){
			this.levelIndex = 0;
			this.maxTrackCount = 10;
			this.maxOccurs = 2;
		}
		else
		{
			Integer lastLevelObject = (Integer)GameSettings2.instance.getValue("VAR_TRACKS_LEVEL");
			
			if ((lastLevelObject == null) || (lastLevelObject.intValue() == 0)) {
				this.levelIndex = 0;
				this.maxTrackCount = 10;
				this.maxOccurs = 2;
			} else if (lastLevelObject.intValue() == 1) {
				this.levelIndex = 1;
				this.clusterGenerator.configure(10, 1, colNum, true, (Vector) null);
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else if (lastLevelObject.intValue() == 2) {
				this.levelIndex = 2;
				this.clusterGenerator.configure(50, 1, colNum, true, (Vector) null);
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else if (lastLevelObject.intValue() == 3) {
				this.levelIndex = 3;
				this.clusterGenerator.configure(100, 1, colNum, true, (Vector) null);
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else if (lastLevelObject.intValue() == 4) {
				this.levelIndex = 4;
				this.clusterGenerator.configure(1000, 1, colNum, true, (Vector) null);
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else if (lastLevelObject.intValue() == 5) {
				this.levelIndex = 5;
				this.clusterGenerator.configure(2000, 1, colNum, true, (Vector) null);
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else if (lastLevelObject.intValue() == 6) {
				this.levelIndex = 6;
				this.clusterGenerator.configure(3000, 1, colNum, true, new String[]{
					"2",
					"4",
					"6",
					"8",
					"10",
					"12",
					"14",
					"16",
					"18",
					"20",
					"22",
					"24",
					"26",
					"28",
					"30",
					"32",
					"34",
					"36",
					"38",
					"40"
				});
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			} else {
				this.levelIndex = 7;
				this.clusterGenerator.configure(3000, 1, colNum, true, new String[]{
						"1",
						"3",
						"5",
						"7",
						"9",
						"11",
						"13",
						"15",
						"17",
						"19",
						"21",
						"23",
						"25",
						"27",
						"29",
						"31",
						"33",
						"35",
						"37",
						"39"
					});
				this.maxTrackCount = 2;
				this.maxOccurs = 1;
				
				this.clearTrains();
			}
			
			prepareShow();
		}
		
		this.onCommand("more");
	}
}
