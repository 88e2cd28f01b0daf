package cn.brivivia.sjinexam.utils;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.bean.exm_ExamRecord;

import java.util.HashMap;
import java.util.List;

/**
 * Holds one exam session's answer state, with chosen records and collected question ids keyed by
 * list position, and paints option widgets from it.
 */
public class ExamUtils {
	/**
	 * 设定是否显示答案 显示为true  隐藏为false
	 */
	private Boolean isShowAnswer = false;
	/**
	 * 该变量判断某选项是否被选中false为未选中,反之为true
	 */
	private boolean selectedFlags[] = new boolean[999];// 选项是否被选中该变量判断某选项是否被选中false为未选中,反之为true
	/**
	 * 用户选中的选项
	 */
	public HashMap<Integer, exm_ExamRecord> selecetedChoice = new HashMap<Integer, exm_ExamRecord>();// 用户选中的选项
	/**
	 * 用户收藏的选项
	 */
	public HashMap<Integer, String> collectChoice = new HashMap<Integer, String>();// 用户收藏的选项
	private Context context;

	private int mode;
	private String name;

	/**
	 * _isShowAnswer fixes review mode for the object's whole life, since no setter changes it.
	 */
	public ExamUtils(Context _context, int _mode, String _name, boolean _isShowAnswer) {
		context = _context;
		mode = _mode;
		name = _name;
		isShowAnswer = _isShowAnswer;
	}

	/*
	 * Get CollectChoice
	 */
	public String getCollectChoice(int position) {
		return collectChoice.get(position);
	}
	
	/*
	 * RemoveCollectChoice
	 */
	public void removeCollectChoice(int position) {
		collectChoice.remove(position);
	}

	/*
	 * Set CollectChoice
	 */
	public void setCollectChoice(int position, String qid) {
		collectChoice.put(position, qid);
	}

	/*
	 * Get Mode
	 */
	public int getMode() {
		return mode;
	}

	/*
	 * Get Count
	 */
	public int getCount() {
		// Counts positions that have a record, not questions in the exam; storing again at the
		// same position does not raise it.
		return selecetedChoice.size();
	}

	/*
	 * Get Name
	 */
	public String getName() {
		return name;
	}
	
	/*
	 * Get IsShowAnswer
	 */
	public Boolean getIsShowAnswer() {
		return isShowAnswer;
	}

	/**
	 * set the SelectFlag whether the choice has been selected or Focus
	 * 
	 * @param position
	 *            the position of ListView
	 * @param flag
	 *            : true is been selected ; otherwise not
	 */
	public void setSelectedFlag(int position, boolean flag) {
		// position must be 0 to 998, because the array has fixed length 999 and any other index
		// throws ArrayIndexOutOfBoundsException.
		selectedFlags[position] = flag;
	}

	/**
	 * get the Select whether the choice has been selected or Focus
	 * 
	 * @param position
	 *            the position of ListView
	 * @return true is been selected ; otherwise not
	 */
	public boolean getSelectedFlag(int position) {
		return selectedFlags == null ? false : selectedFlags[position];
	}

	/**
	 * add the user selected item
	 * 
	 * @param position
	 *            position of List View
	 * @param model
	 *            the answer record of the user
	 */
	public void setSelecetedChoice(int position, exm_ExamRecord model) {
		// A second call for the same position replaces the earlier record.
		selecetedChoice.put(position, model);
	}

	/**
	 * get the user selected item
	 * 
	 * @param position
	 *            position of List View
	 * @return the answer record at this position, or null
	 */
	public exm_ExamRecord getSelecetedChoice(int position) {
		return selecetedChoice.get(position);
	}

	/**
	 * Set RadioButton Value
	 * 
	 * @param rg
	 * @param Answer
	 * @param currentAnswer
	 */
	public void initRadioVal(RadioGroup rg, String Answer, String currentAnswer) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			String tempString = rb.getText().toString();
			// Option text must contain "."; the part before the first dot, e.g. "B" from "B.
			// text", is the letter compared with the answers. Without a dot, substring(0, -1)
			// throws.
			tempString = tempString.substring(0, tempString.indexOf("."));
			// Answering mode only restores the user's pick; review mode below locks every button
			// and colours it.
			if (!isShowAnswer) {
				if (tempString.equals(currentAnswer)) {
					rb.setChecked(true);
				}
			}
			else {
				rb.setClickable(false);
				// In review a wrong pick is red and checked, a right pick green and checked, and
				// the correct option left unpicked is green but unchecked.
				if (tempString.equals(currentAnswer) && !currentAnswer.equals(Answer)) {
					rb.setTextColor(rb.getResources().getColor(R.color.red));
					rb.setButtonDrawable(R.drawable.rd_2);
					rb.setChecked(true);
				}
				if (tempString.equals(currentAnswer) && currentAnswer.equals(Answer)) {
					rb.setTextColor(rb.getResources().getColor(R.color.green));
					rb.setButtonDrawable(R.drawable.rd_3);
					rb.setChecked(true);
				}
				if (!tempString.equals(currentAnswer) && tempString.equals(Answer)) {
					rb.setTextColor(rb.getResources().getColor(R.color.green));
					rb.setButtonDrawable(R.drawable.rd_3);
				}
			}
		}
	}

	/*
	 * init CheckBox List Value
	 */
	public void initCheckBoxVal(List<CheckBox> cbList, String Answer, String currentAnswer) {
		for (CheckBox cb : cbList) {
			String tempString = cb.getText().toString();
			tempString = tempString.substring(0, tempString.indexOf("."));
			if (!isShowAnswer) {
				// Multi-choice answers are strings of letters, so containment, e.g. "B" in "ABD",
				// marks the box as chosen. A question not answered yet has no answer.
				if (currentAnswer != null && currentAnswer.indexOf(tempString) != -1) {
					cb.setChecked(true);
				}
			}
			else {
				cb.setClickable(false);
				if (currentAnswer != null) {
					// A chosen box is red unless the whole answer string equals Answer, e.g. "AB"
					// against "ABD" colours A and B red.
					if (currentAnswer.indexOf(tempString) != -1 && !currentAnswer.equals(Answer)) {
						cb.setTextColor(cb.getResources().getColor(R.color.red));
						cb.setButtonDrawable(R.drawable.question_num_0);
						cb.setChecked(true);
					}
					if (currentAnswer.indexOf(tempString) != -1 && currentAnswer.equals(Answer)) {
						cb.setTextColor(cb.getResources().getColor(R.color.green));
						cb.setButtonDrawable(R.drawable.question_num_1);
						cb.setChecked(true);
					}
					// A correct option the user missed is marked red, unchecked.
					if (currentAnswer.indexOf(tempString) == -1 && Answer.indexOf(tempString) != -1) {
						cb.setTextColor(cb.getResources().getColor(R.color.red));
						cb.setButtonDrawable(R.drawable.question_num_0);
					}
				}
				else if (Answer.indexOf(tempString) != -1) {
					// With no recorded answer, the correct boxes are shown green and checked.
					cb.setTextColor(cb.getResources().getColor(R.color.green));
					cb.setButtonDrawable(R.drawable.question_num_1);
					cb.setChecked(true);
				}
			}
		}
	}

	/**
	 * 显示答案
	 * 
	 * @param rg
	 * @param Answer
	 */
	public void setRadioVal(RadioGroup rg, String Answer) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			String tempString = rb.getText().toString();
			tempString = tempString.substring(0, tempString.indexOf("."));
			// Only a checked option can turn red; the correct option is painted green afterwards,
			// so it ends green even when checked.
			if (rb.isChecked() && !tempString.equals(Answer)) {
				rb.setTextColor(rb.getResources().getColor(R.color.red));
			}
			if (tempString.equals(Answer)) {
				rb.setTextColor(rb.getResources().getColor(R.color.green));
			}
		}
	}

	/**
	 * Get the option letter of the checked radio button.
	 * 
	 * @param rg
	 * @return
	 */
	public String getRadioVal(RadioGroup rg) {
		// Returns the checked option's letter, or "" when nothing is checked.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			if (rb.isChecked()) {
				String tempString = rb.getText().toString();
				tempString = tempString.substring(0, tempString.indexOf("."));
				sb.append(tempString);
			}
		}
		return sb.toString();
	}

	/**
	 * Get the option letters of the checked check boxes.
	 * 
	 * @param cbList
	 * @return
	 */
	public String getCheckBoxVal(List<CheckBox> cbList) {
		// Letters follow list order, e.g. A and C checked gives "AC", the same form
		// initCheckBoxVal searches.
		StringBuffer sb = new StringBuffer();
		for (CheckBox cb : cbList) {
			if (cb.isChecked()) {
				String tempString = cb.getText().toString();
				tempString = tempString.substring(0, tempString.indexOf("."));
				sb.append(tempString);
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param cbList
	 * @param Answer
	 */
	public void setCheckBoxVal(List<CheckBox> cbList, String Answer) {
		for (CheckBox cb : cbList) {
			if (cb.isChecked()) {
				if (Answer.contains(cb.getText().toString().split("\\.")[0])) {
					cb.setChecked(true);
					cb.setTextColor(cb.getResources().getColor(R.color.green));
				}
				else {
					cb.setTextColor(cb.getResources().getColor(R.color.red));
				}
			}
		}
	}

	/**
	 * 设置单选题控件状态
	 * 
	 * @param rg
	 * @param state
	 */
	public void setRadioButtonState(RadioGroup rg, boolean state) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			// Unclickable buttons ignore taps but keep their checked state.
			rb.setClickable(state);
		}
	}

	/**
	 * 设置多选题控件状态
	 * 
	 * @param cbList
	 * @param state
	 */
	public void setCheckBoxState(List<CheckBox> cbList, boolean state) {
		for (CheckBox cb : cbList) {
			cb.setClickable(state);
		}
	}

	/**
	 * 阿拉伯数字转换中文
	 * 
	 * @param i
	 * @return
	 */
	public static String getChinaNum(int i) {
		// Returns "" for any value outside 1 to 6.
		String ChinaNum = "";
		switch (i) {
		case 1:
			ChinaNum = "一";
			break;
		case 2:
			ChinaNum = "二";
			break;
		case 3:
			ChinaNum = "三";
			break;
		case 4:
			ChinaNum = "四";
			break;
		case 5:
			ChinaNum = "五";
			break;
		case 6:
			ChinaNum = "六";
			break;
		}
		return ChinaNum;
	}

	/**
	 * Codes "1" to "4" become labels; any other string comes back unchanged, and null throws
	 * NullPointerException in the String switch.
	 */
	public static String getQuestionName(String names) {
		switch (names) {
		case "1":
			names = "单选";
			break;
		case "2":
			names = "多选";
			break;
		case "3":
			names = "判断";
			break;
		case "4":
			names = "问答";
			break;
		}
		return names;
	}

	/**
	 * Returns "" for codes outside 1 to 5.
	 */
	public static String getExamTypeName(int types) {
		String examtypname = "";
		switch (types) {
		case 1:
			examtypname = "正式考试";
			break;
		case 2:
			examtypname = "模拟考试";
			break;
		case 3:
			examtypname = "强化考试";
			break;
		case 4:
			examtypname = "章节练习";
			break;
		case 5:
			examtypname = "其他";
			break;
		}
		return examtypname;
	}
}
