/*
 * Drives MainActivity under Robolectric and checks what reaches the engine, through MainActivity's
 * static fields and through log(), which holds one line per engine call. Each test first calls
 * launch, which takes the activity through create, start and resume. The GL view's callbacks are
 * then called by hand with null arguments in place of the render thread. Most log checks use
 * endsWith, so they see only the lines written by the latest steps.
 */
package com.miveza.android014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends GameTestBase {

	@Test
	public void startLaysOutTheViewsAndInitsTheEngine() {
		launch(null);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The game view must be the layout's first child and the text field its second;
		// WebAndVideoTest counts on this pair when it checks that two children remain.
		assertSame(MainActivity.mView, MainActivity.layout.getChildAt(0));
		assertSame(MainActivity.editString, MainActivity.layout.getChildAt(1));
		assertEquals(View.INVISIBLE, MainActivity.editString.getVisibility());
		// With the default qualifiers the view is 1080x720 at scale 1.125, so the game's own space
		// is 1080 / 1.125 = 960 by 720 / 1.125 = 640.
		assertEquals(1.125f, MainActivity.RealViewScaleX, 1e-6);
		assertEquals(1.125f, MainActivity.RealViewScaleY, 1e-6);
		assertEquals(1080, MainActivity.RealViewWidth);
		assertEquals(720, MainActivity.RealViewHeight);
		assertTrue(log().startsWith("ApplicationInit object com.miveza.android014 " + Environment.getExternalStorageDirectory()
				+ " 0123456789abcdef " + activity.getFilesDir().getPath() + "\n"));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void surfaceGetsTheLetterboxedGameView() {
		launch(null);
		// On a 1280x800 screen the 960x640 game fills the height: 800 x 1.5 = 1200 wide, leaving
		// (1280 - 1200) / 2 = 40 on each side, the x offset in the init line.
		assertEquals(1200, MainActivity.RealViewWidth);
		assertEquals(800, MainActivity.RealViewHeight);
		MainActivity.mView.onSurfaceChanged(null, 1280, 800);
		assertTrue(log().contains("init 40 0 1200 800 1280 800\n"));
	}

	@Test
	public void lifecycleReachesTheEngineAndTheView() {
		launch(null);
		MainActivity.mView.onSurfaceCreated(null, null);
		game.pause().stop();
		// A frame drawn after pause and stop must not step the engine, so the log still ends with
		// the stop lines.
		MainActivity.mView.onDrawFrame(null);
		assertTrue(log().endsWith("resume\nsuspend\nstoped\n"));
		game.restart().resume();
		assertTrue(log().endsWith("stoped\nrestart\nstarted\ngetExplainPermissionFlagInBackup\nresume\n"));
		MainActivity.mView.onDrawFrame(null);
		assertTrue(log().endsWith("resume\nstep\n"));
		game.pause().stop().destroy();
		assertTrue(log().endsWith("ApplicationDestroy\n"));
	}

	@Test
	public void framesStepTheEngineAtTheAskedPace() {
		launch(null);
		MainActivity.setAnimationInterval(50);
		MainActivity.setEnableAdjustFPS(true);
		assertEquals(50, MainActivity.getAnimationInterval());
		assertTrue(MainActivity.isEnableAdjustFPS());
		MainActivity.mView.onSurfaceCreated(null, null);
		for (int i = 0; i < 20; i++) {
			MainActivity.mView.onDrawFrame(null);
		}
		// With adjusting on, the frame time reads as the asked 50 ms, and each frame both counts
		// toward the fps count and steps the engine once.
		assertEquals(50, MainActivity.getFrameTime());
		assertEquals(20, MainActivity.getFpsCount());
		// Splitting on a newline followed by step gives one piece more than there are such lines,
		// so 20 steps give 21 pieces.
		assertEquals(20, log().split("\nstep").length - 1);
		MainActivity.setEnableAdjustFPS(false);
		// Robolectric's SystemClock.sleep only moves the simulated clock, so with adjusting off
		// the next frame measures exactly the 30 ms slept.
		SystemClock.sleep(30);
		MainActivity.mView.onDrawFrame(null);
		assertEquals(30, MainActivity.getFrameTime());
	}

	/**
	 * Builds one pointer per x, y pair and gives pointer i the id i; an odd trailing value is
	 * dropped by the integer division.
	 */
	private static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineInGameCoordinates() {
		launch(null);
		// Puts pointer index 1 into the action's index bits, so the POINTER_DOWN and POINTER_UP
		// below refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 225, 112.5f));
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 225, 112.5f, 450, 225));
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 247.5f, 135, 450, 225));
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 247.5f, 135, 450, 225));
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP, 247.5f, 135));
		String[] lines = log().split("\n");
		// Each pair is the start of the engine's first bracket, then the coordinates after "] ",
		// divided by 1.125: 225, 112.5 becomes 200, 100 and 247.5, 135 becomes 220, 120.
		String[] expected = {"[1,0,1,0,", "[200,100,", "[2,1,2,0,1,", "[200,100,400,200,", "[5,0,2,0,1,",
				"[220,120,400,200,", "[4,1,2,0,1,", "[220,120,400,200,", "[3,0,1,0,", "[220,120,"};
		for (int i = 0; i < 5; i++) {
			String line = lines[lines.length - 5 + i];
			assertTrue(line, line.startsWith("onTouchEvent " + expected[i * 2]));
			assertTrue(line, line.contains("] " + expected[i * 2 + 1]));
		}
	}

	@Test
	@Config(qualifiers = "ja-w1280dp-h720dp-land")
	public void backKeyAsksToExitInTheDevicesLanguage() {
		launch(null);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back goes to the engine as a key trigger instead of closing the activity.
		assertTrue(log().endsWith("SetKeyTrigger 4096\n"));
		assertFalse(activity.isFinishing());

		MainActivity.mView.onPause();
		MainActivity.showEndDialogView();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MainActivity.strAppExitWhich[1], shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		MainActivity.mView.onDrawFrame(null);
		// The negative button keeps the game running, so the next frame steps the engine again.
		assertTrue(log().endsWith("step\n"));

		MainActivity.showEndDialogView();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// The positive button only marks the activity finishing; destroying it here lets the test
		// see ApplicationDestroy.
		game.pause().stop().destroy();
		assertTrue(log().endsWith("ApplicationDestroy\n"));
	}
}
