/*
 * Plays the raw opening resource full screen in a VideoView and finishes the activity once
 * playback completes, returning to whatever started it.
 */
package com.miveza.android014;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

// オープニングムービーを全画面で再生し、終わったらゲームへ戻る
public class PlayOpeningVideoActivity extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		// Finishing on completion is the only way this activity closes itself.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.opening));
		videoView.start();
	}
}
