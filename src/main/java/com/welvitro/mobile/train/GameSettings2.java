/*
 * Holds the game's tuning values and one shared settings table. Building instance seeds settings
 * with defaults and then calls load2, which hands the table to PreferencesStore; save2 hands it
 * back for storing. sessionSettings is reached only through getSessionValue and setSessionValue
 * and is never passed to the store, so its values last only while the process runs.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

/**
 * Global tuning values set once at class load. Any code may overwrite them later.
 * Also holds persisted settings with their defaults, plus session values that are kept only in memory.
 */
public class GameSettings2 {

	public static int smallGap;
	public static int largeGap;
	public static int rowCount;
	public static float speedLimit;

	static {
		smallGap = 8;
		largeGap = 16;
		rowCount = 5;
		speedLimit = 70;
	}

	/**
	 * Holds startedValue, pausedValue or quitValue; the constructor starts it at startedValue.
	 */
	public static String lifecycleKey = "LIFECYCLE";
	
	public static String startedValue = "STARTED";
	
	public static String pausedValue = "PAUSED";
	
	public static String quitValue = "QUIT";
	
	public static String pausedAtKey = "PAUSEDAT";
	
	public static String timesPlayedKey = "VAR_TIMES_PLAYED";
	
	public static String menuType2Key = "VAR_MENU_TYPE_2";
	
	public static String levelKey = "VAR_LEVEL";
	
	public static String bricksGravityKey = "VAR_BRICKS_GRAVITY";
	
	public static String bricksTopToolbarKey = "VAR_BRICKS_TOPTOOLBAR";
	
	public static String bricksSizeKey = "VAR_BRICKS_SIZE";
	
	public static String bricks2LevelKey = "VAR_BRICKS2_LEVEL";
	
	public static String mathTypeKey = "VAR_MATH_TYPE";
	
	public static String chalkTypeKey = "VAR_CHALK_TYPE";
	
	public static String mazeSideKey = "VAR_MAZE_SIDE";
	
	public static String guessPairsKey = "VAR_GUESS_PAIRS";
	
	public static String puzzleSideKey = "VAR_PUZZLE_SIDE";
	
	public static String fingerPaintKey = "VAR_FINGER_PAINT";
	
	public static String dotsLevelKey = "VAR_DOTS_LEVEL";
	
	public static String doubleClickKey = "VAR_DOUBLE_CLICK";
	
	public static String backClicksKey = "VAR_BACK_CLICKS";
	
	public static String lastScreenPlayedKey = "VAR_LAST_SCREEN_PLAYED";
	
	public static String showMoreButtonKey = "VAR_SHOW_MORE_BUTTON";
	
	public static String playThemeKey = "VAR_PLAY_THEME";
	
	public static String playIngameThemeKey = "VAR_PLAY_INGAME_THEME";
	
	public static String playSoundsKey = "VAR_PLAY_SOUNDS";
	
	public static String playVolumePercentKey = "VAR_PLAY_VOLUME_PERCENT";
	
	public static String screenshotKey = "VAR_SCREENSHOT";
	
	public static String themeOnlyKey = "VAR_THEME_ONLY";
	
	public static String reversiPlayersKey = "VAR_REVERSI_PLAYERS";
	
	public static String reversiAiLevelKey = "VAR_REVERSI_AI_LEVEL";
	
	public static String fourInARowPlayersKey = "VAR_FOURINAROW_PLAYERS";
	
	public static String fourInARowAiLevelKey = "VAR_FOURINAROW_AI_LEVEL";
	
	public static String ticTacToeAiLevelKey = "VAR_TICTACTOE_AI_LEVEL";
	
	public static String ticTacToePlayersKey = "VAR_TICTACTOE_PLAYERS";
	
	public static String slidePuzzleSideKey = "VAR_SLIDE_PUZZLE_SIDE";
	
	public static String slidePuzzleSceneKey = "VAR_SLIDE_PUZZLE_SCENE";
	
	public static String promoCodeKey = "PROMO_CODE";
	
	public static String gameVersionKey = "GAME_VERSION";
	
	public static String comp4Key = "COMP4";
	
	public static String playsCountKey = "PLAYS_COUNT";
	
	/**
	 * Declared after every key string because static fields initialise in textual order, so the
	 * keys are set before this constructor uses them. Declared above them, the keys would still be
	 * null and Hashtable.put would throw NullPointerException.
	 */
	public static GameSettings2 instance = new GameSettings2();
	
	public Hashtable settings = new Hashtable();
	
	public Hashtable sessionSettings = new Hashtable();
	
	public GameSettings2()
	{
		// Defaults go in first so that anything load2 writes into the table replaces them; a key
		// the store lacks keeps its default from here.
		settings.put(levelKey, new Integer(1));
		settings.put(bricksGravityKey, new Boolean(true));
		settings.put(bricksTopToolbarKey, new Boolean(true));
		settings.put(bricksSizeKey, new Integer(1));
		settings.put(menuType2Key, new Integer(1));
		settings.put(showMoreButtonKey, new Boolean(true));
		settings.put(guessPairsKey, new Integer(4));
		settings.put(mazeSideKey, new Integer(4));
		settings.put(mathTypeKey, new Integer(0));
		settings.put(puzzleSideKey, new Integer(3));
		settings.put(fingerPaintKey, new Integer(2));
		settings.put(dotsLevelKey, new Integer(1));
		settings.put(backClicksKey, new Integer(1));
		settings.put(doubleClickKey, new Boolean(false));
		
		settings.put(playThemeKey, new Boolean(true));
		settings.put(playIngameThemeKey, new Boolean(true));
		settings.put(playSoundsKey, new Boolean(true));
		settings.put(playVolumePercentKey, new Integer(100));
		// The screenshot default follows BaseScreen.useAltIcons as it stands when this constructor
		// runs.
		if (BaseScreen.useAltIcons)
			settings.put(screenshotKey, new Boolean(true));
		else
			settings.put(screenshotKey, new Boolean(false));
		
		settings.put(themeOnlyKey, new Boolean(true));
		
		settings.put(bricks2LevelKey, new Integer(0));
		
		settings.put(reversiPlayersKey, new Integer(10));
		settings.put(reversiAiLevelKey, new Integer(13));
		
		settings.put(fourInARowPlayersKey, new Integer(10));
		settings.put(fourInARowAiLevelKey, new Integer(13));
		
		settings.put(ticTacToePlayersKey, new Integer(10));
		settings.put(ticTacToeAiLevelKey, new Integer(13));
		
		settings.put(slidePuzzleSideKey, new Integer(3));
		settings.put(slidePuzzleSceneKey, new Integer(0));
		
		// These keys have no constant, so readers must use the same literal strings.
		settings.put("waterpaint", new Integer(0));
		settings.put("puzzle", new Integer(1));
		settings.put("dot", new Integer(2));
		settings.put("scratch", new Integer(2));
		settings.put("fingerpaint", new Integer(1));
		
		settings.put(lifecycleKey, startedValue);
		settings.put(comp4Key, new Boolean(true));
		
		load2();
	}
	
	/**
	 * Returns null for a key with neither a default nor a stored value, which is why
	 * GameCanvas3.newMaze falls back to 4.
	 */
	public Object getValue(String key)
	{
		return settings.get(key);
	}
	
	/**
	 * Throws NullPointerException when the key is absent and ClassCastException when its value is
	 * not a Boolean.
	 */
	public boolean getBoolean(String key)
	{
		return ((Boolean)settings.get(key)).booleanValue();
	}
	
	public Object getSessionValue(String key)
	{
		return sessionSettings.get(key);
	}
	
	/**
	 * Changes memory only; the value survives a restart only once save2 has run. Hashtable rejects
	 * a null key or value with NullPointerException.
	 */
	public void setValue(String key, Object value)
	{
		settings.put(key, value);
	}
	
	public void setSessionValue(String key, Object value)
	{
		sessionSettings.put(key, value);
	}
	
	public void load2()
	{
		PreferencesStore store = new PreferencesStore();
		store.load(settings);
	}
	
	public void save2()
	{
		// Each call makes a new PreferencesStore, as load2 does, so no store state carries over
		// between a load and a save.
		PreferencesStore store = new PreferencesStore();
		store.save(settings);
	}
	
}
