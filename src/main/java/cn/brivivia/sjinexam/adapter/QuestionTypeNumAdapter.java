/*
 * Fills a grid of numbered buttons, one per question, and a tap jumps the question pager to that
 * page through QuestionFragmentCallBacks.snapToScreen. Each row comes from a map that holds the
 * 1-based page number under "map" and an integer state under "state", both as strings. The button
 * background depends on the state and on ExamUtils: when answers are shown or the mode is 1,
 * states 1 and 0 get different drawables; otherwise they share one.
 */
package cn.brivivia.sjinexam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.utils.ExamUtils;

import java.util.List;
import java.util.Map;

/**
 * 题目页码适配器
 */
public class QuestionTypeNumAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater;
	private ViewHolder holder;
	private int clickTemp = -1;
	private ExamUtils examUtil;
	private QuestionFragmentCallBacks myInterface;
	private List<Map<String, String>> list;

	public QuestionTypeNumAdapter(Context context, ExamUtils _examUtil,
			QuestionFragmentCallBacks funs, List<Map<String, String>> data_list) {
        // The context must be an Activity; any other Context fails this cast.
        inflater = ((Activity)context).getLayoutInflater();
		mContext = context;
		examUtil = _examUtil;
		myInterface = funs;
		list = data_list;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 设置选中
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_question_num, null);
			holder.btnNum = (Button) convertView
					.findViewById(R.id.btn_click_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Turns the 1-based label into a 0-based page, so "3" gives 2. A missing or non-numeric
        // entry makes Integer.valueOf throw.
        final int page = Integer.valueOf(list.get(position).get("map"))-1;
        int state = Integer.valueOf(list.get(position).get("state"));

		holder.btnNum.setText(list.get(position).get("map"));
		// A fresh listener is set on every bind so that a recycled button jumps to its current
		// row's page, not the page it showed before.
		holder.btnNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myInterface.snapToScreen(page);
			}
		});

        if (examUtil.getIsShowAnswer() || examUtil.getMode() == 1){
            switch (state) {
                case 1:
                    holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num_1));
                    break;
                case 0:
                    holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num_0));
                    break;
                case -1:
                    holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num));
                    break;
                default:
                    holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num));
                    break;
            }
        } else if (state == 0 || state == 1){
            holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num_2));
        } else {
            holder.btnNum.setBackground(mContext.getResources().getDrawable(R.drawable.question_num));
        }
		
		return convertView;
	}

	// 返回list的长度。
	public int getCount() {
		return list.size();
	}

	/**
	 * 存放列表项控件句柄
	 */
	private class ViewHolder {
		Button btnNum;
	}
}
