/*
 * Runs the game as a MIDlet. The constructor sets static PaintScreen and SplashMenu values and the
 * configuration, while startApp, pauseApp and stop drive the lifecycle through appStatus. The
 * first startApp, with appStatus 0, loads the languages, sets the ServerCallTask transport flags
 * from storeMode, and creates and starts the ExitTask engine; later calls only resume it. pauseApp
 * saves the pause time and, when a PaintScreen is on top, its name. Every start adds one to the
 * times-played count that stop and showFree read.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.CollectionStore;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Init extends MIDlet {

	public Init() {
		PaintScreen.minZoom = 1;

		PaintScreen.debugEnabled = false;
		PaintScreen.fillMode = 600;

		GameConfig gcfg = new GameConfig();
		gcfg.initConfiguration();

		SplashMenu.userTag = "org.pelbelix.android.com.welvitro.mobile.train.Init";
		SplashMenu.userNote = "org.pelbelix.android.com.welvitro.mobile.train.InitFree";
	}

	static Class cachedEuClass;
	static Class cachedRuClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// 0 = closed, 1 = running, 2 = paused
	public static int appStatus = 0;
	/**
	 * Both are set only on first start, to 0 and 4; storeMode 4 selects the socket, no-post branch
	 * in startApp.
	 */
	private static int pendingMode = -1;
	private static int storeMode = -1;

	private static boolean firstRun = false;
	private static String pendingUrl = null;
	public static MIDlet currentMidlet = null;

	public static boolean hasAds = false;
	public static String hasAdsOrder = null;

	public static final String languages[] = { "en", "ru", "de", "es", "fr",
			"it", "ko", "no", "sw", "cz", "cn", "el", "tu", "ta", "ja", "in",
			"hi", "ar" };

	private Navigator gameEngine = null;

	/**
	 * Sends one platformRequest string of fields joined by the NUL character. The fields are an
	 * optional quit prefix with demo, the two SplashMenu names, a thank-you message, the localized
	 * buy and quit labels, and the times-played count, which defaults to 0.
	 */
	public static void showFree(boolean quit) throws ConnectionNotFoundException {

		AppGlobals.dataCache
				.getString(SplashMenu.adPaidKey);

		Integer i = (Integer) GameSettings2.instance
				.getValue(GameSettings2.timesPlayedKey);
		if (i == null) {
			i = new Integer(0);
		}
		currentMidlet.platformRequest((quit ? "quit" : "")
				+ "demo\0"
				+ SplashMenu.userTag
				+ "\0"
				+ SplashMenu.userNote
				+ "\0"
				+ "Thank you for playing the game. \nPlease consider supporting us by rating our game. \n"
				+ "\0"
				+ AppGlobals.dataCache
						.getString("startmenu.buy")
				+ "\0"
				+ AppGlobals.dataCache
				.getString("startmenu.quit") + "\0" + i);
	}

	/**
	 * Only resets appStatus, so the next startApp takes the first-start branch again.
	 */
	protected void destroyApp(boolean arg0) {
		appStatus = 0;
	}

	protected void pauseApp() {

		// Each step sits in its own try, so one failure does not skip the rest of the pause work.
		try {
			GameSettings2.instance.setValue("time_paused", new Long(
					System.currentTimeMillis()));
			GameSettings2.instance.save2();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}

		try {
			ScreenNavigator.notifyListeners("init", "pause");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}

		// Set before the engine pauses, so appStatus reads 2 even if pause throws.
		appStatus = 2;
		
		try {
			gameEngine.pause();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}

		try {		
			Object o = ScreenNavigator.peekScreen();
			if (o != null) {
				Class c;
				// The class is loaded by name once and cached; isAssignableFrom also accepts any
				// subclass of PaintScreen.
				if (cachedRuClass == null) {
					c = loadClass("com.welvitro.mobile.train.PaintScreen");
					cachedRuClass = c;
				} else
					c = cachedRuClass;
				if (c.isAssignableFrom(o.getClass())) {
					// Records that the app paused and which screen was on top, then saves straight
					// away.
					GameSettings2.instance.setValue(GameSettings2.lifecycleKey, GameSettings2.pausedValue);

					PaintScreen bs = (PaintScreen) o; // safe cast
					GameSettings2.instance.setValue(GameSettings2.pausedAtKey, bs.getName());

					GameSettings2.instance.save2();
				}
			}
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}

	}

	protected void startApp() {

		// Runs on first start and on every resume, so the canvas is made current again each time.
		Display.getDisplay(this).setCurrent(GameCanvas2.instance);
		GameCanvas2.display = Display.getDisplay(this);

		// The key is built from fillMode; the 600 set in the constructor gives APP_VERSION_600.
		GameSettings2.instance.setValue("APP_VERSION_" + PaintScreen.fillMode, "installed");

		// appStatus 0 means a fresh start; otherwise the app is resuming after pauseApp.
		if (appStatus == 0) {
			currentMidlet = this;
			firstRun = false;

			pendingMode = 0;
			storeMode = 4;

			ServerCallTask.retryTimeoutMs = 60000;
			ServerCallTask.retryEnabled = true;

			GameSettings.soundEnabled = false;
			GameSettings.maxCount = 5;

			EventLog.INSTANCE.setDisabled(true);
			EventLog.INSTANCE.setConsoleEnabled(false);

			// Every listed language is loaded, then the saved one, or en when none is saved, is
			// loaded last.
			for (int j = 0; j < languages.length; j++)
				AppGlobals.dataCache.loadLanguage(getClass(), languages[j],
						null);

			String locale = (String) GameSettings2.instance
					.getValue("language");
			if (locale == null) {
				locale = "en";
			}
			AppGlobals.dataCache
					.loadLanguage(getClass(), locale, null);

			AppGlobals.midlet = this;

			// Store and Socket Value
			if (storeMode == 0) {
				ServerCallTask.useSocket = true;
				ServerCallTask.usePost = true;
				ServerCallTask.useEncryption = true;
				ServerCallTask.useCompression = false;
			} else if (storeMode == 4) {
				ServerCallTask.useSocket = true;
				ServerCallTask.usePost = false;
				ServerCallTask.useEncryption = false;
				ServerCallTask.useCompression = false;
			} else if (storeMode == 3) {
				ServerCallTask.useSocket = false;
				ServerCallTask.usePost = false;
				ServerCallTask.useEncryption = true;
				ServerCallTask.useCompression = false;
			}

			// The engine is resumed and registered as the shared ScriptedScreen instance before
			// start is called.
			gameEngine = new ExitTask(this);
			gameEngine.resume();
			ScreenNavigator.setMidlet(this);

			ScriptedScreen.sharedInstance = gameEngine;

			ScreenContainer.debugOutlines = false;

			GameCanvas2.flag = false;

			// The SoundController is registered only when alternate icons are off; it then
			// receives the init pause and resume notices.
			if (!PaintScreen.useAltIcons)
			{
				SoundController sc = new SoundController(this);
				ScreenNavigator.addListener("init", sc);
			}

			gameEngine.start();

		} else { // user resumed from phone pause
			onResumeHook();

			ScreenNavigator.notifyListeners("init", "resume");

			// Only a full, unpaid build can be sent back to the menu; any other build just
			// resumes.
			if (SplashMenu.fullVersion && SplashMenu.paidVersion == false) {
				GameSettings2.instance.load2();
				Long v = (Long) GameSettings2.instance
						.getValue("time_paused");

				// paused less than 5 min ago
				if (v != null && (v.longValue() + 300000L) > System.currentTimeMillis()) {
					gameEngine.resume2();
				} else {

					gameEngine.resume2();
					try {
						Class c;
						if (cachedEuClass == null) {
							c = loadClass("com.welvitro.mobile.train.MenuCanvas");
							cachedEuClass = c;
						} else
							c = cachedEuClass;
						ScreenNavigator.resetAndShow((MenuCanvas) Navigator
								.instantiate(c));
					} catch (java.lang.Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				gameEngine.resume2();
			}
		}
		// Set after both branches so that a later pause and start takes the resume path.
		appStatus = 1;

		try {
			CollectionStore.instance.load();
		} catch (java.lang.Exception ex) {
			ex.printStackTrace();
		}

		// Every start, resumes included, adds one to the saved times-played count; for example, 5
		// becomes 6.
		try {
			Integer i = (Integer) GameSettings2.instance
					.getValue(GameSettings2.timesPlayedKey);
			if (i == null) {
				i = new Integer(0);
			}
			Integer j = new Integer(i.intValue() + 1);
			GameSettings2.instance.setValue(GameSettings2.timesPlayedKey, j);
			GameSettings2.instance.save2();
		} catch (java.lang.Exception ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * Called with no argument, stop cleans up and then quits.
	 */
	public void stop() {
		stop(true);
	}

	public void stop(boolean exit) {

		// The quit state is saved before any cleanup so it persists even if a later step fails.
		GameSettings2.instance.setValue(GameSettings2.lifecycleKey, GameSettings2.quitValue);
		
		GameSettings2.instance.save2();

		try {
			EventLog.INSTANCE.close();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			EventLog.INSTANCE.log("Error " + this.getClass().getName() + ", "
					+ e.getMessage());
		}

		// Each cleanup step is wrapped, so a failure is logged and the remaining steps still run.
		try {
			try {
				AppGlobals.toolkitState.stopAll();
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				EventLog.INSTANCE.log("Error " + this.getClass().getName() + ", "
						+ e.getMessage());
			}

			try {
				ScreenNavigator.clearStack();
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				EventLog.INSTANCE.log("Error " + this.getClass().getName()
						+ ", " + e.getMessage());
			}

			try {
				destroyApp(true);
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				EventLog.INSTANCE.log("Error " + this.getClass().getName()
						+ ", " + e.getMessage());
			}

			Integer i = (Integer) GameSettings2.instance.getValue(GameSettings2.timesPlayedKey);
			if (i == null) {
				i = new Integer(0);
			}

			String polledRate = (String) GameSettings2.instance.getValue("rated");

			boolean isDebug = PaintScreen.debugEnabled;

			// The rating prompt replaces a plain quit only after more than 5 plays, with rated not
			// done and debugEnabled true; for example, 6 plays with rated unset and debug on calls
			// showFree(true).
			if (i.intValue() > 5 && !"done".equals(polledRate) && isDebug) {
				showFree(true);
			} else {
				platformRequest("quit");
			}

		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Subclasses may override this hook; it runs on resume before the listeners get the resume
	 * notice.
	 */
	protected void onResumeHook() {
		// empty
	}
}
