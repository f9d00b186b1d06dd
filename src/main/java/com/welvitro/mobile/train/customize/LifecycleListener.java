/*
 * Callbacks a component receives when it resumes, pauses or is destroyed.
 */
package com.welvitro.mobile.train.customize;

public interface LifecycleListener {
	void onResume();

	void onPause();

	void onDestroy();
}
