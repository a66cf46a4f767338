/*
 * Checks the static calls that leave the game view. Web pages and the opening video open their own
 * activities by intent, and each test builds that activity from the started intent. The web view
 * window is laid over the game in MainActivity's layout, and the URL calls hand off to a browser.
 */
package com.miveza.android014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebAndVideoTest extends GameTestBase {

	@Test
	public void webPageLoadsTheUrlAndBackReturnsToTheGame() {
		launch(null);
		MainActivity.loadUrlWebview("https://example.com/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LedowebviewActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started intent, so the test builds the activity from it to
		// see what it loads.
		LedowebviewActivity page = Robolectric.buildActivity(LedowebviewActivity.class, started).setup().get();
		assertEquals("https://example.com/news", shadowOf(page.webView).getLastLoadedUrl());
		// Both the down and the up of back are sent, and the page must then finish, returning to
		// the game.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void openingVideoPlaysThePlaceholderAndFinishes() {
		launch(null);
		MainActivity.playOpeningVideo("spec1", "spec2");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayOpeningVideoActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<PlayOpeningVideoActivity> video = Robolectric.buildActivity(PlayOpeningVideoActivity.class, started).setup();
		PlayOpeningVideoActivity player = video.get();
		// With these arguments the video URI names the app's own R.raw.opening resource.
		assertEquals("android.resource://com.miveza.android014/" + R.raw.opening, shadowOf(player.videoView).getVideoURIString());
		assertTrue(player.videoView.isPlaying());
		// The completion listener is called by hand, and the player must finish when it runs.
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void webViewWindowLaysOverTheGameAndCloses() {
		launch(null);
		MainActivity.openWebViewWindow(10, 20, 300, 200, "https://example.com/event");
		idle();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) MainActivity.mWebView.getLayoutParams();
		// The window goes in as the layout's last child, on top: 10, 20, 300, 200 become
		// leftMargin 10, topMargin 20 and a 300x200 size.
		assertEquals(MainActivity.mWebView, MainActivity.layout.getChildAt(MainActivity.layout.getChildCount() - 1));
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals("https://example.com/event", shadowOf(MainActivity.mWebView).getLastLoadedUrl());
		// Focus is taken from the game view first, so the check after closing shows that the close
		// gives it back.
		MainActivity.mView.setFocusable(false);
		MainActivity.closeWebViewWindow();
		idle();
		assertNull(MainActivity.mWebView);
		assertEquals(2, MainActivity.layout.getChildCount());
		assertTrue(MainActivity.mView.isFocusable());
	}

	@Test
	public void urlsOpenInTheBrowser() {
		launch(null);
		MainActivity.openURL("https://example.com/a");
		assertBrowserOpened("https://example.com/a");
		MainActivity.OpenUrl("https://example.com/b");
		assertBrowserOpened("https://example.com/b");
	}

	/**
	 * Reads the next started activity, so calls must be checked in the order they were made.
	 */
	private void assertBrowserOpened(String url) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}
}
