/*
 * Checks local and push notifications end to end. The static register calls must schedule
 * AlarmManager alarms, and firing an alarm by sending its PendingIntent must post the
 * notification. Push broadcasts must post one only when they carry a title and a body. Shadows of
 * AlarmManager and NotificationManager show what was scheduled and posted.
 */
package com.miveza.android014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miveza.android014.util.FCMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameTestBase {

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static Notification notification(String tag, int id) {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, id);
	}

	private static void assertShows(Notification notification, String title, String text) {
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(FCMManager.CHANNEL_ID, notification.getChannelId());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
	}

	/**
	 * Allows up to a second between reading the clock and scheduling: with now = 1000 and a 60 s
	 * delay, the trigger must fall in [61000, 62000).
	 */
	private static void assertAt(long from, long time) {
		assertTrue(from <= time && time < from + 1000);
	}

	@Test
	public void localNotificationShowsWhenItsAlarmFires() throws Exception {
		launch(null);
		long now = System.currentTimeMillis();
		MainActivity.registLocalNotification("Stamina", "Full again", 3, 60);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertAt(now + 60000, alarm.triggerAtTime);
		// Sending the alarm's operation acts as the alarm firing; idle lets the receiver post
		// notification 3 with no tag.
		alarm.operation.send();
		idle();
		assertShows(notification(null, 3), "Stamina", "Full again");

		MainActivity.registLocalNotificationRepeat("Daily", "Bonus", 4, 10, 86400);
		alarm = alarms().getNextScheduledAlarm();
		assertAt(now + 10000, alarm.triggerAtTime);
		// Delay and repeat interval are given in seconds, so 86400 s becomes 86400000 ms.
		assertEquals(86400000L, alarm.interval);
	}

	@Test
	public void unregisteringCancelsOneOrEveryNotification() {
		launch(null);
		MainActivity.registLocalNotification("A", "a", 1, 60);
		MainActivity.registLocalNotification("B", "b", 2, 60);
		MainActivity.registLocalNotification("C", "c", 3, 60);
		MainActivity.unregistLocalNotification(2);
		assertEquals(2, alarms().getScheduledAlarms().size());
		// Alarms are told apart by the id extra of the intent each one sends.
		assertTrue(alarms().getScheduledAlarms().stream().noneMatch(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0) == 2));

		game.pause().stop().destroy();
		// unregistAllLocalNotification runs in a fresh activity, so it must also cancel the A and
		// C alarms scheduled before the relaunch.
		launch(null);
		MainActivity.unregistAllLocalNotification();
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void pushShowsItsTitleAndBody() {
		launch(null);
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "data only"));
		idle();
		// A message with no notification title or body posts nothing.
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("gcm.notification.title", "Event").putExtra("gcm.notification.body", "Starts now"));
		idle();
		assertShows(notification("push", 0), "Event", "Starts now");
	}
}
