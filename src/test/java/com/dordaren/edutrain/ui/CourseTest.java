/*
 * Drives the course screens against the local backend: each test builds an activity with the
 * helpers imported from LoginRegisterTest, waits with TestBackend.waitFor until background
 * requests have posted their results to the main looper, then clicks views and checks texts,
 * started intents, toasts or the player. The pass-through tab shadows in @Config let tab hosts
 * start their real child activities. Tests that post comments, collect or play call newUser first,
 * which registers a fresh account with a random mobile number and saves it as the login on the
 * application object that app() returns.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.webkit.WebView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TabShadows;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.User;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dordaren.edutrain.ui.LoginRegisterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab and list, the two course screens, the self-help tab, the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PassActivityGroup.class, TabShadows.PassTabActivity.class,
        TabShadows.PassTabHost.class, TabShadows.PassTabSpec.class, TabShadows.NoSdkSandbox.class})
public class CourseTest {

    @Before
    public void setUp() {
        // Only the first call in a sandbox starts the server and sets the host system properties,
        // so calling it before every test costs nothing and must come before any activity is
        // built.
        TestBackend.start();
    }

    /** A course screen's intent, as a list row makes it (json: the row's course). */
    private static Intent course(String json) {
        // Gson's plain fromJson reads leniently, which is why the test strings may use single
        // quotes and unquoted keys; pic is given as an empty string rather than left out.
        Index.IndexModel.RCourse c = new Gson().fromJson(json, Index.IndexModel.RCourse.class);
        // CourseID is copied from the parsed course_id, so both extras always name the same
        // course.
        return new Intent().putExtra("CourseID", c.getCourse_id()).putExtra("RCourse", c);
    }

    private static void waitPlaying(PolyvVideoView v, String vid) {
        // All three checks are needed: the vid alone could be left over from an earlier click, and
        // a player that reports playing may still be hidden.
        TestBackend.waitFor(() -> vid.equals(v.getCurrentVid()) && v.isPlaying() && v.getVisibility() == View.VISIBLE);
    }

    @Test
    public void courseTabLeadsThroughACategoryToTheCourseScreen() {
        CourseActivity c = start(CourseActivity.class, new Intent());
        GridView g = c.findViewById(R.id.gv_course_cate);
        // The category grid fills from a background request; the test expects four categories and
        // row 0 to be the one opened below.
        TestBackend.waitFor(() -> g.getAdapter().getCount() == 4);
        assertTrue(row(g, 0).contains("职业技能"));
        // A null view is enough for performItemClick, which only calls the grid's item listener;
        // the intent it starts is then fed into a new CourseListActivity by hand.
        g.performItemClick(null, 0, 0);
        CourseListActivity l = start(CourseListActivity.class, started(c, CourseListActivity.class));
        assertEquals("职业技能", text(l, R.id.tv_top_title));
        ListView lv = l.findViewById(R.id.lv_course_list);
        TestBackend.waitFor(() -> lv.getAdapter() != null);
        // A top category lists its own courses and its sub-categories'.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(row(lv, 1).contains("办公软件入门"));
        // Row 1 must start CourseInfoActivity for the course whose id is the string "2".
        lv.performItemClick(null, 1, 1);
        assertEquals("2", started(l, CourseInfoActivity.class).getStringExtra("CourseID"));
    }

    @Test
    public void courseScreenPlaysCommentsCollectsAndShares() throws Exception {
        newUser();
        CourseInfoTActivity a = start(CourseInfoTActivity.class, course("{course_id:'1',pic:''}"));
        TestBackend.waitFor(() -> text(a, R.id.tv_course_info_name).equals("中式面点制作"));
        assertEquals("主讲老师：王师傅", text(a, R.id.tv_course_info_laoshi));
        // ll_xg switches to the lesson list, which fills only after its request returns, hence the
        // wait for three rows.
        click(a, R.id.ll_xg);
        ListView videos = a.findViewById(R.id.lv_course_info_kc);
        TestBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3);
        assertTrue(row(videos, 1).contains("第二课 包子的包法"));
        PolyvVideoView player = a.findViewById(R.id.polyv_video_view);
        // Row 1 plays the second lesson; the cover's play icon afterwards goes back to the first
        // lesson, so the second wait proves the player switched vids.
        videos.performItemClick(null, 1, 1);
        waitPlaying(player, "demo0102_a");
        click(a, R.id.iv_course_info_play);
        waitPlaying(player, "demo0101_a");

        click(a, R.id.ll_pl);
        ListView comments = a.findViewById(R.id.lv_course_info_pl);
        TestBackend.waitFor(() -> comments.getAdapter() != null);
        // The seeded comment is expected last, while the comment submitted below is expected in
        // row 0, so new comments go on top.
        assertTrue(row(comments, comments.getAdapter().getCount() - 1).contains("讲得很清楚，跟着做成功了。"));
        // An empty field is refused on the spot, so the toast can be read without waiting.
        click(a, R.id.btn_submit_comment);
        assertEquals("评论不能为空", toast());
        // nanoTime makes the text unique, so row 0 can only match this run's comment and not one
        // left on the server by an earlier test.
        String mine = "第" + System.nanoTime() + "次复习";
        type(a, R.id.et_comment_content, mine);
        click(a, R.id.btn_submit_comment);
        waitToast("评论成功");
        TestBackend.waitFor(() -> row(comments, 0).contains(mine));

        click(a, R.id.iv_my_collection);
        waitToast("添加收藏成功");
        // A second screen for the same course must read the collected state back, since its click
        // cancels the favourite instead of adding it again.
        CourseInfoTActivity again = start(CourseInfoTActivity.class, course("{course_id:'1',pic:''}"));
        TestBackend.waitFor(() -> text(again, R.id.tv_course_info_name).equals("中式面点制作"));
        click(again, R.id.iv_my_collection);
        waitToast("取消收藏成功");

        // The top bar button on the first screen is clicked last, after the second screen was
        // used, with nothing asserted about it.
        click(a, R.id.tv_top_sure);
    }

    @Test
    public void courseScreenSendsStrangersToLoginAndTheServerRefusesUnknownUsers() {
        CourseInfoTActivity a = start(CourseInfoTActivity.class, course("{course_id:'4',pic:''}"));
        TestBackend.waitFor(() -> text(a, R.id.tv_course_info_name).equals("残疾人就业政策解读"));
        // With nobody logged in, submitting even a non-empty comment starts LoginActivity with
        // iType 1 instead of posting.
        type(a, R.id.et_comment_content, "好");
        click(a, R.id.btn_submit_comment);
        assertEquals(1, started(a, LoginActivity.class).getIntExtra("iType", 0));
        click(a, R.id.iv_course_info_play);
        started(a, LoginActivity.class);
        // A user id the server does not know is saved as the login, so the screen's own login
        // check passes and only the server's reply can refuse; no vid may be loaded afterwards.
        User.Users stranger = new User.Users();
        stranger.setUser_id("999999");
        app().saveLoginInfo(stranger, "x");
        click(a, R.id.iv_course_info_play);
        waitToast("请先登录");
        assertNull(((PolyvVideoView) a.findViewById(R.id.polyv_video_view)).getCurrentVid());
    }

    @Test
    public void pagedCourseScreenShowsItsPagesAndPlays() throws Exception {
        newUser();
        CourseInfoActivity a = start(CourseInfoActivity.class, course("{course_id:'4',name:'残疾人就业政策解读',teacher:'陈老师',pic:''}"));
        // This screen takes the teacher from the RCourse extra: the line is checked before any
        // wait, so it cannot come from the server.
        assertEquals("主讲老师：陈老师", text(a, R.id.tv_course_info_laoshi));
        ListView videos = a.findViewById(R.id.lv_courseinfo_kc);
        TestBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3);
        PolyvVideoView player = a.findViewById(R.id.polyv_video_view);
        click(a, R.id.xg); // the pager attaches the 评论 page beside it
        // Runs the work the pager posted while attaching its pages.
        shadowOf(getMainLooper()).idle();
        click(a, R.id.iv_course_info_play); // the cover's icon, while nothing has played
        waitPlaying(player, "demo0401_a");
        // Row 2 plays the third lesson, replacing the one started from the cover.
        videos.performItemClick(null, 2, 2);
        waitPlaying(player, "demo0403_a");

        click(a, R.id.pl);
        // One second on the looper's clock lets the pager's smooth scroll to the comment page run
        // through.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas()); // a frame: the pager scrolls to the page
        assertEquals(2, ((ViewPager) a.findViewById(R.id.myviewpager)).getCurrentItem());
        View cursor = a.findViewById(R.id.cursor);
        // The cursor under the tabs moves one cursor width per page, so page 2 means a left margin
        // of twice its width.
        assertEquals(2 * cursor.getWidth(), ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);
        ListView comments = a.findViewById(R.id.lv_courseinfo_pl);
        TestBackend.waitFor(() -> comments.getAdapter() != null);
        assertTrue(row(comments, comments.getAdapter().getCount() - 1).contains("政策讲解很实用。"));
    }

    /** The paged course screen before the videos are there, and for a user who logs in on the way. */
    @Test
    public void pagedCourseScreenWaitsForVideosAndSeesALoginMadeOnTheWay() throws Exception {
        CourseInfoActivity none = start(CourseInfoActivity.class, course("{course_id:'9',name:'新课',pic:''}"));
        click(none, R.id.iv_course_info_play); // no videos (yet): nothing plays
        shadowOf(getMainLooper()).idle();
        // The player stays GONE because no lesson was ever chosen for this course.
        assertEquals(View.GONE, none.findViewById(R.id.polyv_video_view).getVisibility());

        CourseInfoActivity a = start(CourseInfoActivity.class, course("{course_id:'4',name:'残疾人就业政策解读',pic:''}"));
        ListView videos = a.findViewById(R.id.lv_courseinfo_kc);
        TestBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3);
        videos.performItemClick(null, 1, 1);
        // Before login a lesson click opens LoginActivity with iType 1; after newUser saves a
        // login, the same screen plays without being rebuilt, so it reads the login at click time.
        assertEquals(1, started(a, LoginActivity.class).getIntExtra("iType", 0));
        User.Users u = newUser();
        videos.performItemClick(null, 1, 1);
        waitPlaying(a.findViewById(R.id.polyv_video_view), "demo0402_a");
        click(a, R.id.rl_bot); // the download is this user's
        shadowOf(getMainLooper()).idle();
        // The download record is stored under the course name and the new user's id; exactly one
        // row is expected.
        assertEquals(1, new DBservice(a).getDownloadFiles("残疾人就业政策解读", u.getUser_id()).size());
    }

    @Test
    public void selfHelpStoryOpensInTheWebPage() {
        SelfhelpActivity s = start(SelfhelpActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.lv_selfhelp);
        TestBackend.waitFor(() -> lv.getAdapter() != null);
        // screenText ends each text with a newline, hence the trim.
        assertEquals("自强不息的面点师", row(lv, 0).trim());
        lv.performItemClick(null, 0, 0);
        Intent page = started(s, WebActivity.class);
        // TestBackend.start returns the running port without restarting, so it also serves to
        // build the expected URL.
        String url = "https://127.0.0.1:" + TestBackend.start() + "/page/story1";
        assertEquals(url, page.getStringExtra("url"));

        // The started intent is fed back into WebActivity, which takes its title from it and loads
        // the URL.
        WebActivity w = start(WebActivity.class, page);
        assertEquals("自强不息的面点师", text(w, R.id.tv_top_title));
        WebView web = w.findViewById(R.id.web_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back press go back inside the WebView instead of
        // finishing; with one entry left, the second press finishes the activity.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#more");
        click(w, R.id.ll_top_back);
        assertFalse(w.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(w, R.id.ll_top_back);
        assertTrue(w.isFinishing());
        WebActivity closing = start(WebActivity.class, page);
        // The close control finishes at once, whatever the history.
        click(closing, R.id.ll_top_close);
        assertTrue(closing.isFinishing());
    }
}
