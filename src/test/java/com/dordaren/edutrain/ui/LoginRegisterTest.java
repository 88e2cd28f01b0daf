/*
 * Tests login and registration and holds the static helpers the other screen tests import. smsCode
 * captures the verification code by redirecting System.out while the backend prints it, so
 * registration needs no real SMS; newUser chains that with the ApiUserCenter register and login
 * calls and saves the result on the application, giving each caller a fresh account. Helpers that
 * depend on a background request wait through TestBackend.waitFor, the others read the screen at
 * once.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TabShadows;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and registration, and the small helpers the other screen tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class LoginRegisterTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() creates, starts and resumes the activity and makes it visible, so views can be
        // clicked and read right away.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        // Polls because the toast is shown only after a background request has posted its result.
        TestBackend.waitFor(() -> text.equals(toast()));
    }

    /** The next activity a started, checked to be cls. */
    static Intent started(Activity a, Class<?> cls) {
        // The shadow consumes the intent it returns, so successive calls check successive starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** What row i of the list shows. */
    static String row(AdapterView<?> v, int i) {
        // getView with a null convertView builds a fresh row for position i, so rows off screen
        // can be read too.
        return TestBackend.screenText(v.getAdapter().getView(i, null, v));
    }

    static String mobile() {
        // 139 plus eight random digits gives an 11-digit number, so each call usually names an
        // account the server has not seen.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Runs ask and returns the SMS code the server logged for mobile meanwhile. */
    static String smsCode(String mobile, Callable<?> ask) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The buffer is installed before ask runs, so the server's line cannot be printed before
        // capture starts.
        System.setOut(new PrintStream(log, true));
        try {
            ask.call();
            Matcher[] m = new Matcher[1];
            // The pattern includes the mobile, so a code logged for another number is not taken.
            TestBackend.waitFor(() -> (m[0] = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(log.toString())).find());
            return m[0].group(1);
        } finally {
            // Restored even on timeout, or later output would go into the buffer.
            System.setOut(out);
        }
    }

    /** Registers a new account on the server and logs it in (for the tests of other screens). */
    static User.Users newUser() throws Exception {
        String m = mobile();
        ApiUserCenter.register(m, smsCode(m, () -> ApiUserCenter.getSMSCode(m)), "pw");
        // The third login argument is left empty.
        User.Users u = ApiUserCenter.login(m, "pw", "").data;
        app().saveLoginInfo(u, m);
        return u;
    }

    @Test
    public void loginChecksThePasswordAndReturnsToTheTab() {
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("iType", 1));
        // Empty fields are refused without a request, account first and then password, so those
        // toasts are read at once.
        click(a, R.id.rl_login_login);
        assertEquals("请输入账号!", toast());
        type(a, R.id.et_login_mobile, "13800000000");
        click(a, R.id.rl_login_login);
        assertEquals("请输入登录密码！", toast());
        type(a, R.id.et_login_password, "654321");
        click(a, R.id.rl_login_login);
        // A wrong password waits for the server's reply and leaves the app logged out.
        waitToast("用户名或密码错误");
        assertFalse(app().isLogin());
        type(a, R.id.et_login_password, "123456");
        click(a, R.id.rl_login_login);
        waitToast("登录成功");
        assertEquals("1", app().getLoginInfo().getUser_id());
        // Opened with iType 1, a successful login starts MainActivity with type 1 and keeps iType
        // on the application.
        assertEquals(1, started(a, MainActivity.class).getIntExtra("type", 0));
        assertEquals(1, app().iType);
        click(a, R.id.btn_login_reg);
        started(a, RegisterActivity.class);
    }

    @Test
    public void registerWithTheLoggedCodeThenLogIn() throws Exception {
        RegisterActivity r = start(RegisterActivity.class, new Intent());
        click(r, R.id.btn_reg_code);
        assertEquals("请输入手机号码！", toast());
        String m = mobile();
        type(r, R.id.et_reg_mobile, m);
        click(r, R.id.btn_reg_submit);
        assertEquals("请输入验证码！", toast());
        // Clicking the code button sends the request and starts a countdown: the button shows
        // seconds and is not clickable.
        String code = smsCode(m, () -> r.findViewById(R.id.btn_reg_code).performClick());
        waitToast("验证码已发送");
        Button codeButton = r.findViewById(R.id.btn_reg_code);
        assertTrue(codeButton.getText().toString().matches("\\d+秒"));
        assertFalse(codeButton.isClickable());
        // A wrong code and no password: the password is checked locally first, before the code
        // reaches the server.
        type(r, R.id.et_reg_code, code + "0");
        click(r, R.id.btn_reg_submit);
        assertEquals("请输入登录密码！", toast());
        type(r, R.id.et_reg_password, "pw1");
        click(r, R.id.btn_reg_submit);
        waitToast("验证码错误");
        type(r, R.id.et_reg_code, code);
        click(r, R.id.btn_reg_submit);
        waitToast("注册成功");
        assertTrue(r.isFinishing());
        // Sixty seconds of looper time end the countdown, and the button gets its label back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", codeButton.getText().toString());

        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.et_login_mobile, m);
        type(a, R.id.et_login_password, "pw1");
        click(a, R.id.rl_login_login);
        waitToast("登录成功");
        // For an 11-digit mobile, substring(7) is its last four digits, which the server's default
        // name for the account ends with.
        assertEquals("用户" + m.substring(7), app().getLoginInfo().getName());
    }
}
