/*
 * Drives the game engine from an OpenGL ES 2.0 surface: the view is its own renderer, so each
 * onDrawFrame call on the render thread runs one MainActivity.step. Frame pacing and the
 * frame-time and FPS figures live in static fields shared by all instances, which the engine reads
 * and sets through the static accessors. onPause, onResume and suspendOff toggle a flag that makes
 * onDrawFrame return without stepping.
 */
package com.miveza.android014;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// ゲームエンジンを動かすGLビュー
public class EGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * 1000 / 60 is integer division, so the default interval is 16 ms, about 62 frames per second
	 * when pacing is on.
	 */
	private static int     animationInterval = 1000 / 60;	// フレーム間隔(ms)
	private static boolean enableAdjustFPS = false;
	private static int     frameTime = 0;			// 直前のフレーム時間(ms)
	private static int     fpsCount = 0;			// 直前の1秒間のフレーム数

	private boolean suspended = false;
	private long    lastFrame;
	private long    fpsStart;
	private int     frames;

	public EGLView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public static int getAnimationInterval() {
		return animationInterval;
	}

	public static void setAnimationInterval(int interval) {
		animationInterval = interval;
	}

	public static int getFrameTime() {
		return frameTime;
	}

	public static int getFpsCount() {
		return fpsCount;
	}

	public static boolean isEnableAdjustFPS() {
		return enableAdjustFPS;
	}

	public static void setEnableAdjustFPS(boolean value) {
		enableAdjustFPS = value;
	}

	@Override
	public void onPause() {
		// Raised before the render thread pauses and cleared only after it resumes, so frames
		// drawn in between skip the engine.
		suspended = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		suspended = false;
	}

	// 終了ダイアログで「いいえ」が選ばれた
	public void suspendOff() {
		suspended = false;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		lastFrame = fpsStart = SystemClock.uptimeMillis();
		frames = 0;
	}

	/**
	 * Centres the game area: a 1280-wide surface with RealViewWidth 960 gives a left offset of
	 * (1280 - 960) / 2 = 160, and a smaller surface gives a negative offset.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 960x640のゲーム画面を画面中央に配置する
		MainActivity.init((width - MainActivity.RealViewWidth) / 2, (height - MainActivity.RealViewHeight) / 2,
				MainActivity.RealViewWidth, MainActivity.RealViewHeight, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (suspended) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Example: interval 16 with 10 ms since the last frame sleeps 6 ms; a frame that is
		// already late is not delayed.
		if (enableAdjustFPS && now - lastFrame < animationInterval) {
			SystemClock.sleep(animationInterval - (now - lastFrame));
			now = SystemClock.uptimeMillis();
		}
		MainActivity.step();
		// Measured from one frame start to the next, so the first frame after a suspension reports
		// the whole gap.
		frameTime = (int) (now - lastFrame);
		lastFrame = now;
		frames++;
		// The count is published once at least 1000 ms have passed and then restarts, so it covers
		// roughly the last second.
		if (now - fpsStart >= 1000) {
			fpsCount = frames;
			frames = 0;
			fpsStart = now;
		}
	}
}
