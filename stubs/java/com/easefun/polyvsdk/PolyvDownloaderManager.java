// Stand-in for the Polyv video cloud SDK, which no registry serves: hands out downloaders.
package com.easefun.polyvsdk;

public class PolyvDownloaderManager {
    public static PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        return new PolyvDownloader(vid, bitrate);
    }
}
