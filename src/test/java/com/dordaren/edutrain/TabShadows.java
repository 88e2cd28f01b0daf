package com.dordaren.edutrain;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes only record the tabs. These pass-through shadows
 * let the real TabHost and LocalActivityManager start each tab's activity, as on a device.
 */
public class TabShadows {
    @Implements(ActivityGroup.class)
    public static class PassActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class PassTabActivity extends PassActivityGroup {
    }

    @Implements(TabHost.class)
    public static class PassTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PassTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
