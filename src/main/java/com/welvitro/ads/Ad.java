/*
 * Shows a web page chosen at random from six numbered pages, with JavaScript enabled. It closes
 * itself when the page navigates to a URL containing close_window, or when any key is pressed.
 */
package com.welvitro.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.SecureRandom;

public class Ad extends Activity {

	private WebView webView;
	private SecureRandom random = new SecureRandom();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// nextInt(6) yields 0 through 5, so one of six numbered pages is loaded.
		webView.loadUrl("https://www.vendor.example/ads_"
				+ random.nextInt(6)
				+ ".html");

		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// String.valueOf turns a null url into the text "null", so this check cannot
				// throw.
				if (String.valueOf(url).contains("close_window")) {
					finish();
					return false;
				}
				// Other links load inside this same WebView; returning true tells WebView the
				// navigation was handled here.
				view.loadUrl(url);
				return true;
			}
		});

		setContentView(webView);
	}

	/**
	 * Every key, back included, ends the activity; returning true consumes the event.
	 */
	public boolean onKeyDown(int p_Keycode, KeyEvent p_Event) {
		finish();
		return true;
	}
}
