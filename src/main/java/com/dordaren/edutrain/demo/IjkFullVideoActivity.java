/*
 * Full-screen player for one video, set up from the Intent built by newIntent. onCreate links the
 * video view to the control bar and the buffering indicator, then gives the vid to the player
 * unless startNow is false. The lifecycle methods pass pause, resume, stop and destroy on to both.
 * onStop records whether playback was running, so onResume resumes the player only in that case.
 */
package com.dordaren.edutrain.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.dordaren.edutrain.R;

/**
 * 全屏播放 "vid" 视频。
 */
public class IjkFullVideoActivity extends Activity {
	private PolyvVideoView videoview;
	private PolyvPlayerMediaController mediaController;
	/**
	 * False until the first onStop, so the first onResume does not call onActivityResume.
	 */
	private boolean isPlay = false;

	public enum PlayMode {
		landScape, portrait
	}

	/**
	 * Packs the options as extras; playMode is sent as its enum name, and onCreate compares it by
	 * name.
	 */
	public static Intent newIntent(Context context, PlayMode playMode, String vid, int bitrate,
			boolean startNow, boolean mustFromLocal) {
		Intent intent = new Intent(context, IjkFullVideoActivity.class);
		intent.putExtra("playMode", playMode.name());
		intent.putExtra("vid", vid);
		intent.putExtra("bitrate", bitrate);
		intent.putExtra("startNow", startNow);
		intent.putExtra("isMustFromLocal", mustFromLocal);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ijk_full_video);
		Intent intent = getIntent();
		// Any other value, or a missing extra, keeps the default orientation.
		if (PlayMode.landScape.name().equals(intent.getStringExtra("playMode"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		videoview = (PolyvVideoView) findViewById(R.id.polyv_video_view);
		mediaController = (PolyvPlayerMediaController) findViewById(R.id.polyv_player_media_controller);
		// The controller keeps rl as its parent layout until disable clears it.
		mediaController.initConfig(rl);
		videoview.setMediaController(mediaController);
		videoview.setMediaBufferingIndicator((ProgressBar) findViewById(R.id.loadingprogress));
		findViewById(R.id.iv_video_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 默认立即播放，MyDownloadActivity 只传了 vid
		if (intent.getBooleanExtra("startNow", true)) {
			// When startNow is false, nothing here loads a video.
			videoview.setVid(intent.getStringExtra("vid"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPlay)
			videoview.onActivityResume();
		mediaController.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoview.clearGestureInfo();
		mediaController.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves onActivityStop's result so that onResume knows whether to resume playback.
		isPlay = videoview.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player first, then disables the controller so that a later resume cannot
		// show it again.
		videoview.destroy();
		mediaController.disable();
	}
}
