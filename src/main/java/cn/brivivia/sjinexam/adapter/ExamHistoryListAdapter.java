/*
 * Binds a list of exam-history entities to list rows, showing each entry's name, start time and
 * score. getView inflates items_exam_history_list only when no recycled row is given. It caches
 * the row's three TextViews in a ViewHolder stored as the row's tag, and reads that holder back
 * when a row is reused. The entity list is the caller's own list object, kept by reference, so
 * getCount follows later changes to it once the widget is told to refresh.
 */
package cn.brivivia.sjinexam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.bean.exm_ExamHistory;
import cn.brivivia.sjinexam.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamHistoryListAdapter extends BaseAdapter {

    private Context mContext;
    private int clickTemp = -1;

    LayoutInflater inflater;
    List<exm_ExamHistory.exm_ExamHistoryList.exm_ExamHistoryEntity> list = new ArrayList();
    private ViewHolder holder;

    /**
     * Only the application context and the activity's inflater are kept, not the activity itself.
     */
    public ExamHistoryListAdapter(Activity activity, List<exm_ExamHistory.exm_ExamHistoryList.exm_ExamHistoryEntity> listViewList) {
        mContext = activity.getApplicationContext();
        inflater = activity.getLayoutInflater();
        list = listViewList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the entity at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.items_exam_history_list, null);
            
            holder.name = (TextView) convertView.findViewById(R.id.iv_exam_history_name);
            holder.begtime = (TextView) convertView.findViewById(R.id.tv_exam_beg_time);
            holder.score = (TextView) convertView.findViewById(R.id.tv_exam_history_score);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != list) {
            holder.name.setText(String.valueOf(list.get(position).getName()));
            holder.begtime.setText(DateUtil.stampToDate(String.valueOf(list.get(position).getStartTime())));
            holder.score.setText(String.valueOf(list.get(position).getEhscore()));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 存放列表项控件句柄
     */
    private class ViewHolder {
        TextView name,begtime,score;
    }

}
