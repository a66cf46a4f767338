/*
 * Holds the entry points the game calls to forward lifecycle events and data to a distribution
 * channel SDK; every method here is empty, so these calls have no effect, and setUp only keeps the
 * activity.
 */
package com.miveza.android014.util;

import android.app.Activity;
import android.content.Intent;

// 配信チャンネルのSDKへの橋渡し。チャンネルはパッケージ名が示すが、
// このビルド(com.miveza.android014)はどのチャンネルも示さないため、渡す先のSDKは無い
public class ChannelManager {

	private static Activity activity;

	public static void setUp(Activity act) {
		activity = act;
	}

	public static void sdkInit() {
	}

	// チャンネルのログイン接尾辞(このビルドは無し)
	public static String GetPlatformLoginSuffix() {
		return "";
	}

	public static void submitExtendDataToSDK(String type, String data, String value, String extra1, String extra2) {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void OnDestroy() {
	}

	public static void onBackPressed() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
