// Stand-in for the Polyv video cloud SDK, which no registry serves: the player view. It decodes
// nothing; it keeps the vid it was given and whether it is playing.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;

public class PolyvVideoView extends FrameLayout {
    private String vid;
    private boolean playing;
    private MediaPlayer mediaPlayer;
    private View bufferingIndicator;

    /** What getMediaPlayer returns while a vid is loaded. */
    public class MediaPlayer {
        public void release() {
            PolyvVideoView.this.release();
        }
    }

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the vid and starts playing it. */
    public void setVid(String vid) {
        this.vid = vid;
        playing = true;
        mediaPlayer = new MediaPlayer();
        if (bufferingIndicator != null)
            bufferingIndicator.setVisibility(View.GONE);
    }

    public String getCurrentVid() {
        return vid;
    }

    public boolean isPlaying() {
        return playing;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void release() {
        playing = false;
        mediaPlayer = null;
    }

    public void destroy() {
        release();
        vid = null;
    }

    /** Pauses and tells whether it was playing. */
    public boolean onActivityStop() {
        boolean was = playing;
        playing = false;
        return was;
    }

    public void onActivityResume() {
        playing = mediaPlayer != null;
    }

    public void clearGestureInfo() {
    }

    public void setOpenPreload(boolean open, int seconds) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean auto) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOnVideoSRTListener(IPolyvOnVideoSRTListener listener) {
    }

    public void setMediaController(View controller) {
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }
}
