/*
 * Tests the start screens against the local backend: the home page's server data and its cached
 * copy when the network fails, the update dialog when the server reports a newer version, the
 * small-video grid, and the popup that leads a user with an incomplete profile through the profile
 * and ID upload screens. Tests reuse LoginRegisterTest's helpers and wait with
 * TestBackend.waitFor. serverDown swaps the JVM-wide ProxySelector and the version test changes
 * the backend's version code; both put the old state back in finally, because later tests in the
 * same sandbox share it.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordaren.edutrain.AppLocation;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TabShadows;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.demo.IjkFullVideoActivity;
import com.dordaren.edutrain.entity.DisabilityUser;
import com.dordaren.edutrain.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.dordaren.edutrain.ui.LoginRegisterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start, the home page, the small videos, and the profile's photo popup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class HomeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static String screen(IndexActivity home) {
        return TestBackend.screenText(home.getWindow().getDecorView());
    }

    /** The server unreachable: every connection goes through a proxy on a closed port. */
    private static void serverDown(Runnable r) throws IOException {
        // Binding port 0 and closing the socket yields a port that was just free, so connections
        // to the proxy are refused.
        ServerSocket s = new ServerSocket(0);
        InetSocketAddress closed = new InetSocketAddress("127.0.0.1", s.getLocalPort());
        s.close();
        ProxySelector up = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Every URI, the backend's included, is sent to the closed proxy.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, closed));
            }

            // Nothing is done on failure; the refused connection itself is what the app gets.
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            r.run();
        } finally {
            // Restored even when an assertion inside fails, since later tests use the same default
            // selector.
            ProxySelector.setDefault(up);
        }
    }

    @Test
    public void homeShowsTheServersDataThenItsCacheWhenTheServerIsDown() throws Exception {
        IndexActivity home = start(IndexActivity.class, new Intent());
        LinearLayout cates = home.findViewById(R.id.ll_cate_gallery);
        // Four category tiles mean the home request has returned; the other sections are then
        // checked without further waits.
        TestBackend.waitFor(() -> cates.getChildCount() == 4);
        assertTrue(screen(home).contains("心理健康"));
        ListView rec = home.findViewById(R.id.lv_rcourse);
        assertEquals(3, rec.getAdapter().getCount());
        assertTrue(row(rec, 1).contains("积极心态与自我调适"));
        LinearLayout hot = home.findViewById(R.id.ll_hotcourse_gallery);
        assertEquals(3, hot.getChildCount());
        ImageView tile = hot.getChildAt(0).findViewById(R.id.iv_items_hotcourse_pic);
        // Course 1's picture on the server is solid 0xF4511E.
        TestBackend.waitFor(() -> tile.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFF4511E);

        ((ViewGroup) home.findViewById(R.id.adgallery)).getChildAt(0).performClick();
        // The first banner opens WebActivity with the about page's URL and its title in the name
        // extra.
        Intent web = started(home, WebActivity.class);
        assertEquals("https://127.0.0.1:" + TestBackend.start() + "/page/about", web.getStringExtra("url"));
        assertEquals("成才知心教育网", web.getStringExtra("name"));
        // The fourth category starts the course list with name, cate and level extras; the test
        // expects cate 4 and level 2.
        cates.getChildAt(3).findViewById(R.id.ll_items_cate).performClick();
        Intent list = started(home, CourseListActivity.class);
        assertEquals("电脑办公 4 2", list.getStringExtra("name") + " " + list.getStringExtra("cate") + " " + list.getStringExtra("level"));
        hot.getChildAt(1).findViewById(R.id.iv_items_hotcourse_pic).performClick();
        assertEquals("2", started(home, CourseInfoTActivity.class).getStringExtra("CourseID"));
        // Recommended row 2 opens course 4 in CourseInfoTActivity.
        rec.performItemClick(null, 2, 2);
        assertEquals("4", started(home, CourseInfoTActivity.class).getStringExtra("CourseID"));
        ((GridView) home.findViewById(R.id.gv_video)).performItemClick(null, 0, 0);
        // A home video tile starts the full-screen player with its vid.
        assertEquals("demo0901_a", started(home, IjkFullVideoActivity.class).getStringExtra("vid"));
        click(home, R.id.rl_smart_video);
        started(home, SmartVideoActivity.class);

        serverDown(() -> {
            // With every connection failing, the rebuilt home page shows the network error toast
            // yet still lists the categories and three recommended courses, so these come from
            // what the first load stored.
            IndexActivity again = start(IndexActivity.class, new Intent());
            waitToast("网络异常，请检查网络连接");
            assertTrue(screen(again).contains("心理健康"));
            assertEquals(3, ((ListView) again.findViewById(R.id.lv_rcourse)).getAdapter().getCount());
        });
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pass-through tab shadows let the tab host start the real home activity, so its
        // category gallery is reached through the LocalActivityManager.
        LinearLayout cates = same.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_cate_gallery);
        TestBackend.waitFor(() -> cates.getChildCount() > 0);
        // The server now reports version 2, so the next MainActivity sees a newer version; exactly
        // one shown dialog means the first activity raised none.
        BackendServer.setVersionCode(2);
        try {
            MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(d).getMessage().toString().startsWith("1. 修复已知问题"));
            // The positive button starts an intent whose data is the backend's download page.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("https://127.0.0.1:" + TestBackend.start() + "/page/download",
                    shadowOf((Activity) old).getNextStartedActivity().getDataString());
        } finally {
            // Back to version 1 even on failure, so later tests start without the dialog.
            BackendServer.setVersionCode(1);
        }
    }

    @Test
    public void smallVideosOpenThePlayer() {
        SmartVideoActivity a = start(SmartVideoActivity.class, new Intent());
        GridView g = a.findViewById(R.id.gv_smart_video);
        TestBackend.waitFor(() -> g.getAdapter() != null);
        assertEquals(3, g.getAdapter().getCount());
        // Row 1 of the grid must be the interview-tips video that the click below opens.
        assertTrue(row(g, 1).contains("求职面试小技巧"));
        g.performItemClick(null, 1, 1);
        assertEquals("demo0902_a", started(a, IjkFullVideoActivity.class).getStringExtra("vid"));
    }

    @Test
    public void anIncompleteProfileGetsThePhotoPopupUntilItIsUploaded() throws Exception {
        User.Users u = newUser();
        start(IndexActivity.class, new Intent()).finish(); // left at once: no popup comes
        // Idles one second of looper time per pass for 1.5 real seconds, so a delayed popup from
        // the finished activity would have appeared before the check.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app()).getLatestPopupWindow());
        IndexActivity home = start(IndexActivity.class, new Intent());
        // The one-element array lets the lambda hand the popup out.
        PopupWindow[] popup = new PopupWindow[1];
        TestBackend.waitFor(() -> {
            // The popup appears only after looper time passes, so each poll advances the clock a
            // second.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (popup[0] = shadowOf(app()).getLatestPopupWindow()) != null;
        });
        popup[0].getContentView().findViewById(R.id.img_user_photo).performClick();
        Intent complete = started(home, CompleteUserActivity.class);

        // Only create() runs before the field is read, so the captured Editable predates the
        // profile load.
        ActivityController<CompleteUserActivity> cc = Robolectric.buildActivity(CompleteUserActivity.class, complete).create();
        CompleteUserActivity c = cc.get();
        // The stored profile (empty for a new user) arrives with setText, which replaces the Editable.
        CharSequence before = ((TextView) c.findViewById(R.id.et_complete_realname)).getText();
        cc.start().resume().visible();
        // Identity is compared rather than text: a new user's stored name is empty, so the text
        // alone would not change.
        TestBackend.waitFor(() -> before != ((TextView) c.findViewById(R.id.et_complete_realname)).getText());
        click(c, R.id.btn_complete_next);
        // The name is checked first, the area only after the text fields are filled.
        assertEquals("真实姓名不能为空！", toast());
        type(c, R.id.et_complete_realname, "张三");
        type(c, R.id.et_complete_disablecard, "11010519800101123X");
        type(c, R.id.et_complete_qq, "10001");
        click(c, R.id.btn_complete_next);
        assertEquals("请选择所在地区！", toast());
        // The area list loads in the background; the picker opens only once its four entries are
        // there.
        TestBackend.waitFor(() -> AppLocation.getAreaList().size() == 4);
        click(c, R.id.tv_complete_area);
        // The third entry is chosen; its id is expected in the info extra below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("朝阳区", text(c, R.id.tv_complete_area));
        click(c, R.id.btn_complete_next);
        Intent auth = started(c, UserAuthActivity.class);
        DisabilityUser.DisabilityUserModel info = (DisabilityUser.DisabilityUserModel) auth.getSerializableExtra("info");
        assertEquals("张三 110105 10001", info.getRealname() + " " + info.getAreaId() + " " + info.getQq());

        UserAuthActivity ua = start(UserAuthActivity.class, auth);
        click(ua, R.id.rl_user_complete);
        assertEquals("身份证正面不能为空！", toast());
        File jpeg = new File(app().getCacheDir(), "card.jpg");
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // onActivityResult is called directly with the codes the screen takes from its pickers,
        // once per side, each with the path of the small file written above.
        ua.onActivityResult(1000, 1000, new Intent().putExtra("path", jpeg.getPath()));
        click(ua, R.id.rl_user_complete);
        assertEquals("残疾证第一面不能为空！", toast());
        ua.onActivityResult(1001, 1001, new Intent().putExtra("path", jpeg.getPath()));
        click(ua, R.id.rl_user_complete);
        waitToast("提交成功");
        assertTrue(ua.isFinishing());
        // The server now reports the profile as complete for this user.
        assertEquals("true", ApiUserCenter.getUserCenter(u.getUser_id()).data.getIsuserinfo());

        // A fresh screen with no extras loads the saved name and area back from the server.
        CompleteUserActivity again = start(CompleteUserActivity.class, new Intent());
        TestBackend.waitFor(() -> text(again, R.id.et_complete_realname).equals("张三"));
        assertEquals("朝阳区", text(again, R.id.tv_complete_area));
    }
}
