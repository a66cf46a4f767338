/*
 * Registers itself at runtime for push broadcasts and turns the title and body extras of each one
 * into a notification through NotificationUtility.
 */
package com.miveza.android014.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Google Play開発者サービスが送るプッシュを受け取り、通知として表示する
public class FCMReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String TAG_PUSH = "push";
	/**
	 * Grows with every push shown, giving each a new id under the push tag so later pushes do not
	 * replace earlier ones.
	 */
	private static int pushCount = 0;

	public static void initialize(Context context) {
		context.registerReceiver(new FCMReceiver(), new IntentFilter(ACTION_RECEIVE));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("gcm.notification.title");
		String body = intent.getStringExtra("gcm.notification.body");
		// A push carrying neither title nor body shows nothing.
		if (title != null || body != null) {
			NotificationUtility.showNotification(context, TAG_PUSH, pushCount++, title, body);
		}
	}
}
