/*
 * Shows one thumbnail image per exam room in a list, loading each entity's thumb URL with Glide.
 * Rows follow the same recycling pattern as the history list: items_exam_rooms is inflated once,
 * its ImageView is kept in a ViewHolder tag, and the row is rebound when reused.
 */
package cn.brivivia.sjinexam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.bean.exm_ExamRoom;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ExamRoomListAdapter extends BaseAdapter {

    private Context mContext;
    private int clickTemp = -1;

    LayoutInflater inflater;
    List<exm_ExamRoom.exm_ExamRoomList.exm_ExamRoomEntity> list = new ArrayList();
    private ViewHolder holder;

    public ExamRoomListAdapter(Activity activity, List<exm_ExamRoom.exm_ExamRoomList.exm_ExamRoomEntity> listViewList) {
        // Glide.with is later given this application context, so image loads are tied to the
        // application lifecycle rather than to the activity's.
        mContext = activity.getApplicationContext();
        inflater = activity.getLayoutInflater();
        list = listViewList;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.items_exam_rooms, null);
            
            holder.img = (ImageView) convertView.findViewById(R.id.iv_items_index_rcourse);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imgURL = list.get(position).getThumb();
        // Calling into on a recycled ImageView replaces any load still pending for its previous
        // row, so a late image does not land in the wrong row.
        Glide.with(mContext).load(imgURL)
                .into(holder.img);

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
        ImageView img;
    }

}
