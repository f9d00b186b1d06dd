/*
 * Activity that finishes itself as soon as it is created, so it shows nothing. startMain launches
 * an ACTION_MAIN intent in the launcher category.
 */
package com.welvitro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Locker extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finish();
	}

	public void startMain() {
		Intent startMain = new Intent(Intent.ACTION_MAIN, null);
		startMain.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity(startMain);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
