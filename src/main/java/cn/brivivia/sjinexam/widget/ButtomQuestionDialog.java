/*
 * Builds a dialog pinned to the bottom of the screen that lists every question of an exam in an
 * expandable list, grouped by question type. The constructor inflates the layout, then initView
 * turns exams.data.questions into group maps (name and, in mode 2, a score remark) and child maps
 * (running number, type and a right/wrong state). The state comes from the answer records in
 * ExamUtils when there are any, and otherwise from the exam details. QuestionNumAdapter gets these
 * maps together with the callback.
 */
package cn.brivivia.sjinexam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.adapter.QuestionFragmentCallBacks;
import cn.brivivia.sjinexam.adapter.QuestionNumAdapter;
import cn.brivivia.sjinexam.bean.exm_ExamRecord;
import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.utils.ExamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ButtomQuestionDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater inflater;
	private ExpandableListView ep;
	private QuestionFragmentCallBacks myInterface;
	private Context context;
	private exm_Exams exams;
	private ExamUtils examUtil;

	public ButtomQuestionDialog(Context context, int theme, ExamUtils _examUtil, exm_Exams _exams, QuestionFragmentCallBacks _callback) {
		super(context, theme);
		this.context = context;
		examUtil = _examUtil;
		exams = _exams;
		myInterface = _callback;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_question, null);
		setContentView(layout);
		// initView has to run after setContentView, because it finds el_questionlist through this
		// dialog's content view.
		initView();

		/* 取得对话框所关联的Window */
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		/* 取得Window的属性 */
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		/*
		 * 使布局横向铺满
		 */
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// With bottom gravity, a y offset of 0 keeps the full-width dialog flush against the
		// bottom edge.
		lp.y = 0;
		dialogWindow.setAttributes(lp);
	}

	private void initView() {
		List<Map<String, String>> group = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		List<Map<String, String>> child = new ArrayList<Map<String, String>>();
		List<exm_Exams.ExamsModel.Questions> questiontypes = exams.data.questions;
		List<exm_Exams.ExamsModel.Details> details = exams.data.details;
		Set<Map.Entry<Integer, exm_ExamRecord>> st = examUtil.selecetedChoice.entrySet();
		// Numbers run on across all groups: two groups of 3 and 2 questions give children 1 to 3,
		// then 4 to 5.
		int num = 1;
		for (int i = 0; i < questiontypes.size(); i++) {
			Map<String, String> maps = new HashMap<String, String>();
			// In mode 2 each group is titled by its question type; in any other mode every group
			// shows the same name.
			maps.put("names", String.valueOf(examUtil.getMode() == 2 ? questiontypes.get(i).getQuestType() : examUtil.getName()));
			String remark = "";
			if (examUtil.getMode() == 2) {
				int score = questiontypes.get(i).getScore();
				int number = questiontypes.get(i).getNumber();
				// For example, a score of 2 and a number of 10 give a total of 20 points in the
				// remark.
				remark = "（每题" + score + "分,共" + number + "题，合计" + (number * score) + "分）";
			}
			maps.put("remark", remark);
			group.add(maps);

			// The questions string holds comma-separated question ids, and each one becomes a
			// child in that order.
			String[] questions = questiontypes.get(i).getQuestions().split("\\,");
			child = new ArrayList<Map<String, String>>();
			for (int j = 0; j < questions.length; j++) {
				Map<String, String> mapsj = new HashMap<String, String>();
				mapsj.put("map", String.valueOf(num));
				mapsj.put("cate", String.valueOf(questiontypes.get(i).getQuestType()));
				// The state stays "-1" when no record or detail matches this id.
				mapsj.put("state", "-1");

				// 有本次作答记录时用记录判断对错，否则用考试详情中的答案
				if (st != null && st.size() > 0) {
					// The loop has no break, so if several records share the id, the last one
					// visited sets the state.
					for (Map.Entry<Integer, exm_ExamRecord> s : st) {
						exm_ExamRecord temp = s.getValue();
						if (questions[j].equals(temp.getQuestionId())) {
							mapsj.put("state", String.valueOf(temp.getIsRight()));
						}
					}
				}
				else {
					// The first detail whose id matches decides the state, and the break ends the
					// search even when its answers are null.
					for (int k = 0; k < details.size(); k++) {
						if (questions[j].equals(details.get(k).getQuestionId())) {
							// Both answers must be present; string equality then decides, so "AB"
							// against "AB" gives "1" and "A" against "AB" gives "0".
							if (details.get(k).getCurrentAnswer() != null && details.get(k).getQuestionAnswer() != null) {
								if (details.get(k).getCurrentAnswer().equals(details.get(k).getQuestionAnswer())) {
									mapsj.put("state", "1");
								}
								else {
									mapsj.put("state", "0");
								}
							}
							break;
						}
					}
				}
				num++;
				child.add(mapsj);
			}
			children.add(child);
		}

		QuestionNumAdapter expand = new QuestionNumAdapter(context, examUtil, myInterface, group, children);
		ep = ((ExpandableListView) this.findViewById(R.id.el_questionlist));
		// A null indicator removes the default expand arrow from the group rows.
		ep.setGroupIndicator(null);
		ep.setAdapter(expand);

		// All groups are expanded so every question number is visible at once.
		for (int i = 0; i < expand.getGroupCount(); i++) {
			ep.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
