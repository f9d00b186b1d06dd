/*
 * Runs the game's screen flow as an event handler. onEvent maps button names to screen classes,
 * which instantiate turns into instances cached in ObjectFactory2 under the requested class, and
 * ScreenNavigator shows them. start shows either the screen saved as paused or a SplashMenu,
 * resume fills Resources with numbered colours, fonts and sizes, and pause and resume2 pass on to
 * the top PaintScreen. Screens are found by name in the shared screens vector of CyclicItem
 * entries, whose next and previous links set the order. Class objects are loaded by name on first
 * use and kept in static fields.
 */
package com.welvitro.mobile.train;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Navigator extends EventHandler3 {
    /**
     * Maps a screen name to the string that instantiate stores in a PaintScreen's licenseFlags.
     */
    public static Hashtable titles = new Hashtable();

    /**
     * The same Vector object as ScreenNavigator.screens, holding CyclicItem entries that
     * findScreen and start search by name.
     */
    public static Vector screens = ScreenNavigator.screens;
    public static Hashtable screenClasses = new Hashtable();
    /**
     * Maps a requested screen class to the class that is actually constructed. The cache key stays
     * the requested class, so later lookups for it return the replacement instance.
     */
    public static Hashtable screenReplacements = new Hashtable();

    /**
     * Filled lazily through loadClass the first time each class is needed, then reused.
     */
    static Class mhClass;
    static Class siClass;
    static Class euClass;
    static Class ruClass;
    static Class axClass;
    
    /**
     * Returns the cached instance for the class if there is one; otherwise it constructs the
     * replacement class or the class itself and caches the result. If construction throws, the
     * stack trace is printed and gameScreen stays null. A PaintScreen result gets licenseFlags
     * from titles by its name, and every one except the screen named menu has folder set from its
     * description.
     */
    public static ScreenContainer instantiate(Class gameScreenClass) {
        ScreenContainer gameScreen = null;

        if (ObjectFactory2.instance.contains(gameScreenClass))
            gameScreen = (ScreenContainer) ObjectFactory2.instance.get(gameScreenClass);
        else {
            try {
                Class replacedBy = (Class) screenReplacements.get(gameScreenClass);

                if (replacedBy != null)
                    gameScreen = (ScreenContainer) replacedBy.newInstance();
                else
                    gameScreen = (ScreenContainer) gameScreenClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ObjectFactory2.instance.put(gameScreenClass, gameScreen);
        }

        if (gameScreen != null) {
            // isAssignableFrom also matches subclasses of PaintScreen.
            if ((ruClass != null ? ruClass
        : (ruClass = loadClass("com.welvitro.mobile.train.PaintScreen"))).isAssignableFrom(gameScreen.getClass())) {
                ((PaintScreen) gameScreen).licenseFlags = (String) titles.get(gameScreen
                        .getName());

                if (!"menu".equals(((PaintScreen) gameScreen).getName()))
                    ((PaintScreen) gameScreen).folder = ((PaintScreen) gameScreen).getDescription();
            }
        }

        return gameScreen;
    }

    /**
     * When it runs, it sets the flag to true and posts a Message3 with the text key and image.
     * With firstTimeOnly false it posts every time; with firstTimeOnly true it posts only while
     * the flag is missing or false.
     */
    public static void showInfo(String flagName, String messageKey, String image,
        boolean firstTimeOnly, TextSource textSource) {
        Boolean showBackButton = (Boolean) GameSettings2.instance.getValue(flagName);
        if ((showBackButton == null) || !showBackButton.booleanValue() || !firstTimeOnly) {
            GameSettings2.instance.setValue(flagName, new Boolean(true));

            BaseScreen.postCommand(new Message3(textSource, messageKey, image));
        }
    }

    public static boolean hasScreen(String name) {
        return screens.contains(name);
    }

    public static Enumeration screenEnumeration() {
        return new ClassEnumerator();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the inline lazy-load
     * expressions need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Compares button names without regard to case. A null surface gives the name <default>, which
     * matches no named branch and falls to the last one. It returns true on every path that
     * completes.
     */
    @Override
    public boolean onEvent(ScreenContainer gameScreen, int eventType, UiComponent surface) {
        String defValue = "<default>";
        String screenName = gameScreen.getName();
        String buttonName = surface != null ? surface.getName() : defValue;

        if ("unlock".equalsIgnoreCase(buttonName)) {
            destroy();
        } else if ("next".equalsIgnoreCase(buttonName)) {
            // From the splash screen, next goes to the last played screen name saved in
            // GameSettings2. It falls back to TrackScreen when no name is saved or the name has no
            // entry in screens.
            if ("splash".equalsIgnoreCase(screenName)) {
                String lastScreenName = (String) GameSettings2.instance.getValue(GameSettings2.lastScreenPlayedKey);

                if (lastScreenName != null) {
                    CyclicItem si = findScreen(lastScreenName);
                    if (si != null)
                        ScreenNavigator.resetAndShow(instantiate(si.type));
                    else
                        ScreenNavigator.resetAndShow((TrackScreen) instantiate(siClass != null ? siClass
                                : (siClass = loadClass("com.welvitro.mobile.train.TrackScreen"))));
                } else {
                    ScreenNavigator.resetAndShow((TrackScreen) instantiate(siClass != null ? siClass
                            : (siClass = loadClass("com.welvitro.mobile.train.TrackScreen"))));
                }

                // Because firstTimeOnly is true, this tip is posted only while its flag is not yet
                // set.
                showInfo("info-back-button-show", "startup.text", "back.png", true, null);
            } else {
                // The current screen's name must be in screens; findScreen returns null otherwise,
                // and next() is then called on that result.
                CyclicItem si0 = findScreen(screenName);
                CyclicItem si = si0.next();

                ScreenNavigator.resetAndShow(instantiate(si.type));
            }
        } else if ("previous".equalsIgnoreCase(buttonName)) {
            // Uses the same lookup as next and follows the previous link, so the current screen
            // must also be listed here.
            CyclicItem si0 = findScreen(screenName);
            CyclicItem si = si0.previous();

            ScreenNavigator.resetAndShow(instantiate(si.type));
        } else if ("menu".equalsIgnoreCase(buttonName)) {
            // Always shows MenuCanvas; instantiate returns the cached instance once one exists.
            ScreenNavigator.resetAndShow(instantiate(euClass != null ? euClass
                    : (euClass = loadClass("com.welvitro.mobile.train.MenuCanvas"))));
        } else if ((buttonName != null) && buttonName.startsWith("goto_")) {
            CyclicItem si2 = findScreen(buttonName.substring(5));
            ScreenNavigator.resetAndShow(instantiate(si2.type));
        } else {
            // Any other button goes to the top screen: ru screens get onCommand, ax screens get
            // the button through showButtonMessage, other items showMessage. Exceptions are
            // printed and not rethrown.
            Object game = ScreenNavigator.peekScreen();

            if (game != null) {
                try {
                    if ((ruClass != null ? ruClass
                            : (ruClass = loadClass("com.welvitro.mobile.train.PaintScreen"))).isAssignableFrom(game.getClass())) {
                        ((PaintScreen) game).onCommand(buttonName);
                    } else if ((axClass != null ? axClass
                            : (axClass = loadClass("com.welvitro.mobile.train.ScriptedScreen"))).isAssignableFrom(game.getClass())) {
                        // A Button2 surface is passed whole. Any other surface gives only its
                        // name, which is <default> when surface is null.
                        if (surface instanceof Button2)
                            ((ScriptedScreen) game).showButtonMessage((Button2) surface);
                        else
                            ((ScriptedScreen) game).showMessage(buttonName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Linear search by exact, case-sensitive name over screens; returns null when no entry
     * matches.
     */
    public CyclicItem findScreen(String name) {
        for (int i0 = 0; i0 < screens.size(); i0++) {
            CyclicItem si = (CyclicItem) screens.elementAt(i0);

            if (name.equals(si.name))
                return si;
        }

        return null;
    }

    /**
     * Pauses the top screen only when it is a PaintScreen; other screens get no pause call.
     */
    @Override
    public void pause() {
        if (GameCanvas2.flag) {
        }

        Object gs = ScreenNavigator.peekScreen();

        if (gs != null) {
            if ((ruClass != null ? ruClass
                    : (ruClass = loadClass("com.welvitro.mobile.train.PaintScreen"))).isAssignableFrom(gs.getClass()))
                ((PaintScreen) ScreenNavigator.peekScreen()).pause();
        }
    }

    @Override
    public void resume() { // init strings
        // Values are stored by integer key and include strings, Integers, fonts and Booleans. A
        // later call with the same key replaces the earlier value, so only the last one set for
        // each key remains.
        Resources.instance.setProperty(100, "black");
        Resources.instance.setProperty(200, "Acme Works");
        Resources.instance.setProperty(201, "Acme Works Mobile");
        Resources.instance.setProperty(202, "1.0");
        Resources.instance.setProperty(203, "Acme Works VM");

        // init integer
        Resources.instance.setProperty(1100, new Integer(0));
        Resources.instance.setProperty(1001, new Integer(0xDFDFFF));
        Resources.instance.setProperty(1002, new Integer(0xEFEFFF));
        Resources.instance.setProperty(1100, new Integer(0));

        Resources.instance.setProperty(1101, new Integer(0x3C4047));
        Resources.instance.setProperty(1102, new Integer(0x550000));
        Resources.instance.setProperty(1011, new Integer(0));
        Resources.instance.setProperty(1012, new Integer(0xFFFFFF));
        Resources.instance.setProperty(1014, new Integer(0xFFFFFF));
        Resources.instance.setProperty(1013, new Integer(0x1820FF));
        Resources.instance.setProperty(1016, new Integer(0xFFFFFF));
        Resources.instance.setProperty(1018, new Integer(0xFFFFFF));
        Resources.instance.setProperty(1015, new Integer(0));
        Resources.instance.setProperty(1017, new Integer(0x1820FF));
        Resources.instance.setProperty(1019, new Integer(0x1820CC));

        Resources.instance.setProperty(1003, new Integer(0xAAAAAA));
        Resources.instance.setProperty(1025, new Integer(0xAAAAAA));
        Resources.instance.setProperty(1050, new Integer(0xFFFFFF));

        Resources.instance.setProperty(1051, new Integer(0));
        Resources.instance.setProperty(10001, Fonts.proportionalSmall);

        Resources.instance.setProperty(10002, Fonts.proportionalLarge);

        Resources.instance.setProperty(10003, Fonts.proportionalSmall);

        Resources.instance.setProperty(10004, Fonts.proportionalSmall);

        Resources.instance.setProperty(10005,
            Fonts.proportionalBoldSmall);

        Resources.instance.setProperty(1000001, new Integer(15));
        Resources.instance.setProperty(1000002, new Integer(20));

        // Keys 100001 to 100003 get 8, 4 and 8 when the device reports pointer events, and 1, 2
        // and 1 when it does not.
        if (Resources.instance.hasPointerEvents()) {
            Resources.instance.setProperty(100001, new Integer(8));
            Resources.instance.setProperty(100002, new Integer(4));
            Resources.instance.setProperty(100003, new Integer(8));

            Resources.instance.setProperty(10001, Fonts.proportionalMedium);

            Resources.instance.setProperty(10002, Fonts.proportionalLarge);

            Resources.instance.setProperty(10003, Fonts.proportionalMedium);
        } else {
            Resources.instance.setProperty(100001, new Integer(1));
            Resources.instance.setProperty(100002, new Integer(2));
            Resources.instance.setProperty(100003, new Integer(1));
        }

        Resources.instance.setProperty(100004, new Integer(1));

        // Two and a half times the large font height, using integer division: a 20-pixel font
        // gives 20 + 30 = 50, and a 15-pixel font gives 15 + 22 = 37.
        int totalHeight = Fonts.proportionalLarge.getHeight()
            + ((Fonts.proportionalLarge.getHeight() * 3) / 2);

        // These run after the pointer branch, so keys 10001–10005 end up as proportionalMedium on
        // every device.
        Resources.instance.setProperty(10001, Fonts.proportionalMedium);

        Resources.instance.setProperty(10002, Fonts.proportionalMedium);

        Resources.instance.setProperty(10003, Fonts.proportionalMedium);

        Resources.instance.setProperty(10004, Fonts.proportionalMedium);

        Resources.instance.setProperty(10005,
            Fonts.proportionalMedium);

        // Both keys get the same totalHeight computed above.
        Resources.instance.setProperty(10400001, new Integer(totalHeight));
        Resources.instance.setProperty(10400002, new Integer(totalHeight));
        Resources.instance.setProperty(10006, Fonts.proportionalLarge);

        Resources.instance.setProperty(10400000, new Boolean(true));
        Resources.instance.setProperty(10500001, new Integer(0xFEFEFE));
        Resources.instance.setProperty(10500002, new Integer(0xAAAAAA));
        Resources.instance.setProperty(10500003, new Integer(0));

    }

    /**
     * Restores the screen saved at pause only when the lifecycle setting equals the paused value
     * and an entry in screens has the saved name. Otherwise, or if building that screen throws, a
     * new SplashMenu becomes the root. In both cases the root is cached in ObjectFactory2 under
     * its class before it is shown.
     */
    @Override
    public void start() {
        String previousLifecycle = (String) GameSettings2.instance
                .getValue(GameSettings2.lifecycleKey);
        Class screenClass = null;

        if ((previousLifecycle != null)
                && GameSettings2.pausedValue.equals(previousLifecycle)) {
            for (int i0 = 0; i0 < screens.size(); i0++) {
                CyclicItem si = (CyclicItem) screens.elementAt(i0);

                // The saved pausedAt value is compared with each entry's name, and the first match
                // wins.
                if (si.name.equals(GameSettings2.instance.getValue(GameSettings2.pausedAtKey))) {
                    screenClass = si.type;
                    break;
                }
            }
        }

        if (screenClass == null) {
            SplashMenu splashScreen = new SplashMenu();

            ObjectFactory2.instance
            .put((mhClass != null ? mhClass
                    : (mhClass = loadClass("com.welvitro.mobile.train.SplashMenu"))),
                    splashScreen);
            ScreenNavigator.showRoot(splashScreen);
        } else {
            try {
                // Built directly with newInstance rather than through instantiate, so
                // screenReplacements, licenseFlags and folder are not applied to this screen.
                Object gameScreen = screenClass.newInstance();

                ObjectFactory2.instance.put(screenClass, gameScreen);
                ScreenNavigator.showRoot(gameScreen);
            } catch (Exception e) {
                SplashMenu splashScreen = new SplashMenu();

                ObjectFactory2.instance
                .put((mhClass != null ? mhClass
                        : (mhClass = loadClass("com.welvitro.mobile.train.SplashMenu"))),
                        splashScreen);
                ScreenNavigator.showRoot(splashScreen);
            }
        }

        // Runs on every path after the root is shown, so the stored lifecycle reads as started
        // from then on; start itself never records the paused value.
        GameSettings2.instance.setValue(GameSettings2.lifecycleKey, GameSettings2.startedValue);
    }

    /**
     * Counterpart of pause: resumes the top screen only when it is a PaintScreen.
     */
    public void resume2() {
        if (GameCanvas2.flag) {
        }

        Object gs = ScreenNavigator.peekScreen();

        if (gs != null)
            if ((ruClass != null ? ruClass
                    : (ruClass = loadClass("com.welvitro.mobile.train.PaintScreen"))).isAssignableFrom(gs.getClass()))
                ((PaintScreen) ScreenNavigator.peekScreen()).resume();
    }
}
