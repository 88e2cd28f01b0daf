/*
 * Robolectric tests that drive the exam tab and ExamActivity the way a user would.
 * TestBackend.start runs before each test, and each test logs in under its own user id through
 * AppContext. The tests wait with waitFor until asynchronous loads fill the adapters, then click
 * options, buttons and dialogs and check toasts, started intents, text colours and background
 * resources. Static helpers find pager pages, options by letter, the 确定 button and answer-sheet
 * numbers by walking the view tree; ExamRulesTest reuses find and color.
 */
package cn.brivivia.sjinexam;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivivia.sjinexam.adapter.QuestionPagerAdapter;
import cn.brivivia.sjinexam.api.ApiUrls;
import cn.brivivia.sjinexam.ui.ExamActivity;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.TestBackend;
import com.dordaren.edutrain.core.ApiClient;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.ui.ExamIndexActivity;
import com.dordaren.edutrain.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dordaren.edutrain.TestBackend.screenText;
import static com.dordaren.edutrain.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The exam tab, taking an exam, practice and review, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {

    @Before
    public void setUp() {
        // Its return value, the backend port, is not needed here.
        TestBackend.start();
    }

    @Test
    public void tabTakesAnExamAndShowsTheGradedHistoryRow() {
        ActivityController<ExamIndexActivity> c = Robolectric.buildActivity(ExamIndexActivity.class).setup();
        ExamIndexActivity tab = c.get();
        final ListView rooms = (ListView) tab.findViewById(R.id.lv_exam_rooms);
        final ListView list = (ListView) tab.findViewById(R.id.lv_exam_list);
        final ListView hist = (ListView) tab.findViewById(R.id.lv_exam_history);
        // Rooms load asynchronously; waitFor keeps running pending work until the condition holds.
        waitFor(() -> rooms.getAdapter().getCount() == 2);
        // A null view and id still fire the list's item-click listener for position 0.
        rooms.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("安全知识考场", ((TextView) tab.findViewById(R.id.tv_exam_list_title)).getText().toString());
        assertEquals("安全生产知识考试 — 正式考试", list.getAdapter().getItem(0));

        // No user is logged in yet, so the exam does not open: a toast appears and LoginActivity
        // starts with iType 4.
        list.performItemClick(null, 0, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(tab).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("iType", 0));

        // Once logged in, the same item opens ExamActivity.
        login("t4-take");
        list.performItemClick(null, 0, 0);
        final ExamActivity exam = open(shadowOf(tab).getNextStartedActivity());
        // Score trace: pages 0, 2 and 4 are right and pages 1 and 3 wrong. At 20 points a question
        // that gives 3 × 20 = 60, the total the toast reports.
        opt(page(exam, 0), "B.").performClick(); // right
        opt(page(exam, 1), "A.").performClick(); // wrong (D)
        View multi = page(exam, 2);
        opt(multi, "A.").performClick();
        opt(multi, "C.").performClick(); // right
        // A multiple-choice answer is committed only by 确定, which also moves to the next page, as
        // the next assertion checks.
        ok(multi).performClick();
        assertEquals(3, pager(exam).getCurrentItem());
        opt(page(exam, 3), "A.").performClick(); // wrong (B)
        View essay = page(exam, 4);
        // The essay page has one text field; the first EditText found is used.
        EditText answer = find(essay, EditText.class).get(0);
        answer.setText("预防为主了");
        answer.getText().delete(4, 5); // right: 预防为主, and 确定 stays on while text is left
        assertTrue(ok(essay).isEnabled());
        ok(essay).performClick();
        // Confirming the last page submits the exam, and the activity finishes once that
        // completes.
        waitFor(() -> exam.isFinishing());
        assertEquals("交卷成功，得分：60", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the tab makes it load the history list again, now with one row.
        c.pause().resume();
        waitFor(() -> hist.getAdapter().getCount() == 1);
        // The row's view is built and flattened to text; the text doubles as the failure message.
        String row = screenText(hist.getAdapter().getView(0, null, hist));
        assertTrue(row, row.contains("安全生产知识考试") && row.contains("60"));
    }

    @Test
    public void answerSheetShowsAnsweredNumbersAndJumps() {
        login("t4-sheet");
        ExamActivity exam = open(new Intent().putExtra("examid", "1"));
        opt(page(exam, 0), "A.").performClick();
        exam.findViewById(R.id.btn_exam_sheet).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<Button> nums = numbers(sheet);
        // The section header gives the scoring: 20 points × 2 questions = 40.
        assertTrue(screenText(sheet.getWindow().getDecorView()).contains("单选\n（每题20分,共2题，合计40分）"));
        assertEquals("1", nums.get(0).getText().toString());
        // While answering, an answered number uses question_num_2 and an unanswered one
        // question_num.
        assertEquals("question_num_2", bg(nums.get(0)));
        assertEquals("question_num", bg(nums.get(1)));
        // Tapping number 4 (index 3) jumps the pager there and closes the sheet.
        nums.get(3).performClick();
        assertEquals(3, pager(exam).getCurrentItem());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void practiceShowsTheAnswerAndCollectsAWrongOne() throws Exception {
        login("t4-practice");
        final ExamActivity pr = open(new Intent().putExtra("examid", "2"));
        View single = page(pr, 0);
        // In practice, feedback appears right after the pick, without submitting.
        opt(single, "A.").performClick(); // wrong (C)
        assertEquals(color(R.color.red), opt(single, "A.").getCurrentTextColor());
        assertEquals(color(R.color.green), opt(single, "C.").getCurrentTextColor());
        assertTrue(screenText(single).contains("答案：　C"));
        View multi = page(pr, 1);
        // Picking A, B and D and pressing 确定 matches the answer ABD, so all three turn green.
        for (String s : new String[]{"A.", "B.", "D."}) opt(multi, s).performClick();
        ok(multi).performClick();
        for (String s : new String[]{"A.", "B.", "D."}) assertEquals(color(R.color.green), opt(multi, s).getCurrentTextColor());
        assertTrue(screenText(multi).contains("答案：　ABD"));
        // Answering the last question submits on its own; the wrong single and the right multiple
        // choice together score 50.
        waitFor(() -> pr.isFinishing());
        assertEquals("交卷成功，得分：50", ShadowToast.getTextOfLatestToast());
        // Checks the raw history JSON for this user, which must list question 201 under Collects.
        assertTrue(ApiClient.http_get(ApiUrls.GetExamHistoryList_HTTP + "?userid=t4-practice").contains("\"Collects\":\"201\""));
    }

    @Test
    public void reviewColoursTheStoredAnswers() throws Exception {
        login("t4-review");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("userid", "t4-review");
        p.put("examid", "1");
        // Stores an attempt directly: B for 101 and AC for 103 are right and A for 102 is wrong,
        // as the colours below expect.
        p.put("answers", "[{QuestionId:'101',CurrentAnswer:'B'},{QuestionId:'102',CurrentAnswer:'A'},{QuestionId:'103',CurrentAnswer:'AC'}]");
        ApiClient.http_post(ApiUrls.GetExamHistoryAdd_HTTP, p);
        // The tab is built after the post, so its history already holds this attempt.
        ExamIndexActivity tab = Robolectric.buildActivity(ExamIndexActivity.class).setup().get();
        final ListView hist = (ListView) tab.findViewById(R.id.lv_exam_history);
        waitFor(() -> hist.getAdapter().getCount() == 1);
        hist.performItemClick(null, 0, 0);
        ExamActivity rv = open(shadowOf(tab).getNextStartedActivity());
        // Review mode hides the submit button.
        assertEquals(View.GONE, rv.findViewById(R.id.btn_exam_submit).getVisibility());
        int green = color(R.color.green), red = color(R.color.red);
        assertEquals(green, opt(page(rv, 0), "B.").getCurrentTextColor());
        CompoundButton wrong = opt(page(rv, 1), "A.");
        // The wrong pick stays checked in red, and the right option D is shown in green.
        assertTrue(wrong.isChecked());
        assertEquals(red, wrong.getCurrentTextColor());
        assertEquals(green, opt(page(rv, 1), "D.").getCurrentTextColor());
        CompoundButton right = opt(page(rv, 2), "C.");
        assertTrue(right.isChecked());
        assertEquals(green, right.getCurrentTextColor());
        assertTrue(screenText(page(rv, 1)).contains("答案：　D"));
        rv.findViewById(R.id.btn_exam_sheet).performClick();
        List<Button> nums = numbers(ShadowDialog.getLatestDialog());
        // In review, right numbers use question_num_1 and wrong ones question_num_0: right, wrong,
        // right.
        assertEquals("question_num_1", bg(nums.get(0)));
        assertEquals("question_num_0", bg(nums.get(1)));
        assertEquals("question_num_1", bg(nums.get(2)));
    }

    /** Taking an exam when the screen is recreated (rotation): the saved question pages come back. */
    @Test
    public void examPagesComeBackWhenTheScreenIsRecreated() {
        login("t4-rotate");
        ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("examid", "1")).setup();
        waitFor(() -> pager(c.get()).getAdapter() != null);
        // Pages 0 and 1 are both created before the recreate, so both are in the saved state.
        page(c.get(), 1);
        // Destroys and rebuilds the activity from its saved state; the assertions check that each
        // page still shows its own question.
        c.recreate();
        final ExamActivity exam = c.get();
        waitFor(() -> pager(exam).getAdapter() != null);
        assertTrue(screenText(page(exam, 1)).startsWith("2. 发现有人触电"));
        assertTrue(screenText(page(exam, 0)).startsWith("1. 安全生产的方针"));
    }

    static void login(String uid) {
        // Only the user id is set; the same id is passed as the second argument.
        User.Users u = new User.Users();
        u.setUser_id(uid);
        ((AppContext) RuntimeEnvironment.getApplication()).saveLoginInfo(u, uid);
    }

    static ExamActivity open(Intent in) {
        // Runs the full start-up lifecycle, then waits until the questions have loaded and the
        // pager has an adapter.
        final ExamActivity a = Robolectric.buildActivity(ExamActivity.class, in).setup().get();
        waitFor(() -> pager(a).getAdapter() != null);
        return a;
    }

    static ViewPager pager(ExamActivity a) {
        return (ViewPager) a.findViewById(R.id.vp_exam);
    }

    static View page(ExamActivity a, int i) {
        ViewPager vp = pager(a);
        // Selecting the page and draining pending work gives the pager time to create the page's
        // Fragment before instantiateItem fetches it.
        vp.setCurrentItem(i);
        waitFor(() -> true);
        return ((Fragment) ((QuestionPagerAdapter) vp.getAdapter()).instantiateItem(vp, i)).getView();
    }

    static CompoundButton opt(View page, String letter) {
        // Matches by label prefix, so "B." finds "B.1.5米"; the first match in tree order wins, and
        // a missing letter fails the test with that letter.
        for (CompoundButton b : find(page, CompoundButton.class)) if (b.getText().toString().startsWith(letter)) return b;
        throw new AssertionError(letter);
    }

    static Button ok(View page) {
        for (Button b : find(page, Button.class)) if ("确定".equals(b.getText().toString())) return b;
        throw new AssertionError("确定");
    }

    /**
     * Pending work is run first so the sheet's buttons exist. Buttons come back in tree order,
     * where index 0 is question 1 as asserted above.
     */
    static List<Button> numbers(Dialog d) {
        waitFor(() -> true);
        return find(d.getWindow().getDecorView(), Button.class);
    }

    static String bg(View v) {
        // The entry name of the drawable resource the background was created from, such as
        // question_num_2.
        return v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId());
    }

    static int color(int id) {
        // The resolved colour int, comparable with getCurrentTextColor.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * Depth-first, parent before children, and includes v itself when it matches.
     */
    static <T extends View> List<T> find(View v, Class<T> c) {
        List<T> out = new ArrayList<T>();
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), c));
        return out;
    }
}
