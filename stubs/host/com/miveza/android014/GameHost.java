package com.miveza.android014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

/**
 * The host's part of the start, standing in for the device: it installs the Play Store
 * stand-in, sets nativeLibraryDir to the engine stand-in's folder as Android's installer
 * would, gives the device its settings (auto-rotate off, an ANDROID_ID), and launches
 * MainActivity through create, start and resume.
 */
public class GameHost {

	public static PlayStore installPlayStore() {
		Application app = RuntimeEnvironment.getApplication();
		PlayStore store = new PlayStore();
		ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		packageManager.addServiceIfNotPresent(name);
		packageManager.addIntentFilterForService(name, new IntentFilter(PlayStore.ACTION));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStore.ACTION).setPackage("com.android.vending"), name, store);
		return store;
	}

	public static ActivityController<MainActivity> launch(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** What the game handed the engine stand-in so far, a line a call. */
	public static String engineLog() throws Exception {
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "AppMain.log");
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
	}
}
