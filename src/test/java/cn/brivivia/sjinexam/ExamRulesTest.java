/*
 * Tests ExamUtils and exm_ExamRecord on hand-built A–D options inside a bare Activity. ExamUtils
 * reads picks as letters, restores saved answers, and paints options green or red against the
 * right answer. The helpers turn a set of options into one character per option: paint for colour,
 * checked for check state. Reuses ExamFlowTest's color and find.
 */
package cn.brivivia.sjinexam;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivivia.sjinexam.bean.exm_ExamRecord;
import cn.brivivia.sjinexam.utils.ExamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static cn.brivivia.sjinexam.ExamFlowTest.color;
import static cn.brivivia.sjinexam.ExamFlowTest.find;
import static org.junit.Assert.*;

/** The rules the exam screens rest on: option letters and grading a record. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    /**
     * A plain Activity supplies the Context the widgets and ExamUtils need.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each label starts with its letter; boxes and radios use that letter to decide what starts
     * checked.
     */
    private final String[] texts = {"A.3米", "B.1.5米", "C.2.5米", "D.0.5米"};

    @Test
    public void practiceReadsPicksByLetterAndPaintsAWrongPickRed() {
        ExamUtils u = new ExamUtils(a, 1, "练习", false);
        List<CheckBox> boxes = boxes("ACD");
        // Checked letters are joined in option order: A, C and D checked give "ACD".
        assertEquals("ACD", u.getCheckBoxVal(boxes));
        // With right answer AC: A and C are green, B untouched, and D, picked but not in the
        // answer, red.
        u.setCheckBoxVal(boxes, "AC");
        assertEquals("GnGR", paint(boxes));
        // With no radio checked, the value is the empty string.
        assertEquals("", u.getRadioVal(radios("")));
    }

    @Test
    public void restoresAndReviewsAnswersByLetter() {
        ExamUtils answering = new ExamUtils(a, 2, "考试", false);
        List<CheckBox> boxes = boxes("");
        // While answering, the saved answer BD is checked, not the right one AC.
        answering.initCheckBoxVal(boxes, "AC", "BD");
        assertEquals("-x-x", checked(boxes));
        boxes = boxes("");
        answering.initCheckBoxVal(boxes, "AC", null); // not answered yet
        assertEquals("----", checked(boxes));
        RadioGroup rg = radios("");
        // The saved single answer D is checked.
        answering.initRadioVal(rg, "C", "D");
        assertEquals("---x", checked(rg));

        ExamUtils review = new ExamUtils(a, 2, "考试", true);
        rg = radios("");
        // In review, pick A against right answer C paints A red and C green; A stays checked and
        // the options stop taking clicks.
        review.initRadioVal(rg, "C", "A");
        assertEquals("RnGn", paint(rg));
        assertEquals("x---", checked(rg));
        assertFalse(rg.getChildAt(2).isClickable());
        boxes = boxes("");
        // A and B were picked correctly but still turn red, because the whole answer AB is wrong.
        review.initCheckBoxVal(boxes, "ABD", "AB");
        assertEquals("RRnR", paint(boxes)); // D, right but missed, is marked too
        boxes = boxes("");
        review.initCheckBoxVal(boxes, "ABD", "ABD");
        assertEquals("GGnG", paint(boxes));
        boxes = boxes("");
        review.initCheckBoxVal(boxes, "ABD", null); // left unanswered: the answer is shown
        assertEquals("GGnG", paint(boxes));
        // With no saved answer, review checks the right options A, B and D.
        assertEquals("xx-x", checked(boxes));
    }

    @Test
    public void recordIsRightOnlyOnTheExactAnswer() {
        exm_ExamRecord r = new exm_ExamRecord();
        r.setQuestionAnswer("AC");
        String[] given = {"AC", "A", "ac", ""};
        int[] right = {1, 0, 0, 0};
        for (int i = 0; i < given.length; i++) {
            r.setCurrentAnswer(given[i]);
            // Only the exact string counts: "ac" differs in case and "A" is partial, so both score
            // 0, as does the empty answer.
            assertEquals(given[i], right[i], r.getIsRight());
        }
    }

    private List<CheckBox> boxes(String picked) {
        List<CheckBox> out = new ArrayList<CheckBox>();
        for (String t : texts) {
            CheckBox cb = new CheckBox(a);
            cb.setText(t);
            // An option starts checked when its letter is in picked; "" checks none.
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
            // Checked after addView, so the group sees the change and keeps a single selection.
            rb.setChecked(picked.contains(t.substring(0, 1)));
        }
        return rg;
    }

    private static List<CompoundButton> all(Object o) {
        // A RadioGroup is flattened to its option buttons; a CheckBox list is copied as it is.
        return o instanceof RadioGroup ? find((RadioGroup) o, CompoundButton.class) : new ArrayList<CompoundButton>((List<CheckBox>) o);
    }

    /** G green, R red, n untouched, one letter per option. */
    private static String paint(Object o) {
        String s = "";
        for (CompoundButton b : all(o)) {
            int c = b.getCurrentTextColor();
            // Anything neither green nor red counts as untouched.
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
