/*
 * Plays, pauses, resumes and stops one theme track in response to navigator string pairs, where
 * the first argument names the source and the second the action. musicState records whether the
 * track is stopped, paused or playing. The GameSettings2 in-game theme flag gates every start or
 * resume. Besides the init lifecycle pairs and screen show events, it also handles a pause/pause
 * pair by pausing whatever is playing.
 */
package welvitro.kids.toddlers.games.educational.captain.nemo;

import com.welvitro.mobile.train.SoundService;
import com.welvitro.mobile.train.StringPairHandler;
import com.welvitro.mobile.train.ScreenNavigator;
import com.welvitro.mobile.train.SplashMenu;
import com.welvitro.mobile.train.GameSettings2;
import com.welvitro.mobile.train.PaintScreen;

class OceanThemeMusicListener implements StringPairHandler {
    private final Ocean ocean;
    private SoundService musicPlayer;
    // 0 = stopped, 1 = paused, 2 = playing
    private int musicState;

    OceanThemeMusicListener(Ocean ocean) {
        this.ocean = ocean;
        this.musicPlayer = new SoundService();
        this.musicState = 0;
    }

    @Override
    public void onPair(String str, String str2) {
        // Stop requests from preferences act only while playing; a paused track stays at 1, and a
        // later game screen resumes it instead of restarting it.
        if ("stopingamemusic".equals(str2) && "preferences".equals(str) && this.musicState == 2) {
            try {
                this.musicPlayer.stop("theme-track");
            } catch (Exception e) {
            }
            this.musicState = 0;
        }
        if ("stopthememusic".equals(str2) && "preferences".equals(str) && this.musicState == 2) {
            try {
                this.musicPlayer.stop("theme-track");
            } catch (Exception e2) {
            }
            this.musicState = 0;
        }
        // These checks are not chained to the stop checks above, so every event also reaches this
        // chain.
        if ("resume".equals(str2) && "init".equals(str)) {
            boolean z = false;
            Object peekScreen = ScreenNavigator.peekScreen();
            if (peekScreen != null) {
                // The PaintScreen class is loaded once and cached on Ocean, then used to check
                // that the top screen can be cast before its name is read.
                Class cls = Ocean.oceanClass;
                if (cls == null) {
                    cls = Ocean.loadClass("com.welvitro.mobile.train.PaintScreen");
                    Ocean.oceanClass = cls;
                }
                if (cls.isAssignableFrom(peekScreen.getClass())) {
                    PaintScreen paintScreen = (PaintScreen) peekScreen;
                    // String.valueOf maps a null name to "null"; a name such as tracks1, or
                    // exactly music, keeps the theme from being started or resumed.
                    if (String.valueOf(paintScreen.getName()).startsWith("tracks") || "music".equals(paintScreen.getName())) {
                        z = true;
                    }
                }
            }
            if (!z && ((Boolean) GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
                if (this.musicState == 0) {
                    // The file name joins the key, the splash mode and the extension, so mode 2
                    // yields theme-track2 followed by the extension.
                    this.musicPlayer.play("theme-track", new StringBuffer().append("theme-track").append(SplashMenu.splashMode).append(PaintScreen.oggExtension).toString(), true);
                    this.musicState = 2;
                } else if (this.musicState == 1) {
                    this.musicPlayer.resume("theme-track");
                    this.musicState = 2;
                }
            }
        } else if ("pause".equals(str2) && "init".equals(str)) {
            // A playing track is paused to 1, and any other state stops it and resets to 0, so a
            // paused track restarts from the beginning on the next resume. If pause throws, the
            // state stays at 2.
            try {
                if (this.musicState == 2) {
                    this.musicPlayer.pause("theme-track");
                    this.musicState = 1;
                } else {
                    this.musicPlayer.stop("theme-track");
                    this.musicState = 0;
                }
            } catch (Exception e3) {
            }
        } else if ("pause".equals(str2) && "pause".equals(str)) {
            // Pause is called in every state, but only a playing track moves to 1; because the
            // state change sits inside the try, a throwing pause leaves the state unchanged.
            try {
                this.musicPlayer.pause("theme-track");
                if (this.musicState == 2) {
                    this.musicState = 1;
                }
            } catch (Exception e4) {
            }
        } else if ("show".equals(str2)) {
            // These screens start a stopped track but never resume a paused one.
            if ("splash".equals(str) || "preferences".equals(str)) {
                if (this.musicState == 0 && ((Boolean) GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
                    this.musicPlayer.play("theme-track", new StringBuffer().append("theme-track").append(SplashMenu.splashMode).append(PaintScreen.oggExtension).toString(), true);
                    this.musicState = 2;
                }
            } else if ("menu".equals(str) || "bricks".equals(str) || "guess".equals(str) || "dots".equals(str) || "paint".equals(str) || "puzzle".equals(str) || "scratch".equals(str) || "finger".equals(str) || "chalk".equals(str) || "maze".equals(str) || "math".equals(str) || "fly".equals(str) || "bricks2".equals(str) || "reversi".equals(str) || "fourinarow".equals(str) || "tictactoe".equals(str) || "slidepuzzle".equals(str) || "difference".equals(str) || new StringBuffer().append("").append(str).toString().startsWith("cust.")) {
                // The menu, the listed game screens and any name starting with cust. start or
                // resume the track; the StringBuffer turns a null name into "null", so the prefix
                // test cannot throw.
                if (this.musicState == 0) {
                    if (((Boolean) GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
                        this.musicPlayer.play("theme-track", new StringBuffer().append("theme-track").append(SplashMenu.splashMode).append(PaintScreen.oggExtension).toString(), true);
                        this.musicState = 2;
                    }
                } else if (this.musicState == 1 && ((Boolean) GameSettings2.instance.getValue(GameSettings2.playIngameThemeKey)).booleanValue()) {
                    this.musicPlayer.resume("theme-track");
                    this.musicState = 2;
                }
            } else {
                // Every other screen pauses the track; the state becomes paused only when it was
                // playing, so a never-started track is still played by the next game screen.
                try {
                    this.musicPlayer.pause("theme-track");
                } catch (Exception e5) {
                }
                if (this.musicState == 2) {
                    this.musicState = 1;
                }
            }
        }
    }
}
