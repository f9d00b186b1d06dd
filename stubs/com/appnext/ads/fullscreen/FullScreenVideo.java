// Stand-in for the Appnext SDK com.appnext.ads.fullscreen.FullScreenVideo: only its type is used (a field nothing sets).
package com.appnext.ads.fullscreen;

public class FullScreenVideo {
}
