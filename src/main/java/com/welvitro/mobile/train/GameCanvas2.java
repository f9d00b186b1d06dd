/*
 * Runs the app's single full-screen canvas. It holds the current ScreenContainer, paints it and
 * any queued Scene effects under a shared render lock, and turns raw key and pointer events into
 * calls on that screen. The static block measures the screen with a temporary canvas before the
 * singleton is built, and getWidth and getHeight return those stored sizes. Pointer events carry a
 * pointer id packed into their coordinates. Each id keeps a ContactState from press through drag
 * to release, and that state decides whether a release counts as a click or as a drag-drop.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends Canvas {
	public static boolean flag = false;
	public static InputRecorder recorder = new InputRecorder();
	/**
	 * Added to the measured height in the static block; it is declared above that block, so it is
	 * already set when the block reads it.
	 */
	public static int topOffset = 0;
	public static ThreadLock renderLock = new ThreadLock();
	public boolean useBuffer = true;
	public boolean flagB = false;
	public ScreenContainer currentScreen = null;
	private Vector commands = new Vector();
	private boolean flagE = false;
	private Scene overlay = null;
	private boolean inputBlocked = false;
	private BusyIndicator popup = null;
	public boolean flagI =false;
	public long lastTime = 0;
	/**
	 * A queue of Scene effects in which only the head is painted; each access here synchronizes on
	 * the vector itself.
	 */
	public final Vector pendingEffects = new Vector();
	public boolean destroyed = false;
	private static int screenWidth;
	private static int screenHeight;
	static{
		// measure the full screen with a temporary canvas
		Canvas cv = new SplashCanvas();  
		cv.setFullScreenMode(true);
		screenWidth = cv.getWidth();
		screenHeight = cv.getHeight()+topOffset;
		if(!cv.hasPointerEvents()){
		  // no touch screen: navigate with the keys
		  Resources.current.setKeyNavigation(true);
		  Resources.current.setLeftKeys(new int[]{-6});
		  Resources.current.setRightKeys(new int[]{-7,-5});
		}
	}	
	/**
	 * Created after the static block, so the screen size is already measured when the constructor
	 * runs.
	 */
	public static final GameCanvas2 instance = new GameCanvas2();
	public static Display display = null;
	private static final Object staticLock = new Object();
	/**
	 * Indexed by pointer id, so ids must be below 256.
	 */
	ContactState[] pointerStates = new ContactState[256];
	private GameCanvas2() {
		super();
		// Turns off the back buffer that the field initializer turned on, so paint draws straight
		// to the canvas unless useBuffer is set again.
		this.useBuffer = false;
		this.setFullScreenMode(true);
		if(useBuffer && (backBuffer==null)){
			backBuffer = Image.createImage(this.getWidth(),this.getHeight());
		}
	}
	public Image backBuffer;
	/**
	 * Sizes the screen to the stored dimensions, drops cached drag images, marks the screen ready
	 * and lays it out before repainting; transitionIndex is not read.
	 */
	public void setScreen(ScreenContainer screen,int transitionIndex) {
		if (ScreenNavigator.getDisplay().getCurrent() != this) {
			ScreenNavigator.getDisplay().setCurrent(this);
		}
		screen.setWidth(screenWidth);
		screen.setHeight(screenHeight);
		screen.onPointerMoved(screenWidth, screenHeight);
		AppGlobals.imageCache.clear(
				AppGlobals.cachedDragTempImagesKey);
		currentScreen = screen;
		((ScreenContainer)currentScreen).ready = true;
		currentScreen.layoutChildren();
		refresh();
	}

	@Override
	public void addCommand(Command c) {
		commands.addElement(c);
		super.addCommand(c);
	}

	public ScreenContainer getScreen() {
		return currentScreen;
	}


	public void refresh(){
		repaint();
	}

	/**
	 * Sets the head effect running if it is paused; paint then resets and dequeues a running head
	 * instead of drawing it.
	 */
	public void finishEffects() {
		synchronized (pendingEffects) {
			for (int i = 0; i < pendingEffects.size(); i++) {
				Scene ae = (Scene) pendingEffects.elementAt(0);
				if (ae.isPaused()) {
					ae.running = true;
				}
			}
		}
	}

	public void clearCommands() {
		super.setCommandListener(null);
		for (int i = 0; i < commands.size(); i++) {
			super.removeCommand((Command) commands.elementAt(i));
		}
		commands.removeAllElements();
	}

	/**
	 * Returns the size measured at startup or at the last sizeChanged, with topOffset included in
	 * the height.
	 */
	@Override
	public int getHeight() {
		return screenHeight;
	}

	@Override
	public String getKeyName(int keyCode) {
		// Logs the call and always returns null.
		System.out.println(">>>"+this.getClass().getName()+" getKeyName");
		return null;
	}

	@Override
	public int getWidth() {
		return screenWidth;
	}

	@Override
	protected void keyPressed(int keyCode) {
		if ((getScreen() != null) && (!inputBlocked)) {
			getScreen().keyPressed(keyCode);
		}
	}

	public void repaintRegion(int x, int y, int width, int height) {
		repaint(x, y, width, height);
	}

	@Override
	public void paint(Graphics g) {
		try {
			Scene ae = null;
			// The lock is held for the whole paint and released in the finally block, also on the
			// early return for a destroyed canvas.
			renderLock.lock();
			if(this.destroyed){
				return;
			}
			try {
				if (getScreen() != null) {
					Graphics ag = null;
					if (useBuffer == true) {
						try {
							ag = this.backBuffer.getGraphics();
						} catch (Exception aex) {
							// If the buffer's graphics cannot be obtained, a new buffer the size
							// of the screen is made and cleared to black.
							this.backBuffer = Image.createImage(screenWidth, screenHeight);
							ag = backBuffer.getGraphics();
							ag.setColor(0x000000);
							ag.fillRect(0,0,screenWidth,screenHeight);
						}
					} else {
						ag = g;
					}
					Rect3 regValue = new Rect3(this.getScreen().getOriginX(), this.getScreen()
							.getOrientation(), this.getScreen().getWidth(), this
							.getScreen().getHeight());
					ClippedGraphics clipG = new ClippedGraphics(ag);
					clipG.setClipRegion(regValue);
					
					getScreen().paint2(clipG);
					
					synchronized (pendingEffects) {
						// A head effect already marked running is reset and dequeued without being
						// drawn this frame.
						if(pendingEffects.size()>0){
							ae = (Scene) pendingEffects.elementAt(0);
							if (ae.running) {
								ae.reset();
								pendingEffects.removeElementAt(0);
								ae = null;
							}
						}
					}
					if(ae!=null) {
						clipG.setClipRegion(regValue);
						// A time of 0 marks an effect that has not started; on its first frame it
						// is stamped with the millisecond clock and started.
						if (ae.time == 0) {
							ae.time = TFile.nanoTimeMs();
							ae.start();
						}
						// While the effect is not done, it is drawn once with frameDelay 100, then
						// the queue head is reset and removed and the effect is ended; once it is
						// done, frameDelay rises by one per paint and stops at 95.
						if (!ae.isDone()) {
							ae.frameDelay = 100;
							ae.paint(clipG);
							synchronized (pendingEffects) {
								if(pendingEffects.size()>0){
									Scene a2 = (Scene) pendingEffects.elementAt(0);
									a2.reset();
									pendingEffects.removeElementAt(0);
									a2 = null;
								}
							}
							ae.end();
						} else {
							if (ae.frameDelay < 95) {
								ae.frameDelay++;
							}
							ae.paint(clipG);
						}
	
					}					
					
					if (this.useBuffer) {
						// Anchor 20 is Graphics.TOP|LEFT, which puts the buffer at the canvas
						// origin.
						g.drawImage(this.backBuffer, 0, 0, 20);
					}
				}
				if (GameCanvas2.recorder.dirty) {
					InputRecorder eq = GameCanvas2.recorder;
					// show a fingerprint at the latest recorded press of each column
					InputRecord[] recs = eq.takeEvents();
					if (recs != null && recs.length > 0) {
						// Ten flags, so record columns must be 0 to 9; type 0 marks a press, as
						// pointerPressed logs it.
						boolean[] done = new boolean[10];
						for (int i = 0; i < done.length; i++) {
							done[i] = false;
						}
						for (int i = recs.length - 1; i >= 0; i--) {
							InputRecord r = recs[i];
							if (r.type == 0) {
								if(done[r.column] == false){
									done[r.column] = true;
									try {
										if(eq.image == null){
											eq.image = Image.createImage("/ui-fingerprint.png");
										}
										try {
										  // Anchor 3 is HCENTER|VCENTER, which centres the image
										  // on the point; if the draw fails, the image is loaded
										  // again and the draw is tried once more.
										  g.drawImage(eq.image, r.offsetY, r.offsetX, 3);
										} catch(Exception ex){
											eq.image = Image.createImage("/ui-fingerprint.png");
											g.drawImage(eq.image, r.offsetY, r.offsetX, 3);
											ex.printStackTrace();
										}
									} finally {
										g.setStrokeStyle(0);
									}
								}
							}
						}
					}
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		} finally {
			renderLock.unlock();
		}
	}
	
	@Override
	protected void pointerDragged(int x, int y) {
		// the pointer id is encoded in multiples of 65536 in x
		int pid = x / 65536;
		// For x = 131172: pid = 2 and x = 100, because 2 × 65536 = 131072.
		x = x - pid*65536;
		if(GameCanvas2.recorder.dirty){
			GameCanvas2.recorder.addEvent(pid,1,x,y,TFile.nanoTimeMs());
		}
		// A drag with no earlier press for this id gets a new state.
		if(pointerStates[pid]==null){
			pointerStates[pid] = new ContactState(this);
		}
		if (getScreen() == null) {
			return;
		}
		if ((this.getScreen().isFocused() == true)
				&& (this.getScreen().getBounds().contains(x, y) == true)) {
			this.pointerStates[pid].delta = null;
			// The movement since this pointer's last recorded position.
			int impulseX = x - pointerStates[pid].impulses.posX;
			int impulseY = y - pointerStates[pid].impulses.posY;
			
			// y is shifted by how far the screen has scrolled since status was saved, and status
			// then takes the new offset.
			int scrolledY = y - (this.getScreen().scrollOffset - pointerStates[pid].status);
			pointerStates[pid].status = (this.getScreen().scrollOffset);
			
			this.getScreen().order = pid;
			this.getScreen().pointerDragged(x, scrolledY, impulseX, impulseY);
			
			pointerStates[pid].impulses.posX = x;
			pointerStates[pid].impulses.posY = y;

		}
	}

	@Override
	protected void pointerPressed(int x, int y) {
		try {
			int pid = 0;
			int px;
			if(y<0){
			  // a negative y carries the pointer id in x and the event kind in y
			  pid = x / 65536;
			  // For x = 65636 and y = -131122: pid = 1, px = 100, flag = 2, y = 50; flag 2 is a
			  // press, 3 a drag and 4 a release.
			  int flag = (y * -1) / 65536;
			  px = x - pid*65536;
			  y = (y * -1) - flag*65536;
			  if(flag == 3){
				  // The raw x is passed on because pointerDragged and pointerReleased decode the
				  // pointer id themselves.
				  pointerDragged(x, y);
				  return;
			  } else if(flag == 4){
				  pointerReleased(x, y);
				  return;
			  } else if(flag != 2){
				  return;
			  }
			 } else {
				 pid = 0;
				 px = x;
		    }

			if(GameCanvas2.recorder.dirty){
			  GameCanvas2.recorder.addEvent(pid,0,px,y,TFile.nanoTimeMs());
			}
			// Each press replaces the pointer's state, so nothing from an earlier gesture carries
			// over.
			this.pointerStates[pid] = new ContactState(this);
			this.pointerStates[pid].lastUpdate = TFile.nanoTimeMs();
			pointerStates[pid].impulses.posX = px;
			pointerStates[pid].impulses.posY = y;
			pointerStates[pid].awake = true;
			pointerStates[pid].canSleep = false;
			if (getScreen() == null) {
				return;
			}

			if ((this.getScreen().isFocused() == true)
					&& (this.getScreen().getBounds().contains(px, y) == true)) {
				((ScreenContainer)getScreen()).modal = true;
				pointerStates[pid].delta = null;
				// forces keeps the press point, which pointerReleased compares with the release
				// point to tell a click from a drag.
				pointerStates[pid].forces = new Point();
				pointerStates[pid].forces.posX = px;
				pointerStates[pid].forces.posY = y;
				this.pointerStates[pid].status = (this.getScreen().scrollOffset);
				this.getScreen().order = pid;
				synchronized (pendingEffects) {
					
					// Effects see the press first; if one takes it, canSleep stays true so the
					// release fires no click, and the screen never receives the press.
					for(int i=0;i<pendingEffects.size();i++){
						Scene ae = (Scene) pendingEffects.elementAt(i);
						if (ae.onPointerPressed(px, y)) {
							pointerStates[pid].canSleep = true;
							return;
						}
					}
				}
				this.getScreen().pointerPressed(px, y);
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		int pid = x / 65536;
		x = x - pid*65536;
		if(GameCanvas2.recorder.dirty){
			GameCanvas2.recorder.addEvent(pid,2,x,y,TFile.nanoTimeMs());
		}
		if(pointerStates[pid]==null){
			pointerStates[pid] = new ContactState(this);
		}
		this.pointerStates[pid].impulses.posX = x;
		this.pointerStates[pid].impulses.posY = y;
		this.pointerStates[pid].awake = false;
		// A release reaches the screen only when a screen is set and input is not blocked.
		if ((getScreen() != null) && (inputBlocked == false)) {
			if (((this.getScreen().isFocused() == true)
					&& (this.getScreen().getBounds().contains(x, y) == true))) {
				((ScreenContainer)getScreen()).modal = false;
				this.pointerStates[pid].delta = new Point();
				this.pointerStates[pid].delta.posX = x;
				this.pointerStates[pid].delta.posY = y;
				// The release y and the press y are both shifted by the scroll since the offset
				// was last saved, so the click test compares like with like.
				int drnTmp = this.getScreen().scrollOffset
						- this.pointerStates[pid].status;
				y = y - drnTmp;
				this.pointerStates[pid].status = (this.getScreen().scrollOffset);
				this.getScreen().order = pid;
				this.getScreen().pointerReleased(x,y);
				this.pointerStates[pid].forces.posY -= drnTmp;
				// the screen may have scrolled while handling the release
				drnTmp = this.getScreen().scrollOffset
						- this.pointerStates[pid].status;
				y = y - drnTmp;
				this.pointerStates[pid].status = (this.getScreen().scrollOffset);
				this.pointerStates[pid].delta.posY = y;
				this.pointerStates[pid].forces.posY -= drnTmp;

				// largest movement that still counts as a click
				int i = ((Integer) Resources.current
						.get(1000001)).intValue();
				int regPos = this.pointerStates[pid].delta.posX - this.pointerStates[pid].forces.posX;
				int regPos2 = this.pointerStates[pid].delta.posY
						- this.pointerStates[pid].forces.posY;
				// A click needs both moves to be strictly inside the threshold: with a threshold
				// of 10, a 9 px shift is a click and a 10 px shift is a drag-drop from the press
				// point to the release point.
				if ((regPos < i) && (regPos > (i * -1)) && (regPos2 < i)
						&& (regPos2 > (i * -1))) {
					// A press that an effect consumed gives no click.
					if (!this.pointerStates[pid].canSleep) {
						this.pointerStates[pid].velocities = new Point(x, y);
						this.pointerStates[pid].sleepTime = TFile
								.nanoTimeMs();
						// Stores how long the press lasted, in milliseconds.
						this.getScreen().lastTouchTime = TFile.nanoTimeMs() - this.pointerStates[pid].lastUpdate;
						this.getScreen().order = pid;
						this.getScreen().pointerClickedAt(x, y);
					}
				} else {
					this.getScreen().order = pid;
					this.getScreen().pointerDragDropped(
							this.pointerStates[pid].forces.posX,
							this.pointerStates[pid].forces.posY,
							this.pointerStates[pid].delta.posX,
							this.pointerStates[pid].delta.posY);
				}
			}
		}
	}

	@Override
	public void removeCommand(Command c) {
		commands.removeElement(c);
		super.removeCommand(c);
	}
	@Override
	protected void sizeChanged(int w, int h) {
		// The new sizes replace the stored ones that getWidth and getHeight return.
		screenWidth = w;
		screenHeight = h;
		if(useBuffer) {
			if(backBuffer!=null){
				// reads the old buffer before it is replaced
				backBuffer.getRGB(null, 0, 3, 0, 0, 3, 3);
			}
			backBuffer = Image.createImage(screenWidth,screenHeight);
		}
		AppGlobals.imageCache.clear(
				AppGlobals.cachedDragTempImagesKey);
		ScreenContainer cs = this.getScreen();
		if(cs!=null){
			cs.ready = true;
			cs.dirty = true;
			cs.onSizeChanged(screenWidth, screenHeight);
			// The screen goes back to the top and is laid out again at the new size; a layout
			// failure is only logged.
			cs.setScrollOffset(0);
			cs.setWidth(this.getWidth());
			cs.setHeight(this.getHeight());
			cs.onPointerMoved(screenWidth, screenHeight);
			try { cs.layoutChildren(); 
			} catch(Exception aex){ aex.printStackTrace(); }
			this.refresh();
		}
	}

}
