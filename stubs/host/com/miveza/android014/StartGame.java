/*
 * Runs one game start under Robolectric: billing service, launch, one rendered frame, then prints
 * views, any showing dialog and the engine log.
 */
package com.miveza.android014;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the game under Robolectric with the engine stand-in, as a device would run it.
 * Prints the views on screen, any dialog's text, and the engine's AppMain.log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameHost.installPlayStore();
		MainActivity game = GameHost.launch(null).get();
		Point screen = new Point();
		game.getWindowManager().getDefaultDisplay().getSize(screen);
		// Robolectric runs no GL thread, so the renderer's callbacks are called by hand with the
		// display size.
		MainActivity.mView.onSurfaceCreated(null, null);
		MainActivity.mView.onSurfaceChanged(null, screen.x, screen.y);
		MainActivity.mView.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== views on screen");
		printViews(game.getWindow().getDecorView(), "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog\n" + shadowOf(dialog).getMessage());
		}
		System.out.println("== engine's AppMain.log\n" + GameHost.engineLog());
	}

	private static void printViews(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
				+ " at " + view.getLeft() + "," + view.getTop() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
