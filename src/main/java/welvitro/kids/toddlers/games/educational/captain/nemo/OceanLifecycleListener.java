/*
 * Turns lifecycle callbacks into navigator broadcasts: destroy and pause both send the same pause
 * pair, and resume sends a resume pair, so listeners cannot tell destroy from pause.
 */
package welvitro.kids.toddlers.games.educational.captain.nemo;

import com.welvitro.mobile.train.customize.LifecycleListener;
import com.welvitro.mobile.train.ScreenNavigator;

class OceanLifecycleListener implements LifecycleListener {
    private final Ocean ocean;

    OceanLifecycleListener(Ocean ocean) {
        this.ocean = ocean;
    }

    @Override
    public void onDestroy() {
        ScreenNavigator.notifyListeners("pause", "pause");
    }

    @Override
    public void onPause() {
        ScreenNavigator.notifyListeners("pause", "pause");
    }

    @Override
    public void onResume() {
        ScreenNavigator.notifyListeners("resume", "resume");
    }
}
