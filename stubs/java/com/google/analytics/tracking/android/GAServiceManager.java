// Stand-in for Google Analytics v3's GAServiceManager. No collection server can
// be had here: sending the queued hits on empties the tracker's queue.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void dispatchLocalHits() {
		EasyTracker.getInstance(null).hits.clear();
	}
}
