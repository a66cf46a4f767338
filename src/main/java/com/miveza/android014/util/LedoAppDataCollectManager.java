/*
 * Records game events to the game log with the time zone given at InitCollector; a null time zone
 * means collection is off, so events recorded before InitCollector or after DestroyCollector are
 * dropped.
 */
package com.miveza.android014.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.miveza.android014.MainActivity;

// データ収集。収集サーバーは無いため、記録したイベントはタイムゾーンと共にゲームのログへ書く
public class LedoAppDataCollectManager {

	private static final String PREFS_NAME = "LedoAppDataCollect";
	private static Activity activity;
	private static String   timeZone = null;	// 収集中でなければnull

	public static void setUp(Activity act) {
		activity = act;
	}

	public static void InitCollector(String tz) {
		timeZone = tz;
	}

	// everyTime が false のイベントは、この端末で初回のみ記録する
	public static void RecordEvent(String eventName, boolean everyTime) {
		if (timeZone == null) {
			return;
		}
		if (!everyTime) {
			// Once-only events are marked in private preferences under their own name before
			// logging, so the mark survives restarts; setUp must have supplied the activity first.
			SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (prefs.getBoolean(eventName, false)) {
				return;
			}
			prefs.edit().putBoolean(eventName, true).apply();
		}
		MainActivity.writeToLog("DataCollect:", eventName + " " + timeZone);
	}

	public static void DestroyCollector() {
		timeZone = null;
	}
}
