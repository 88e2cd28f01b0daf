// Stand-in for the Polyv video cloud SDK, which no registry serves: why a download failed.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
}
