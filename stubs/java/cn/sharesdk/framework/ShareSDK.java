// Stand-in for ShareSDK (the social sharing service), which no registry serves: start and stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void stopSDK() {
        context = null;
    }
}
