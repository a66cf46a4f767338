/*
 * Tests what the game sends to data collection, analytics and PartyTrack, and the channel login
 * suffix. Data collection is checked in the daily game log file, analytics through the hits the
 * EasyTracker Tracker keeps, and PartyTrack through the static fields and sent list of Track.
 */
package com.miveza.android014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.miveza.android014.util.LedoAppDataCollectManager;

import it.partytrack.sdk.Track;

import org.junit.Test;

import java.io.File;
import java.util.Map;

public class ChannelAndTrackingTest extends GameTestBase {

	private static String gameLog() {
		// Only a single log_ file is expected; none or several give an empty string, so a count
		// check against it fails.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "com.miveza.android014").listFiles((d, name) -> name.startsWith("log_"));
		return logs.length == 1 ? MainActivity.ReadFile(logs[0].getPath()) : "";
	}

	private static int count(String text, String part) {
		// part is a regular expression; the limit -1 counts a match at the end of the text too.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void eachStartRecordsItsEventsAndOnlyTheFirstTheOnceEvent() {
		launch(null);
		game.pause().stop().destroy();
		launch(null);
		String zone = MainActivity.getCurrentTimeZone();
		// Two launches give two SDK_INIT lines but one SDK_INIT_ONCE, since the once event is
		// marked in preferences on the first start. The space after SDK_INIT keeps this pattern
		// from matching the _ONCE lines.
		assertEquals(2, count(gameLog(), " DataCollect: MSA_EVENT_SDK_INIT " + zone));
		assertEquals(1, count(gameLog(), " DataCollect: MSA_EVENT_SDK_INIT_ONCE " + zone));
		game.pause().stop().destroy();
		// After destroy the collector's time zone is expected to be cleared, so this event is
		// dropped.
		LedoAppDataCollectManager.RecordEvent("AFTER_DESTROY", true);
		assertFalse(gameLog().contains("AFTER_DESTROY"));
	}

	@Test
	public void analyticsSendsEventAndScreenHitsUntilDispatched() {
		launch(null);
		Tracker tracker = EasyTracker.getInstance(activity);
		// Dispatching first empties hits from the launch so the counts below start from zero.
		MainActivity.dispatch();
		MainActivity.eventTracking("battle", "win", "stage1", 3);
		MainActivity.eventTracking("battle", "lose", "stage2", MainActivity.errorValue);
		MainActivity.screenMeasurement("Shop");
		assertEquals(3, tracker.hits.size());
		Map<String, String> event = tracker.hits.get(0);
		assertEquals("event battle win stage1 3", String.join(" ", event.get("&t"), event.get("&ec"), event.get("&ea"),
				event.get("&el"), event.get("&ev")));
		// The event sent with errorValue carries no &ev value.
		assertFalse(tracker.hits.get(1).containsKey("&ev"));
		assertEquals("appview", tracker.hits.get(2).get("&t"));
		assertEquals("Shop", tracker.hits.get(2).get("&cd"));
		MainActivity.dispatch();
		assertTrue(tracker.hits.isEmpty());
	}

	@Test
	public void partyTrackGetsTheEnginesIdAndThePayments() {
		launch(null);
		// The engine is asked for the PartyTrack id and then the key, in that order.
		assertTrue(log().contains("GetPartyTrackAppIdNative\nGetPartyTrackKeyNative\n"));
		assertEquals(0, Track.appId);
		assertEquals("", Track.appKey);
		MainActivity.callPartyTrackSendPaymentWithParameters("gem", "USD", 0.99);
		MainActivity.PartyTrackEvent(7);
		assertEquals("[payment gem 0.99 USD 1, event 7]", Track.sent.subList(Track.sent.size() - 2, Track.sent.size()).toString());
	}

	@Test
	public void platformSuffixIsEmptyForThisBuild() {
		launch(null);
		assertEquals("", MainActivity.GetPlatformSuffix());
	}
}
