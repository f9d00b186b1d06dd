/*
 * Builds a settings screen from a small layout script, fills its widgets from a Hashtable of
 * settings, and writes widget values back to GameSettings2 when a toolbar or item message arrives.
 * The layout depends on PaintScreen.paidLevel and useAltIcons, and some rows appear only for
 * particular paidLevel, minZoom and debugEnabled values, so every widget looked up by name is
 * null-checked before use. showMessage saves on "save", reloads on "back", or opens a promo code
 * dialog. Both exits go to SplashMenu, whose class is resolved once into menuClassCache.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;
import java.util.Vector;

public class PreferencesScreen extends ScriptedScreen {

  /**
   * Holds the SplashMenu class after its first lookup in showMessage.
   */
  static Class menuClassCache;

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
   */
  static Class classForName(String location) {
    try {
      return Class.forName(location);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public PreferencesScreen() {
    setName("preferences");

    // paidLevel 2 gets the compact audio-only layout; otherwise buildLayout chooses between the
    // audio and full layouts.
    if (PaintScreen.paidLevel == 2) {
      buildCompactPreferences();
    } else {
      buildLayout();
    }
  }

  @Override
  public void paint2(ClippedGraphics graphics) {
    // Clears the whole screen to black before the items paint; an exception from the superclass
    // paint is caught and dropped, leaving the black fill.
    graphics.setClip(0, 0, getWidth(), getHeight());
    graphics.setColor(0);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    try {
      super.paint2(graphics);
    } catch (Exception e) {
      if (GameCanvas2.flag) {
      }
    }
  }

  @Override
  public void buildLayout() {
    // useAltIcons selects the audio-only layout; otherwise every row allowed by the current flags
    // is built.
    if (PaintScreen.useAltIcons) {
      buildAudioPreferences();
    } else {
      buildFullPreferences();
    }
  }

  @Override
  public void populate(Object data) {
    try {
      // save2 runs before any data is read, so it happens even when data is not a Hashtable.
      GameSettings2.instance.save2();
      // data must be a Hashtable keyed by GameSettings2 keys; anything else throws
      // ClassCastException, which the outer catch prints.
      Hashtable toData = (Hashtable) data;
      // Widgets are found by script name and skipped when this layout did not create them. A
      // Boolean is unboxed only when its widget exists, so a missing key throws there, and the
      // outer catch then skips every widget after it.
      Boolean bricksGravity = (Boolean) toData.get(GameSettings2.bricksGravityKey);
      CheckItem bricksgrav = (CheckItem) loadImage("bricksgravity");
      if (bricksgrav != null) {
        bricksgrav.setChecked(bricksGravity.booleanValue());
      }

      Boolean bricksBar = (Boolean) toData.get(GameSettings2.bricksTopToolbarKey);
      CheckItem bricksbr = (CheckItem) loadImage("bricksbar");
      if (bricksbr != null) {
        bricksbr.setChecked(bricksBar.booleanValue());
      }

      Boolean screenshotB = (Boolean) toData.get(GameSettings2.screenshotKey);
      CheckItem screenshotc = (CheckItem) loadImage("screenshot");
      if (screenshotc != null) {
        screenshotc.setChecked(screenshotB.booleanValue());
      }

      // Choices are strings. The stored Integer goes through String.valueOf(Object), so 4 selects
      // "4", and a missing key gives the text "null" instead of throwing. The formatter is
      // attached after the value is set.
      ArrowSelector itemGuess = (ArrowSelector) loadImage("guess");
      if (itemGuess != null) {
        Vector items = new Vector();
        items.addElement("3");
        items.addElement("4");
        items.addElement("6");
        itemGuess.setItems(items);

        itemGuess.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.guessPairsKey)));
        itemGuess.setFormatter(new GuessPrefixKeys(this));
      }

      ArrowSelector itemPuzzle = (ArrowSelector) loadImage("puzzle");
      if (itemPuzzle != null) {
        Vector items = new Vector();
        items.addElement("2");
        items.addElement("3");
        items.addElement("4");
        items.addElement("5");
        items.addElement("6");
        itemPuzzle.setItems(items);

        itemPuzzle.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.puzzleSideKey)));
        itemPuzzle.setFormatter(new PuzzlePrefixKeys(this));
      }

      ArrowSelector itemMaze = (ArrowSelector) loadImage("maze");
      if (itemMaze != null) {
        Vector items = new Vector();
        items.addElement("3");
        items.addElement("4");
        items.addElement("5");
        items.addElement("7");
        items.addElement("10");
        itemMaze.setItems(items);

        itemMaze.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.mazeSideKey)));
        itemMaze.setFormatter(new MazePrefixKeys(this));
      }

      // Only the two values 0 and 9 are offered for this setting.
      ArrowSelector itemMath = (ArrowSelector) loadImage("math");
      if (itemMath != null) {
        Vector items = new Vector();
        items.addElement("0");
        items.addElement("9");
        itemMath.setItems(items);

        itemMath.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.mathTypeKey)));
        itemMath.setFormatter(new MathPrefixKeys(this));
      }

      // Reversi and four-in-a-row share the choices 13, 14 and 15; their rows exist only when
      // minZoom is 1.
      ArrowSelector itemReversi = (ArrowSelector) loadImage("reversi");
      if (itemReversi != null) {
        Vector items = new Vector();
        items.addElement("13");
        items.addElement("14");
        items.addElement("15");
        itemReversi.setItems(items);

        itemReversi.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.reversiAiLevelKey)));
        itemReversi.setFormatter(new ReversiPrefixKeys(this));
      }

      ArrowSelector itemFourInARow = (ArrowSelector) loadImage("fourinarow");
      if (itemFourInARow != null) {
        Vector items = new Vector();
        items.addElement("13");
        items.addElement("14");
        items.addElement("15");
        itemFourInARow.setItems(items);

        itemFourInARow.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.fourInARowAiLevelKey)));
        itemFourInARow.setFormatter(new FourInARowPrefixKeys(this));
      }

      // This label exists only when minZoom is 1 and debugEnabled is set; a null code shows the
      // tap prompt instead.
      TextItem itemPromo = (TextItem) loadImage("promocodelbl");
      if (itemPromo != null) {
        String promo = (String) toData.get(GameSettings2.promoCodeKey);
        if (promo != null) {
          itemPromo.setText(promo);
        } else {
          itemPromo.setText("TAP TO ENTER CODE");
        }
      }

      // Offers 0 or 1; only the full layout creates this row.
      ArrowSelector itemMenu = (ArrowSelector) loadImage("menuordir");
      if (itemMenu != null) {
        Vector items = new Vector();
        items.addElement("0");
        items.addElement("1");
        itemMenu.setItems(items);

        itemMenu.setValue(String.valueOf((Integer) toData
          .get(GameSettings2.menuType2Key)));
        itemMenu.setFormatter(new MenuOrDirPrefixKeys(this));
      }

      Boolean showMore = (Boolean) toData.get(GameSettings2.showMoreButtonKey);
      CheckItem showmoreb = (CheckItem) loadImage("showmorebutton");
      if (showmoreb != null) {
        showmoreb.setChecked(showMore.booleanValue());
      }

      Boolean doubleClick = (Boolean) toData.get(GameSettings2.doubleClickKey);
      CheckItem doubleclickc = (CheckItem) loadImage("doubleclick");
      if (doubleclickc != null) {
        doubleclickc.setChecked(doubleClick.booleanValue());
      }

      // The three audio checkboxes are scripted by all three layouts.
      Boolean playTuneOnStart = (Boolean) toData.get(GameSettings2.playThemeKey);
      CheckItem themeMusic = (CheckItem) loadImage("thememusic");
      if (themeMusic != null) {
        themeMusic.setChecked(playTuneOnStart.booleanValue());
      }

      Boolean playTuneDuringGame = (Boolean) toData
        .get(GameSettings2.playIngameThemeKey);
      CheckItem ingameMusic = (CheckItem) loadImage("ingamemusic");
      if (ingameMusic != null) {
        ingameMusic.setChecked(playTuneDuringGame.booleanValue());
      }

      Boolean soundsOnTap = (Boolean) toData.get(GameSettings2.playSoundsKey);
      CheckItem soundFX = (CheckItem) loadImage("soundfx");
      if (soundFX != null) {
        soundFX.setChecked(soundsOnTap.booleanValue());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the same rows as buildAudioPreferences: a labelled music group with theme music,
   * in-game music and sound effects checkboxes, a closing separator and a save/back toolbar. The
   * label is looked up only after parseScript has created it.
   */
  public void buildCompactPreferences() {
    parseScript("CSeperator; group thememusic;");
    parseScript("Label musiclabel; position center;");
    parseScript("CheckBox thememusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox ingamemusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox soundfx; display name; add label;");
    parseScript("CSeperator; group lastsep;");

    parseScript("ToolBar toolbar; add button save, back;");
    int parseInt = Colors.rgb(60, 60, 60);
    TextItem musicLabel = ((TextItem) loadImage("musiclabel"));
    // Detaches the group label and gives it the RGB 60,60,60 background that each section label on
    // this screen receives.
    musicLabel.attached = false;
    musicLabel.backgroundColor = parseInt;
  }

  /**
   * Used by buildLayout when useAltIcons is set; its script matches the compact one exactly.
   */
  public void buildAudioPreferences() {
    parseScript("CSeperator; group thememusic;");
    parseScript("Label musiclabel; position center;");
    parseScript("CheckBox thememusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox ingamemusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox soundfx; display name; add label;");
    parseScript("CSeperator; group lastsep;");

    parseScript("ToolBar toolbar; add button save, back;");
    int parseInt = Colors.rgb(60, 60, 60);
    TextItem musicLabel = ((TextItem) loadImage("musiclabel"));
    musicLabel.attached = false;
    musicLabel.backgroundColor = parseInt;
  }

  /**
   * Rows appear in script order: menu type, double click, optional show-more, screenshot, bricks,
   * the guess, puzzle, maze and math spinners, optional reversi and four-in-a-row, optional promo
   * code, then audio and the toolbar.
   */
  public void buildFullPreferences() {
    parseScript("CSeperator; group menuordir;");
    parseScript("Label menulabel; position center;");
    parseScript("CSpinner menuordir; display name; add label; position center;");
    parseScript("CSeperator;");
    parseScript("CheckBox doubleclick; display name; add label;");
    // Only paidLevel 9 adds the show-more row.
    if (PaintScreen.paidLevel == 9) {
      parseScript("CSeperator;");
      parseScript("CheckBox showmorebutton; display name; add label;");
    }
    parseScript("CSeperator;");
    parseScript("CheckBox screenshot; display name; add label;");
    parseScript("CSeperator; group bricks;");
    parseScript("Label brickslabel; position center;");
    parseScript("CheckBox bricksbar; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox bricksgravity; display name; add label;");
    parseScript("CSeperator; group guess;");
    parseScript("Label guesslabel; position center;");
    parseScript("CSpinner guess; display name; add label; position center;");
    parseScript("CSeperator; group puzzle;");
    parseScript("Label puzzlelabel; position center;");
    parseScript("CSpinner puzzle; display name; add label; position center;");
    parseScript("CSeperator; group maze;");
    parseScript("Label mazelabel; position center;");
    parseScript("CSpinner maze; display name; add label; position center;");
    parseScript("CSeperator; group math;");
    parseScript("Label mathlabel; position center;");
    parseScript("CSpinner math; display name; add label; position center;");

    // These games' rows, and their labels styled below, need minZoom 1.
    if (PaintScreen.minZoom == 1) {
      parseScript("CSeperator; group reversi;");
      parseScript("Label reversilabel; position center;");
      parseScript("CSpinner reversi; display name; add label; position center;");
      parseScript("CSeperator; group fourinarow;");
      parseScript("Label fourinarowlabel; position center;");
      parseScript("CSpinner fourinarow; display name; add label; position center;");
    }

    // The promo row needs minZoom 1 and debugEnabled, the same test showMessage uses before
    // opening the code dialog.
    if (PaintScreen.minZoom == 1
      && PaintScreen.debugEnabled) {
      parseScript("CSeperator; group promocode;");
      parseScript("Label promocodelabel; position center;");
      parseScript("Label promocodelbl; positionx center; add listener;");

    }

    parseScript("CSeperator; group thememusic;");
    parseScript("Label musiclabel; position center;");
    parseScript("CheckBox thememusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox ingamemusic; display name; add label;");
    parseScript("CSeperator;");
    parseScript("CheckBox soundfx; display name; add label;");
    parseScript("CSeperator; group lastsep;");

    parseScript("ToolBar toolbar; add button save, back;");
    // Gives initial focus to the menu-type spinner at the top and scrolls to it.
    this.focusItemAndScroll(loadImage("menuordir"));
    int parseInt = Colors.rgb(60, 60, 60);
    // Labels are styled after every script has run, since each is found by name only once created.
    // Labels of conditional rows are styled under the same conditions, because a lookup of an
    // absent label would be dereferenced as null.
    TextItem bricksLabel = ((TextItem) loadImage("brickslabel"));
    bricksLabel.attached = false;
    bricksLabel.backgroundColor = parseInt;

    TextItem guessLabel = ((TextItem) loadImage("guesslabel"));
    guessLabel.attached = false;
    guessLabel.backgroundColor = parseInt;

    TextItem puzzleLabel = ((TextItem) loadImage("puzzlelabel"));
    puzzleLabel.attached = false;
    puzzleLabel.backgroundColor = parseInt;

    TextItem mazeLabel = ((TextItem) loadImage("mazelabel"));
    mazeLabel.attached = false;
    mazeLabel.backgroundColor = parseInt;

    TextItem mathLabel = ((TextItem) loadImage("mathlabel"));
    mathLabel.attached = false;
    mathLabel.backgroundColor = parseInt;

    if (PaintScreen.minZoom == 1) {
      TextItem reversiLabel = ((TextItem) loadImage("reversilabel"));
      reversiLabel.attached = false;
      reversiLabel.backgroundColor = parseInt;

      TextItem fourInARowLabel = ((TextItem) loadImage("fourinarowlabel"));
      fourInARowLabel.attached = false;
      fourInARowLabel.backgroundColor = parseInt;
    }

    if (PaintScreen.minZoom == 1
      && PaintScreen.debugEnabled) {
      TextItem promoLabel = ((TextItem) loadImage("promocodelabel"));
      promoLabel.attached = false;
      promoLabel.backgroundColor = parseInt;

      TextItem promoCodeLabel = ((TextItem) loadImage("promocodelbl"));
      // Height is half the display density, for example 160 at densityDpi 320; the text stays
      // empty until populate sets it.
      promoCodeLabel.setHeight(TFile.getMetrics().densityDpi / 2);
      promoCodeLabel.setText("");
    }

    TextItem menuLabel = ((TextItem) loadImage("menulabel"));
    menuLabel.attached = false;
    menuLabel.backgroundColor = parseInt;

    TextItem musicLabel = ((TextItem) loadImage("musiclabel"));
    musicLabel.attached = false;
    musicLabel.backgroundColor = parseInt;
  }

  @Override
  public void showMessage(String shortHelpMessage) {
    // "back" reloads settings with load2 and leaves for SplashMenu before any widget is read, so
    // values on screen are not copied into GameSettings2.
    if (shortHelpMessage.equals("back")) {
      GameSettings2.instance.load2();
      Class className;
      if (menuClassCache == null) {
        className = classForName("com.welvitro.mobile.train.SplashMenu");
        menuClassCache = className;
      } else {
        className = menuClassCache;
      }
      ScreenNavigator.resetAndShow((SplashMenu) Navigator.instantiate(className));
      return;
    }

    // Every other message, including the promo tap, first copies each present widget into
    // GameSettings2; the screenshot box is copied only at paidLevel 9.
    if (PaintScreen.paidLevel == 9) {
      CheckItem cDisplayItem = (CheckItem) loadImage("screenshot");
      if (cDisplayItem != null) {
        GameSettings2.instance.setValue(GameSettings2.screenshotKey, new Boolean(
          cDisplayItem.checked));
      }
    }

    CheckItem showMoreCheckItem = (CheckItem) loadImage("showmorebutton");
    if (showMoreCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.showMoreButtonKey, new Boolean(
        showMoreCheckItem.checked));
    }

    CheckItem bricksGravCheckItem = (CheckItem) loadImage("bricksgravity");
    if (bricksGravCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.bricksGravityKey, new Boolean(
        bricksGravCheckItem.checked));
    }

    CheckItem bricksToolbCheckItem = (CheckItem) loadImage("bricksbar");
    if (bricksToolbCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.bricksTopToolbarKey, new Boolean(
        bricksToolbCheckItem.checked));
    }

    ArrowSelector guessPrefix = (ArrowSelector) loadImage("guess");
    if (guessPrefix != null) {
      // The selector items are digit strings set in populate, so Integer.valueOf turns the current
      // one back into the stored form, for example "6" into 6.
      GameSettings2.instance.setValue(GameSettings2.guessPairsKey, Integer
        .valueOf((String) guessPrefix.getCurrentValue()));
    }

    ArrowSelector puzzlePrefix = (ArrowSelector) loadImage("puzzle");
    if (puzzlePrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.puzzleSideKey, Integer
        .valueOf((String) puzzlePrefix.getCurrentValue()));
    }

    ArrowSelector mazePrefix = (ArrowSelector) loadImage("maze");
    if (mazePrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.mazeSideKey, Integer
        .valueOf((String) mazePrefix.getCurrentValue()));
    }

    ArrowSelector mathPrefix = (ArrowSelector) loadImage("math");
    if (mathPrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.mathTypeKey, Integer
        .valueOf((String) mathPrefix.getCurrentValue()));
    }

    ArrowSelector reversiPrefix = (ArrowSelector) loadImage("reversi");
    if (reversiPrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.reversiAiLevelKey, Integer
        .valueOf((String) reversiPrefix.getCurrentValue()));
    }

    ArrowSelector fourInARowPrefix = (ArrowSelector) loadImage("fourinarow");
    if (fourInARowPrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.fourInARowAiLevelKey, Integer
        .valueOf((String) fourInARowPrefix.getCurrentValue()));
    }

    ArrowSelector menuOrDirPrefix = (ArrowSelector) loadImage("menuordir");
    if (menuOrDirPrefix != null) {
      GameSettings2.instance.setValue(GameSettings2.menuType2Key, Integer
        .valueOf((String) menuOrDirPrefix.getCurrentValue()));
    }

    CheckItem clickOnceCheckItem = (CheckItem) loadImage("doubleclick");
    if (clickOnceCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.doubleClickKey, new Boolean(
        clickOnceCheckItem.checked));
    }

    CheckItem thegameTuneCheckItem = (CheckItem) loadImage("ingamemusic");
    if (thegameTuneCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.playIngameThemeKey, new Boolean(
        thegameTuneCheckItem.checked));
    }

    CheckItem startScreenTuneCheckItem = (CheckItem) loadImage("thememusic");
    if (startScreenTuneCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.playThemeKey, new Boolean(
        startScreenTuneCheckItem.checked));
    }

    // Each music box sends its own notification: unchecked stops that music and checked sends
    // "show", so with both checked "show" is sent twice.
    if (thegameTuneCheckItem != null) {
      if (!thegameTuneCheckItem.checked) {
        ScreenNavigator.notifyListeners("preferences", "stopingamemusic");
      } else {
        ScreenNavigator.notifyListeners("preferences", "show");
      }
    }

    if (startScreenTuneCheckItem != null) {
      if (!startScreenTuneCheckItem.checked) {
        ScreenNavigator.notifyListeners("preferences", "stopthememusic");
      } else {
        ScreenNavigator.notifyListeners("preferences", "show");
      }
    }

    CheckItem menuCheckItem = (CheckItem) loadImage("soundfx");
    if (menuCheckItem != null) {
      GameSettings2.instance.setValue(GameSettings2.playSoundsKey, new Boolean(
        menuCheckItem.checked));
    }

    // The promo dialog returns before the save2 call that the "save" branch makes.
    if (PaintScreen.minZoom == 1
      && PaintScreen.debugEnabled && "promocodelbl".equals(shortHelpMessage)) {
      TFile.showDialog("Enter code", "Ok", "Cancel", "",
        new PromoCodeTask(this), new NoOpTask(this));
      return;
    }

    // "save" persists the copied values with save2 and returns to SplashMenu; any other message
    // ends here once the copy is done.
    if (shortHelpMessage.equals("save")) {
      GameSettings2.instance.save2();
      Class className;
      if (menuClassCache == null) {
        className = classForName("com.welvitro.mobile.train.SplashMenu");
        menuClassCache = className;
      } else {
        className = menuClassCache;
      }
      ScreenNavigator.resetAndShow((SplashMenu) Navigator.instantiate(className));
      return;
    }
  }
}
