/*
 * Shows a full-screen WebView whose URL and load mode are set through static setters before the
 * activity starts; onCreate loads the URL only when the mode is "load", otherwise the page stays
 * empty.
 */
package com.miveza.android014;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// ゲームの全画面Webページ。戻るキーで閉じてゲームへ戻る
public class LedowebviewActivity extends Activity {

	private static String preLoadUrl = null;
	private static String loadType = null;
	WebView webView;

	public static void setPreLoadUrl(String url) {
		preLoadUrl = url;
	}

	public static void setLoadType(String type) {
		loadType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// A plain WebViewClient keeps followed links inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		if ("load".equals(loadType)) {
			webView.loadUrl(preLoadUrl);
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
