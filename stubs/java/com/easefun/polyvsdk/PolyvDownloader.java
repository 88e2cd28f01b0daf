// Stand-in for the Polyv video cloud SDK, which no registry serves: a downloader that fetches
// nothing and reports the whole file as done (half, then all, then success) on the main thread.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

public class PolyvDownloader {
    private final int bitrate;
    private IPolyvDownloaderProgressListener listener;

    PolyvDownloader(String vid, int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                long total = 1024L * 1024L * bitrate;
                listener.onDownload(total / 2, total);
                listener.onDownload(total, total);
                listener.onDownloadSuccess();
            }
        });
    }
}
