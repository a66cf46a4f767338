// Stand-in for Google Analytics v3's GoogleAnalytics: keeps the dry-run flag.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();
	public boolean dryRun;

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void setDryRun(boolean dryRun) {
		// Nothing in these stubs reads this flag, while in the library dry run keeps hits from
		// being sent.
		this.dryRun = dryRun;
	}
}
