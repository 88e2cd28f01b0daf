// Stand-in for the Polyv video cloud SDK, which no registry serves: the video info lookup.
// Any non-empty vid is known; the info is fixed (one bitrate, 1 MB per bitrate level).
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class Video {
    private final String vid;

    private Video(String vid) {
        this.vid = vid;
    }

    public interface OnVideoLoaded {
        void onloaded(Video v);
    }

    /** Calls back on the main thread, with null for an empty vid. */
    public static void loadVideo(final String vid, final OnVideoLoaded callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onloaded(vid == null || vid.length() == 0 ? null : new Video(vid));
            }
        });
    }

    public int getDfNum() {
        return 1;
    }

    public String getDuration() {
        return "00:05:00";
    }

    public long getFileSize(int bitrate) {
        return 1024L * 1024L * bitrate;
    }
}
