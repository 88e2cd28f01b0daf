/*
 * Checks downloads end to end: a course screen stores a download record through DBservice, the
 * my-downloads screens read it back grouped by course, and a finished row starts the full-screen
 * player; the last test drives DBservice directly. setUp saves user "1" as the login before each
 * test, and the records are queried by that id. Activities are built with Robolectric controllers,
 * and idle() runs the main looper so posted work and dialogs appear before the assertions.
 */
package com.dordaren.edutrain.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.dordaren.edutrain.demo.IjkFullVideoActivity;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.User;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dordaren.edutrain.TestBackend.screenText;
import static com.dordaren.edutrain.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        // The login is saved directly, with no server request; the id "1" is what the download
        // checks query by.
        TestBackend.start();
        User.Users user = new User.Users();
        user.setUser_id("1");
        ((AppContext) RuntimeEnvironment.getApplication()).saveLoginInfo(user, "13800000000");
    }

    private static Intent course() {
        // Unlike CourseTest's helper, this one always opens course 1 and sets its name, which the
        // download records are grouped under.
        return new Intent().putExtra("CourseID", "1").putExtra("RCourse", new Gson().fromJson(
                "{course_id:'1',name:'中式面点制作',pic:''}", Index.IndexModel.RCourse.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Download a video, see it done under its course in my downloads, play it from there. */
    @Test
    public void downloadShowsUnderItsCourseAndPlays() {
        CourseInfoTActivity screen = Robolectric.buildActivity(CourseInfoTActivity.class, course()).setup().get();
        screen.findViewById(R.id.ll_xg).performClick();
        ListView videos = screen.findViewById(R.id.lv_course_info_kc);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3);
        // Plays lesson 2, whose vid is awaited next; a download needs a chosen video.
        shadowOf(videos).performItemClick(1);
        PolyvVideoView view = screen.findViewById(R.id.polyv_video_view);
        waitFor(() -> "demo0102_a".equals(view.getCurrentVid()));
        // The download is asked for twice with bitrate item 0; the toast count must still be 1 on
        // the second pass, so the repeat shows no new toast, and the list below holds a single
        // row.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.iv_my_down).performClick();
            idle();
            AlertDialog bitrates = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("选择下载码率", shadowOf(bitrates).getTitle());
            shadowOf(bitrates).clickOnItem(0);
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
        }

        MyDownloadTypeActivity types = Robolectric.buildActivity(MyDownloadTypeActivity.class).setup().get();
        ListView courses = types.findViewById(R.id.lv_course);
        idle();
        // screenText joins visible texts with newlines, so one course group gives exactly its name
        // and one newline.
        assertEquals("中式面点制作\n", screenText(courses));
        shadowOf(courses).performItemClick(0);
        // Robolectric records but does not start the next screen, so its intent is built into
        // MyDownloadActivity by hand.
        Intent next = shadowOf(types).getNextStartedActivity();
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class, next).setup().get();
        ListView rows = downloads.findViewById(R.id.lv_course);
        idle();
        // One finished row: the lesson title, its status and the play button's label.
        assertEquals("第二课 包子的包法\n已完成\n播放\n", screenText(rows));
        rows.getChildAt(0).findViewById(R.id.btn_download_play).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        // The play button must start the full-screen player, which is then built with the same
        // intent and must already be playing the downloaded vid.
        assertEquals(IjkFullVideoActivity.class.getName(), play.getComponent().getClassName());
        IjkFullVideoActivity player = Robolectric.buildActivity(IjkFullVideoActivity.class, play).setup().get();
        PolyvVideoView playing = player.findViewById(R.id.polyv_video_view);
        assertEquals("demo0102_a", playing.getCurrentVid());
        assertTrue(playing.isPlaying());
    }

    /** The paged course screen's download bar downloads the chosen video once. */
    @Test
    public void downloadBarDownloadsTheChosenVideoOnce() {
        CourseInfoActivity screen = Robolectric.buildActivity(CourseInfoActivity.class, course()).setup().get();
        screen.findViewById(R.id.xg).performClick();
        idle();
        screen.findViewById(R.id.rl_bot).performClick();
        // Before any video is chosen the download bar only shows a toast.
        assertEquals("请先点击播看视频", ShadowToast.getTextOfLatestToast());
        ListView videos = screen.findViewById(R.id.lv_courseinfo_kc);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3);
        shadowOf(videos).performItemClick(0);
        PolyvVideoView view = screen.findViewById(R.id.polyv_video_view);
        waitFor(() -> "demo0101_a".equals(view.getCurrentVid()));
        screen.findViewById(R.id.rl_bot).performClick();
        idle();
        assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
        // A second press on the same video gives the already-started toast, and the table still
        // holds one record for this course and user.
        screen.findViewById(R.id.rl_bot).performClick();
        idle();
        assertEquals("该视频已开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DBservice(screen).getDownloadFiles("中式面点制作", "1").size());
    }

    private static void add(DBservice db, String vid, String course, String user) {
        // The constructor values after the vid are the same for every row; only vid, course name
        // and info differ.
        DownloadInfo info = new DownloadInfo(vid, "00:10:00", 100, 1, vid);
        info.setCoursename(course);
        // info holds the user id, the column the per-user queries below filter on.
        info.setInfo(user);
        db.addDownloadFile(info);
    }

    /** The download table keeps each user's videos apart and groups them by course. */
    @Test
    public void downloadsAreGroupedPerUserAndCourse() {
        // Four rows: two courses under u1, one under u2, with v1 stored for both users.
        DBservice db = new DBservice(RuntimeEnvironment.getApplication());
        add(db, "v1", "课程A", "u1");
        add(db, "v2", "课程B", "u1");
        add(db, "v3", "课程A", "u1");
        add(db, "v1", "课程A", "u2");
        StringBuilder groups = new StringBuilder();
        // One entry per course, in the order the courses were first added.
        for (DownloadInfo info : db.getDownloadFilesByGroup("u1")) {
            groups.append(info.getCoursename()).append(' ');
        }
        assertEquals("课程A 课程B ", groups.toString());
        assertEquals(1, db.getDownloadFilesByGroup("u2").size());
        // An empty user id matches no rows.
        assertEquals(0, db.getDownloadFilesByGroup("").size());
        assertEquals(2, db.getDownloadFiles("课程A", "u1").size());
        // Rows of a course come back in insert order, so v3 is second.
        assertEquals("v3", db.getDownloadFiles("课程A", "u1").get(1).getVid());

        DownloadInfo u2 = db.getDownloadFiles("课程A", "u2").get(0);
        // Updating u2's copy of v1 must leave u1's v1 at 0, so update touches only that user's
        // row.
        db.update(u2, 100, 100);
        assertEquals(100, db.getDownloadFiles("课程A", "u2").get(0).getPercent());
        assertEquals(0, db.getDownloadFiles("课程A", "u1").get(0).getPercent());
    }
}
