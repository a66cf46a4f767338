/*
 * Creates the notification channel that both pushed and local notifications post to; Android below
 * 8.0 (API 26) has no channels, so nothing is done there.
 */
package com.miveza.android014.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.miveza.android014.R;

// プッシュ通知(Firebase Cloud Messaging)。ローカル通知と共用する通知チャンネルを作る
public class FCMManager {

	public static final String CHANNEL_ID = "game_notification";

	public static void initialize(Context context) {
		if (26 <= Build.VERSION.SDK_INT) {
			// The channel's user-visible name is the app name, at default importance.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
		}
	}
}
