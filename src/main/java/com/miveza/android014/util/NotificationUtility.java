/*
 * Schedules local notifications as AlarmManager broadcasts to AlarmReceiver, which posts them
 * through showNotification, the same path pushed messages use. The icon number serves as the
 * PendingIntent request code and as the notification id, so registering an icon again replaces its
 * earlier alarm. Registered icons are kept as a string set in preferences, which
 * unregistAllLocalNotification walks to cancel them after a restart.
 */
package com.miveza.android014.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.miveza.android014.R;

import java.util.HashSet;
import java.util.Set;

// ローカル通知。icon が通知を区別し、登録中の icon はゲームの再起動後も取り消せるよう保存する
public class NotificationUtility {

	private static final String PREFS_NAME = "LocalNotification";
	private static final String KEY_ICONS = "icons";
	private static final String EXTRA_ID = "id";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MESSAGE = "message";

	public static void registLocalNotification(Context context, String title, String message, int icon, int delaySec) {
		// delaySec * 1000L is computed in long so long delays do not overflow int: 3,000,000
		// seconds is 3,000,000,000 ms, past the int limit.
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySec * 1000L,
				createPendingIntent(context, title, message, icon));
		saveIcon(context, icon, true);
	}

	public static void registLocalNotificationRepeat(Context context, String title, String message, int icon, int delaySec, int intervalSec) {
		// Fires first after delaySec and then every intervalSec seconds until cancelled.
		getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySec * 1000L,
				intervalSec * 1000L, createPendingIntent(context, title, message, icon));
		saveIcon(context, icon, true);
	}

	public static void unregistLocalNotification(Context context, int icon) {
		// Alarm matching ignores extras, so an intent built with null title and message still
		// finds the alarm registered for the same icon.
		getAlarmManager(context).cancel(createPendingIntent(context, null, null, icon));
		saveIcon(context, icon, false);
	}

	public static void unregistAllLocalNotification(Context context) {
		// Each saved icon is parsed back from the string form saveIcon stored.
		for (String icon : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getStringSet(KEY_ICONS, new HashSet<String>())) {
			unregistLocalNotification(context, Integer.parseInt(icon));
		}
	}

	// ゲームの通知チャンネルに、アプリのアイコンで通知を表示する
	static void showNotification(Context context, String tag, int id, String title, String message) {
		Notification.Builder builder;
		if (26 <= Build.VERSION.SDK_INT) {
			builder = new Notification.Builder(context, FCMManager.CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification when the user taps it.
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(message).setAutoCancel(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tag and id together identify a notification: local ones use a null tag with the icon id
		// and pushes use the push tag, so equal numbers do not collide.
		manager.notify(tag, id, builder.build());
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent createPendingIntent(Context context, String title, String message, int icon) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(EXTRA_ID, icon);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		// FLAG_UPDATE_CURRENT makes a new registration for the same icon replace the extras of the
		// earlier one.
		return PendingIntent.getBroadcast(context, icon, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static void saveIcon(Context context, int icon, boolean registered) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Copied because the set returned by getStringSet must not be modified in place.
		Set<String> icons = new HashSet<String>(prefs.getStringSet(KEY_ICONS, new HashSet<String>()));
		if (registered) {
			icons.add(String.valueOf(icon));
		} else {
			icons.remove(String.valueOf(icon));
		}
		prefs.edit().putStringSet(KEY_ICONS, icons).apply();
	}

	// アラームが鳴ったら通知を表示する
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing id extra falls back to 0.
			showNotification(context, null, intent.getIntExtra(EXTRA_ID, 0),
					intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE));
		}
	}
}
