/*
 * Drives an expandable answer sheet in which each group row shows a question type and its only
 * child row is a grid of question-number buttons. The group list and the child list run in
 * parallel and share the same group index, so they must be the same length. The group title comes
 * from the "names" value passed through ExamUtils.getQuestionName, and the subtitle comes from
 * "remark". Each grid gets its own QuestionTypeNumAdapter, which receives the same ExamUtils and
 * callback that this adapter holds.
 */
package cn.brivivia.sjinexam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.utils.ExamUtils;

import java.util.List;
import java.util.Map;

/**
 * 答题卡：每组一个题型标题（names、remark），其下只有一个子项，是该组题号按钮的网格
 */
public class QuestionNumAdapter extends BaseExpandableListAdapter {

	/**
	 * Kept so that each grid adapter built in getChildView gets the same context.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	private ExamUtils examUtil;
	private QuestionFragmentCallBacks myInterface;
	private List<Map<String, String>> group;
	private List<List<Map<String, String>>> child;

	public QuestionNumAdapter(Context context, ExamUtils _examUtil, QuestionFragmentCallBacks funs,
			List<Map<String, String>> _group, List<List<Map<String, String>>> _child) {
		mContext = context;
		// The context must be an Activity, because any other context fails this cast with a
		// ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
		examUtil = _examUtil;
		myInterface = funs;
		group = _group;
		child = _child;
	}

	public int getGroupCount() {
		return group.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each group always has exactly one child, which is the whole number grid for that type.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, since the one child stands for the group's full list of
		// question maps.
		return child.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Returns childPosition, which is always 0 here because each group has only one child.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated without a parent, so the root layout params of the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.items_question_group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_question_group_name))
				.setText(ExamUtils.getQuestionName(group.get(groupPosition).get("names")));
		((TextView) convertView.findViewById(R.id.tv_question_group_remark)).setText(group.get(groupPosition).get("remark"));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_question_grid, null);
		}
		((GridView) convertView.findViewById(R.id.gv_question_num))
				.setAdapter(new QuestionTypeNumAdapter(mContext, examUtil, myInterface, child.get(groupPosition)));
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns false, so the list does not treat the grid row as a selectable child of its own.
		return false;
	}
}
