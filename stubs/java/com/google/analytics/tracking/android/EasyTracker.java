// Stand-in for Google Analytics v3's EasyTracker: the app's one tracker.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	/**
	 * The context is ignored here, while the library's EasyTracker reads its tracker settings from
	 * the app's resources through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		set("&cd", activity.getClass().getName());
		send(MapBuilder.createAppView().build());
	}

	public void activityStop(Activity activity) {
	}
}
