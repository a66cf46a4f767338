/*
 * Shared setup for the game tests: launch starts MainActivity through GameHost and keeps its
 * controller and activity for the test, and leave destroys it after each test. idle runs the main
 * looper's queued work, and log returns the engine's log text, turning a read error into a test
 * failure.
 */
package com.miveza.android014;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the game through the host's part, as the start does, and leaves it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<MainActivity> game;
	MainActivity activity;

	void launch(Intent intent) {
		game = GameHost.launch(intent);
		activity = game.get();
		idle();
	}

	@After
	public void leave() {
		// Skipped when the test already destroyed the activity itself.
		if (game != null && !activity.isDestroyed()) {
			game.pause().stop().destroy();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the billing helper's worker threads have answered. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	static String log() {
		try {
			return GameHost.engineLog();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
