package cn.brivivia.sjinexam;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivivia.sjinexam.adapter.QuestionFragmentCallBacks;
import cn.brivivia.sjinexam.bean.exm_ExamRecord;
import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.utils.ExamUtils;
import cn.brivivia.sjinexam.widget.ButtomQuestionDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static cn.brivivia.sjinexam.ExamFlowTest.bg;
import static cn.brivivia.sjinexam.ExamFlowTest.color;
import static cn.brivivia.sjinexam.ExamFlowTest.find;
import static com.dordaren.edutrain.TestBackend.screenText;
import static com.dordaren.edutrain.TestBackend.waitFor;
import static org.junit.Assert.*;

/** The rules the exam jobs rest on: option letters, grading a record, the answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] texts = {"A.3米", "B.1.5米", "C.2.5米", "D.0.5米"};
    private int pos = -1;

    @Test
    public void practiceReadsAndPaintsPicksByLetter() {
        ExamUtils u = new ExamUtils(a, 1, "练习", false);
        List<CheckBox> boxes = boxes("ACD");
        assertEquals("ACD", u.getCheckBoxVal(boxes));
        u.setCheckBoxVal(boxes, "AC"); // mended: a rightly checked box is green
        assertEquals("GnGR", paint(boxes));
        RadioGroup rg = radios("B");
        assertEquals("B", u.getRadioVal(rg));
        assertEquals("", u.getRadioVal(radios("")));
        u.setRadioVal(rg, "C");
        assertEquals("nRGn", paint(rg));
    }

    @Test
    public void restoresAndReviewsAnswersByLetter() {
        ExamUtils answering = new ExamUtils(a, 2, "考试", false);
        List<CheckBox> boxes = boxes("");
        answering.initCheckBoxVal(boxes, "AC", "BD");
        assertEquals("-x-x", checked(boxes));
        RadioGroup rg = radios("");
        answering.initRadioVal(rg, "C", "D");
        assertEquals("---x", checked(rg));

        ExamUtils review = new ExamUtils(a, 2, "考试", true);
        rg = radios("");
        review.initRadioVal(rg, "C", "A");
        assertEquals("RnGn", paint(rg));
        assertEquals("x---", checked(rg));
        assertFalse(rg.getChildAt(2).isClickable());
        boxes = boxes("");
        review.initCheckBoxVal(boxes, "ABD", "AB");
        assertEquals("RRnn", paint(boxes));
    }

    @Test
    public void recordIsRightOnlyOnTheExactAnswer() {
        exm_ExamRecord r = new exm_ExamRecord();
        r.setQuestionAnswer("AC");
        String[] given = {"AC", "A", "ac", ""};
        int[] right = {1, 0, 0, 0};
        for (int i = 0; i < given.length; i++) {
            r.setCurrentAnswer(given[i]);
            assertEquals(given[i], right[i], r.getIsRight());
        }
    }

    @Test
    public void answerSheetNumbersRunAcrossGroupsWithStoredStates() {
        Dialog d = sheet(new ExamUtils(a, 2, "测验", true));
        String text = screenText(d.getWindow().getDecorView());
        assertTrue(text, text.contains("单选\n（每题5分,共2题，合计10分）\n1\n2\n多选\n（每题10分,共1题，合计10分）\n3"));
        List<Button> nums = find(d.getWindow().getDecorView(), Button.class);
        assertEquals("question_num_1 question_num_0 question_num", bgs(nums));
        nums.get(2).performClick();
        assertEquals(2, pos);
    }

    @Test
    public void answerSheetFollowsThisSessionsRecords() {
        ExamUtils practice = new ExamUtils(a, 1, "测验", false);
        record(practice, 0, "11", "A", "A");
        record(practice, 2, "13", "AB", "A");
        Dialog d = sheet(practice);
        assertTrue(screenText(d.getWindow().getDecorView()).contains("测验\n1\n2\n测验\n3"));
        assertEquals("question_num_1 question_num question_num_0", bgs(find(d.getWindow().getDecorView(), Button.class)));

        ExamUtils exam = new ExamUtils(a, 2, "测验", false);
        record(exam, 0, "11", "A", "A");
        record(exam, 2, "13", "AB", "A");
        d = sheet(exam);
        assertEquals("question_num_2 question_num question_num_2", bgs(find(d.getWindow().getDecorView(), Button.class)));
    }

    private Dialog sheet(ExamUtils u) {
        exm_Exams exams = new Gson().fromJson("{data:{name:'测验',questions:[{QuestType:1,Questions:'11,12',Score:5,Number:2},"
                + "{QuestType:2,Questions:'13',Score:10,Number:1}],details:[{QuestionId:'11',QuestionAnswer:'A',CurrentAnswer:'A'},"
                + "{QuestionId:'12',QuestionAnswer:'B',CurrentAnswer:'C'},{QuestionId:'13',QuestionAnswer:'AB'}]}}", exm_Exams.class);
        Dialog d = new ButtomQuestionDialog(a, R.style.Dialog, u, exams, new QuestionFragmentCallBacks() {
            public void snapToScreen(int p) {
                pos = p;
            }

            public void submitExamPage(boolean flag) {
            }
        });
        d.show();
        waitFor(() -> true);
        return d;
    }

    private static void record(ExamUtils u, int p, String qid, String answer, String given) {
        exm_ExamRecord r = new exm_ExamRecord();
        r.setQuestionId(qid);
        r.setQuestionAnswer(answer);
        r.setCurrentAnswer(given);
        u.setSelecetedChoice(p, r);
    }

    private static String bgs(List<Button> nums) {
        List<String> out = new ArrayList<String>();
        for (Button b : nums) out.add(bg(b));
        return String.join(" ", out);
    }

    private List<CheckBox> boxes(String picked) {
        List<CheckBox> out = new ArrayList<CheckBox>();
        for (String t : texts) {
            CheckBox cb = new CheckBox(a);
            cb.setText(t);
            cb.setChecked(picked.contains(t.substring(0, 1)));
            out.add(cb);
        }
        return out;
    }

    private RadioGroup radios(String picked) {
        RadioGroup rg = new RadioGroup(a);
        for (String t : texts) {
            RadioButton rb = new RadioButton(a);
            rb.setText(t);
            rg.addView(rb);
            rb.setChecked(picked.contains(t.substring(0, 1)));
        }
        return rg;
    }

    private static List<CompoundButton> all(Object o) {
        return o instanceof RadioGroup ? find((RadioGroup) o, CompoundButton.class) : new ArrayList<CompoundButton>((List<CheckBox>) o);
    }

    /** G green, R red, n untouched, one letter per option. */
    private static String paint(Object o) {
        String s = "";
        for (CompoundButton b : all(o)) {
            int c = b.getCurrentTextColor();
            s += c == color(R.color.green) ? "G" : c == color(R.color.red) ? "R" : "n";
        }
        return s;
    }

    private static String checked(Object o) {
        String s = "";
        for (CompoundButton b : all(o)) s += b.isChecked() ? "x" : "-";
        return s;
    }
}
