// Stand-in for the PartyTrack SDK (no registry serves it): keeps what it is handed.
package it.partytrack.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Track {
	public static boolean debugMode;
	public static int appId;
	public static String appKey;
	/** "payment productId price currency count" and "event id" lines, in order. */
	public static final List<String> sent = new ArrayList<String>();

	public static void setDebugMode(boolean value) {
		debugMode = value;
	}

	public static void start(Context context, int id, String key, Intent intent) {
		appId = id;
		appKey = key;
	}

	public static void payment(String itemName, float price, String currency, int count) {
		sent.add("payment " + itemName + " " + price + " " + currency + " " + count);
	}

	public static void event(int eventId) {
		sent.add("event " + eventId);
	}
}
