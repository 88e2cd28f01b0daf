/*
 * Exercises the my tab in both login states, and the feedback screen, against the test backend,
 * using the start, click, type, started, waitToast and newUser helpers imported from
 * LoginRegisterTest. Logged out, the tab sends its entries to login; after a real login through
 * LoginActivity, a freshly built tab shows the server's name and face. Logged in, it opens its
 * sub-screens, clears cached objects and shares through a chooser. It also logs out or exits, each
 * only after a confirm dialog.
 */
package com.dordaren.edutrain.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TabShadows;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.dordaren.edutrain.ui.LoginRegisterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class MyTabTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    // Returns the newest AlertDialog Robolectric has seen; the share list and the logout and exit
    // confirms are each read through it right after the click that opens them.
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms the latest dialog (its buttons answer through the main looper). */
    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loggedOutMyTabOffersLoginThenShowsTheUsersFace() {
        MyActivity my = start(MyActivity.class, new Intent());
        assertEquals("登录/注册", text(my, R.id.tv_my_name));
        assertEquals(View.GONE, my.findViewById(R.id.tv_my_logout).getVisibility());
        click(my, R.id.ll_my_user);
        // The user row opens login with iType 1; feedback also requires a login, so tapping it
        // starts LoginActivity too.
        assertEquals(1, started(my, LoginActivity.class).getIntExtra("iType", 0));
        click(my, R.id.tv_my_feedback);
        started(my, LoginActivity.class);

        // Logs in with a mobile number and password that the backend accepts; waitToast holds
        // until the server's success reply is shown, before the tab is built again.
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_mobile, "13800000000");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.rl_login_login);
        waitToast("登录成功");
        // A new MyActivity is built so that it renders with the login just saved, rather than the
        // logged-out view seen above.
        MyActivity mine = start(MyActivity.class, new Intent());
        assertEquals("演示用户", text(mine, R.id.tv_my_name));
        ImageView face = mine.findViewById(R.id.iv_my_face);
        // The server's face is 72x72 (rounded under Robolectric's legacy graphics, which keep no
        // drawn pixels); the layout's own picture is 48x48.
        TestBackend.waitFor(() -> ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 72);
    }

    @Test
    public void loggedInMyTabOpensItsScreensClearsSharesLogsOutAndExits() throws Exception {
        // newUser leaves a logged-in user behind, and the freshly built tab must show that user's
        // name.
        User.Users u = newUser();
        MyActivity my = start(MyActivity.class, new Intent());
        assertEquals(u.getName(), text(my, R.id.tv_my_name));
        click(my, R.id.tv_my_download);
        started(my, MyDownloadTypeActivity.class);
        click(my, R.id.tv_my_feedback);
        started(my, FeedbackActivity.class);
        click(my, R.id.tv_my_complete);
        started(my, CompleteUserActivity.class);

        // Stores a probe object under the key Probe, so the test can see that clearing the cache
        // deletes objects the app stored.
        app().saveObject("kept", "Probe");
        click(my, R.id.tv_my_cache);
        waitToast("缓存清除成功");
        assertNull(app().readObject("Probe"));

        click(my, R.id.tv_my_share);
        // Item 1 of the share dialog shares through the system: the activity starts an
        // ACTION_CHOOSER whose EXTRA_INTENT carries the invitation text.
        shadowOf(dialog()).clickOnItem(1);
        Intent chooser = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我正在使用成才知心app，你也来试试吧！ http://www.service.example/", send.getStringExtra(Intent.EXTRA_TEXT));

        click(my, R.id.tv_my_logout);
        // Logging out clears the login and returns to MainActivity with type 1, which
        // MainActivityTest shows opens the my tab.
        confirm();
        assertFalse(app().isLogin());
        assertEquals(1, started(my, MainActivity.class).getIntExtra("type", 0));
        // Exit finishes this activity only after its own confirm dialog.
        click(my, R.id.tv_my_exit);
        confirm();
        assertTrue(my.isFinishing());
    }

    @Test
    public void feedbackIsAcceptedByTheServerAndClosesTheScreen() throws Exception {
        newUser();
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        // The empty-content check is local: the toast is read at once without waiting, and it ends
        // in a full-width exclamation mark that the backend's own refusal lacks.
        click(f, R.id.rl_feedback_submit);
        assertEquals("反馈信息不能为空！", toast());
        type(f, R.id.et_feedback_content, "希望增加字幕");
        click(f, R.id.rl_feedback_submit);
        waitToast("提交成功，感谢您的反馈");
        assertTrue(f.isFinishing());
    }
}
