// Stand-in for ShareSDK (the social sharing service), which no registry serves: start and stop,
// with nothing to start here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context ctx) {
    }

    public static void stopSDK() {
    }
}
