/*
 * Builds the game-selection menu as a grid of tiles and shows ads from it. The constructor fills
 * gameNames and buttons from Navigator's screen enumeration and picks a rows-by-columns grid from
 * the item count. createGridMetrics turns that grid into cell size, gaps and origin for the
 * current orientation, and both layoutContent and loadThumbnails use it. refresh loads the
 * background and thumbnails and then starts a repaint thread, while onShow clears the running
 * flag, releases those images and empties buttons. showAd chooses an ad channel by index, stores
 * the ad server's reply in settings, and stamps lastAdTime only when an ad was shown.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends PaintScreen {
	public static String playCountKey = "games_entered";
	Image[] thumbnails = null;
	Image backgroundImage = null;
	Vector gameNames = new Vector();
	Rect3[] cells = null;

	int rowCount = 3;
	int columnCount = 5;
	
	public static AdManager adManager=null;
	private static long lastAdTime=0;
	long unusedTime=0;
	int pageCount=1;
	int currentPage2=0;
	
	private static long lastShownTime=-1;

	/**
	 * Each pair holds a bundled icon file name as key and a store package id as value; the
	 * fallback branch of showAd steps through them in order.
	 */
	private static Pair[] adEntries = {new Pair("animals_icon.png","org.pelbelix.android.com.welvitro.mobile.train.Init5"),
		new Pair("dinos_icon.png","org.pelbelix.android.welvitro.kids.toddlers.games.educational.Dinosaurs"),
		new Pair("easter.png","org.pelbelix.android.welvitro.kids.toddlers.games.educational.farm.animals.Easter"),
		new Pair("tootooni.jpg","org.pelbelix.android.com.welvitro.mobile.train.Init"),
		new Pair("christmas-paid-icon.png","org.pelbelix.android.com.welvitro.mobile.train.Init3"),
		new Pair("welvitro-gamepack-xmas-P.png","org.pelbelix.android.com.welvitro.mobile.train.Init2")
	};
	/**
	 * The starting point is random per run, and showAd increments before use, so the first bundled
	 * ad shown is the entry after this index.
	 */
	private static int adIndex = new Random(System.currentTimeMillis()).nextInt(adEntries.length);

	/**
	 * Static entry point so code outside an instance method can trigger the rating check on a
	 * given menu.
	 */
	static void runFeedback(MenuCanvas menuCanvas2) {
		menuCanvas2.promptFeedback();
	}
	
	// Asks once for a rating after the player has entered enough games
	private void promptFeedback() {
		// Null when the play count was never stored, which skips the prompt.
		Integer res = (Integer)GameSettings2.instance.getValue(MenuCanvas.playCountKey);
		if (res != null && res >= 100) {			
			if (GameSettings2.instance.getValue("feedback_1_once") == null) {
				// The prompt proceeds only when send returns "error". Saving the flag before
				// calling rate means any later call finds it set and never prompts again.
				if ("error".equals(TFile.send("https://promo.example/PromoServer?",new String[]{"action","test"}))) {
					GameSettings2.instance.setValue("feedback_1_once","ok");
					GameSettings2.instance.save2();
					// The smaller screen side is used as both dimensions, so the rating view is
					// square.
					int genericSize = Math.min(getWidth(),getHeight());
					TFile.rate(debugEnabled?SplashMenu.userNote:SplashMenu.userTag,genericSize,genericSize,new RateCallbackHandler(MenuCanvas.this));
				}
			}
		}
	}
	
	static long getLastShownTime() {return lastShownTime;}
	static long setLastShownTime(long val) {lastShownTime = val;return val;}
	
	/**
	 * Chooses the ad source by bannerIndex: 0, 1 and 2 each use their own show and load calls, 3
	 * repeats the calls of 1, and any other value opens an AdScreen for the next bundled entry.
	 * When a network ad shows, the server reply becomes Init.hasAdsOrder and the "adorder"
	 * setting. The next ad is loaded whether or not this one showed. Returns whether an ad was
	 * shown.
	 */
	public boolean showAd(String game,int bannerIndex,String caption) {
		boolean res=true;
		long now=System.currentTimeMillis();
		if (now-lastAdTime < 1000*30) {
		}

		if (bannerIndex == 0) {
			res = TFile.showAd();
			if (res) {
				// An impression is logged only when analytics exists and the screen has a name.
				if (InitFree.analytics != null && getName() != null) {
					InitFree.analytics.setAdImpression("admob");
				}
				Init.hasAdsOrder=TFile.send("http://ads.example/AdServer?", new String[]{"game",game,"pas","true","las","false"});
				GameSettings2.instance.setValue("adorder", Init.hasAdsOrder);
				try {
					TFile.loadAd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					TFile.loadAd();					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (bannerIndex == 1) {
			res=TFile.showAd2();
			if (res) {
				if (InitFree.analytics != null && getName() != null) {
					InitFree.analytics.setAdImpression("mopub");
				}
				Init.hasAdsOrder=TFile.send("http://ads.example/AdServer?", new String[]{"game",game,"mopub","true","las","false"});
				GameSettings2.instance.setValue("adorder", Init.hasAdsOrder);
				try {
					TFile.loadAd2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					TFile.loadAd2();					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (bannerIndex == 2) {
			res=TFile.showAd3();
			if (res) {
				if (InitFree.analytics != null && getName() != null) {
					InitFree.analytics.setAdImpression("leadbolt");
				}
				Init.hasAdsOrder=TFile.send("http://ads.example/AdServer?", new String[]{"game",game,"leadbolt","true","las","false"});
				GameSettings2.instance.setValue("adorder", Init.hasAdsOrder);
				try {
					TFile.loadAd3();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					TFile.loadAd3();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (bannerIndex == 3) {
			res=TFile.showAd2();
			if (res) {
				if (InitFree.analytics != null && getName() != null) {
					InitFree.analytics.setAdImpression("mopub");
				}
				Init.hasAdsOrder=TFile.send("http://ads.example/AdServer?", new String[]{"game",game,"mopub","true","las","false"});
				GameSettings2.instance.setValue("adorder", Init.hasAdsOrder);
				try {
					TFile.loadAd2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					TFile.loadAd2();					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Fall back to a locally bundled ad for one of the other games
			adIndex++;
			// Wraps around the list: with six entries, index 5 becomes 6 and then 0.
			if (adIndex >=adEntries.length) { adIndex=0;}
			if (InitFree.analytics != null && getName() != null) {
				InitFree.analytics.setAdImpression("local");
			}
			try {
				Init.hasAdsOrder=TFile.send("http://ads.example/AdServer?", new String[]{"game",game,"pas","false","las","true"});
				// send gives null when the ad server can't be reached; the bundled ad still shows.
				if (Init.hasAdsOrder != null) GameSettings2.instance.setValue("adorder", Init.hasAdsOrder);
				
				// The link appends the package id of the chosen entry to the store address.
				AdScreen win = new AdScreen("ad_x","link:https://play.google.com/store/apps/details?id="+adEntries[adIndex].value,caption);
				res= true;
				int genericSize = Math.min(getWidth(),getHeight());
				// The image path is prefixed with a size key for the square side, so an 800x480
				// screen asks for the 480x480 variant.
				win.adImage = loadImage2(formatSizeKey(genericSize, genericSize)+"/"+adEntries[adIndex].key);
				ScreenNavigator.resetAndShow(win);
			} catch (Exception e) {
				// Any failure in the bundled path reports no ad, so lastAdTime keeps its old
				// value.
				res = false;
				e.printStackTrace();
			}
		}
		
		if (res) {
			lastAdTime=now;
		} 
		return res;
	}
	
	/**
	 * initGames runs before either thread starts, so gameNames and buttons are already filled. The
	 * promo reward and cleanup run only when ads are enabled; otherwise the rate prompt is
	 * offered.
	 */
	public MenuCanvas() {
		setName("menu");
		initGames();
		new Thread(new OwnerTask(MenuCanvas.this)).start();
		if (adManager != null) {
			if (Init.hasAds) {
				adManager.offerPromoReward();
				new Thread(new CleanupTask(MenuCanvas.this)).start();				
			} else {
				adManager.showRatePrompt();
			}
		}
	}
	
	private Thread thread=null;
	FrameTimer repaintCommand = new FrameTimer("repaint()");
	Font font = Fonts.proportionalLarge;
	
	public void initGames() {
		// Screens under 6 inches or below 240 dpi get the medium font instead of the large one.
		if (TFile.getMetrics().inches < 6 || TFile.getMetrics().densityDpi < 240) {
			font = Fonts.proportionalMedium;
		}
		
		showScore=false;
		timers.addElement(repaintCommand);

		Enumeration e = Navigator.screenEnumeration();
		nextEnabled = false;
		prevEnabled = false;
		showAddButton = false;
		showEraser = false;
		showExtra = false;
		// idx counts screens plus inserted page buttons, and each button receives idx-1 as its
		// slot position.
		int idx = 0;
		while (e.hasMoreElements()) {
			idx++;
			CyclicItem screen = (CyclicItem)e.nextElement();
			
			gameNames.addElement(screen.name);
			
			// With more than one page, a nextPage button is inserted after each full page of
			// rowCount*columnCount slots. Trace with 15 slots: the 15th screen gives idx 15, so
			// nextPage15 takes slot 14, idx becomes 16, and the screen takes slot 15.
			if (pageCount > 1 && idx > 0 && idx%(rowCount*columnCount) == 0) {
				buttons.addElement(new AdMenuItem(this,0,0,"nextPage"+idx,0,0,idx-1));
				idx++;
			}
			AdMenuItem item = new AdMenuItem(this,0,0,screen.name,0,0,idx-1);
			buttons.addElement(item);
		}

		if (pageCount > 1) {
			// A final nextPage button closes the last page.
			buttons.addElement(new AdMenuItem(this,0,0,"nextPage"+idx,0,0,idx-1));
		}
		
		int itemCount = gameNames.size();
		if (pageCount > 1) {
			// This is the count per page plus one slot for the page button; for example, 20 games
			// on 2 pages gives 11.
			itemCount = itemCount/pageCount + 1;
		}
		// Picks a grid from the item count, for example 7 items give 2x4 and 13 give 3x5. Counts
		// above 24 keep the current rowCount and columnCount.
		if (itemCount <= 4) {
			rowCount = 2;
			columnCount = 2;
		}
		if (itemCount > 4 && itemCount <= 6) {
			rowCount = 2;
			columnCount = 3;
		} else if (itemCount <= 8) {
			rowCount = 2;
			columnCount = 4;
		} else if (itemCount <= 10) {
			rowCount = 2;
			columnCount = 5;
		} else if (itemCount <= 12) {
			rowCount = 3;
			columnCount = 4;
		} else if (itemCount <= 15) {
			rowCount = 3;
			columnCount = 5;
		} else if (itemCount <= 18) {
			rowCount = 3;
			columnCount = 6;
		} else if (itemCount <= 20) {
			rowCount = 4;
			columnCount = 5;
		} else if (itemCount <= 24) {
			rowCount = 4;
			columnCount = 6;
		}
	}
	/**
	 * Holds the size key of the last drawn background; onSizeChanged empties it to force a redraw.
	 */
	String lastBackgroundKey="";
	@Override
	protected void drawContent(ClippedGraphics g) {
			g.setClipRegion(new Rect3(0,0,getWidth(),getHeight()));
			g.setClip(0,0,getWidth(),getHeight());
			if (frameImage != null) {
				// Redraw the background only when the screen size changed
				String key="BWP:"+getWidth()+":"+getHeight()+";";
				// The key ends with ";", so one size can't match as a prefix of another, such as
				// width 80 against 800.
				if (!lastBackgroundKey.startsWith(key)) {
					g.drawImage(frameImage, getWidth()/2,getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
					lastBackgroundKey=key;
				}
			}
	}

	/**
	 * Landscape screens use rows by columns, and portrait screens swap them. Cells fill 19/20 of
	 * the screen above 6 inches, or 18/20 minus one pixel otherwise. The leftover space is split
	 * into columns+1 gaps, and the origin centers the block. Example with width 800 and 5 columns
	 * on a small screen: cell 143, total 715, gap 14, originX (800-771)/2=14.
	 */
	public GridLayout createGridMetrics() {
		GridLayout metrics = new GridLayout(this);
		if (getWidth() > getHeight()) {
			metrics.rows = rowCount;
			metrics.columns = columnCount;
		} else {
			metrics.rows = columnCount;
			metrics.columns = rowCount;
		}
		if (TFile.getMetrics().inches > 6) {
			int cellWidth = 19*getWidth()/20/metrics.columns;
			int cellHeight = 19*getHeight()/20/metrics.rows;
			metrics.cellWidth = cellWidth;
			metrics.cellHeight = cellHeight;
			int textWidth = metrics.cellWidth*metrics.columns;
			int textHeight = metrics.cellHeight*metrics.rows;
			int spacingX = (getWidth()-textWidth)/(metrics.columns+1);
			int spacingY = (getHeight()-textHeight)/(metrics.rows+1);
			metrics.gapX = spacingX;
			metrics.gapY = spacingY;
			metrics.originX = (getWidth()-(textWidth+(metrics.columns-1)*metrics.gapX))/2;
			metrics.originY = (getHeight()-(textHeight+(metrics.rows-1)*metrics.gapY))/2;
		} else {
			int cellWidth = 18*getWidth()/20/metrics.columns;
			int cellHeight = 18*getHeight()/20/metrics.rows;
			metrics.cellWidth = cellWidth-1;
			metrics.cellHeight = cellHeight-1;
			int textWidth = metrics.cellWidth*metrics.columns;
			int textHeight = metrics.cellHeight*metrics.rows;
			int spacingX = (getWidth()-textWidth)/(metrics.columns+1);
			int spacingY = (getHeight()-textHeight)/(metrics.rows+1);
			metrics.gapX = spacingX;
			metrics.gapY = spacingY;
			metrics.originX = (getWidth()-(textWidth+(metrics.columns-1)*metrics.gapX))/2;
			metrics.originY = (getHeight()-(textHeight+(metrics.rows-1)*metrics.gapY))/2;
		}
		return metrics;
	}
	
	@Override
	public void layoutContent() {
			GridLayout metrics = createGridMetrics();
			// Hide all buttons off screen before placing the visible ones
			for (int i=0; i < buttons.size(); i++) {
				AdMenuItem item = (AdMenuItem)buttons.elementAt(i);
				item.left = -2000;
				item.top = -2000;
				item.width = 10;
				item.height = 10;
			}
			// With more than 8 games, the grid shows the page at currentPage2 starting from slot
			// page*rows*columns.
			if (gameNames.size() > 8) {
				int idx=0+currentPage2*(metrics.rows*metrics.columns);
				for (int i=0; i < metrics.rows; i++) {
					for (int j=0; j < metrics.columns; j++) {
						if (idx < buttons.size()) {
							AdMenuItem item = (AdMenuItem)buttons.elementAt(idx);
							// A page button always goes to the bottom-right cell, whatever the
							// loop position.
							if (item.label.startsWith("nextPage")) {
								item.left = metrics.originX+(metrics.columns-1)*metrics.cellWidth + (metrics.columns-1)*metrics.gapX;
								item.top = metrics.originY+(metrics.rows - 1)*metrics.cellHeight + (metrics.rows - 1)*metrics.gapY;
							} else {
								item.left = metrics.originX+metrics.cellWidth*j + metrics.gapX*j;
								item.top = metrics.originY+metrics.cellHeight*i + metrics.gapY*i;
							}
							item.width = metrics.cellWidth;
			                item.height = metrics.cellHeight;
						}
						idx++;
					}
				}
			} else {
				// Few games: two rows inside a centered square, second row centered
				int genericSize = Math.min(getWidth(),getHeight());
				// The margin is genericSize/40 and the top row holds ceil(n/2) tiles. For 5 games
				// in a 480 square this gives a margin of 12, 3 top tiles in 160-wide slots and
				// 240-high rows, so each tile is 136x216.
				int columnWidth = genericSize/40;
				int columnWidth2 = this.gameNames.size()/2+this.gameNames.size()%2;
				int columnWidth3 = genericSize/columnWidth2;
				int columnWidth4 = genericSize/2;
				int deltaX = (getWidth() - genericSize)/2;
				int deltaY = (getHeight() - genericSize)/2;
				int x=deltaX;
				int y=deltaY;
				int i=0;
				for (; i < columnWidth2; i++) {
					AdMenuItem item = (AdMenuItem)buttons.elementAt(i);
					item.left = x+columnWidth;
					item.top = y+columnWidth;
					item.width = columnWidth3-columnWidth*2;
	                item.height = columnWidth4-columnWidth*2;
	                
					x+=columnWidth3;
				}
				// The second row is shifted by half a slot for each tile it lacks; with 5 games
				// that is (3-2)*160/2=80.
				x=deltaX+(columnWidth2-this.gameNames.size()/2)*columnWidth3/2; 
				y=deltaY+columnWidth4;
				for (; i < this.gameNames.size(); i++) {
					AdMenuItem item = (AdMenuItem)buttons.elementAt(i);
					item.left = x+columnWidth;
					item.top = y+columnWidth;
					item.width = columnWidth3-columnWidth*2;
	                item.height = columnWidth4-columnWidth*2;
	                
					x+=columnWidth3;
				}
			}
	}

	public static String menuPath = "/menu";
	public static String backgroundFileName = "wood.jpg";
	public static String overlayName = null;
	Image overlayImage = null;
	/**
	 * Loads one thumbnail per game name, sized to a square of the larger cell side. The "free"
	 * entry comes from the theme path. A failed load leaves null in that slot.
	 */
	public void loadThumbnails() {
		GridLayout metrics = createGridMetrics();
			thumbnails = new Image[this.gameNames.size()];
			for (int i = 0; i < this.thumbnails.length; i++) {
				thumbnails[i] = null;
				try {
					int genericSize2 = Math.max(metrics.cellWidth,metrics.cellHeight);
					String path = (String)gameNames.elementAt(i);
					if ("free".equals(path)) {
						thumbnails[i] = loadImage2(formatSizeKey(genericSize2, genericSize2) + ""+themePath+"/free.jpg");						
					} else {
						thumbnails[i] = loadImage2(formatSizeKey(genericSize2, genericSize2)+ menuPath +"/"+path+".jpg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (overlayName != null) {
				int genericSize2 = Math.max(metrics.cellWidth,metrics.cellHeight);
				try {
					overlayImage = loadImage2(formatSizeKey(genericSize2, genericSize2) + themePath+"/"+overlayName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Releases every loaded thumbnail and the overlay, then drops the references so refresh can
	 * load them again.
	 */
	public void releaseThumbnails() {
		for (int i = 0; i < this.thumbnails.length; i++) {
			try {
				if (this.thumbnails[i] != null) {
					PaintScreen.releaseImage(this.thumbnails[i]);
					thumbnails[i] = null;
				}
			} catch (Exception e) {}
		}
		thumbnails = null;		
		if (overlayImage != null) {
			PaintScreen.releaseImage(overlayImage);
			overlayImage = null;
		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		// Emptying the key makes drawContent redraw the background at the new size.
		setWidth(width);
		setHeight(height);
		lastBackgroundKey = "";
	}
	
	@Override
	protected boolean pointerClickedAt(int x,int y) {
		if (super.pointerClickedAt(x,y)) {
			return true;
		}
		return false;
	}

	@Override
	public void start() {
	}

	@Override
	public void onShow() {
		// The running flag is cleared before the images are released.
		super.onShow();
		onPauseHook();
		releaseThumbnails();
		if (backgroundImage != null) {
			try {
				PaintScreen.releaseImage(backgroundImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (frameImage != null) {
			try {
				PaintScreen.releaseImage(frameImage);
			} catch (Exception e) {
				PaintScreen.logLine("BS "+e);
			} finally {
				// The reference is dropped even if release throws, so refresh loads a new
				// background.
				frameImage = null;
			}
		}
		buttons.removeAllElements();
	}

	@Override
	public void refresh() {
		super.refresh();
		// The background loads only when absent, using the largest size key.
		if (frameImage == null) {
			try {
				frameImage = loadImage2(getMaxKey()+themePath+"/"+backgroundFileName);
			} catch (Exception e) {
				PaintScreen.logLine("BS "+e);
			}
		} 
		
		if (Init.hasAds) {
		}
		
		// Thumbnails load before onReadyHook starts the repaint thread.
		loadThumbnails();
		onReadyHook();
		PaintScreen.unlock((String)defaultValues.get("welcome"));
	}
	
	@Override
	public void onPauseHook() {
		running = false;
	}
	
	@Override
	public void onReadyHook() {
		running = true;
		// Each call creates and starts a new repaint thread at maximum priority.
		thread = new RepaintThread3(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

}
