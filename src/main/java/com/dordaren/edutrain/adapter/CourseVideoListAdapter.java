/*
 * Lists a course's videos as numbered rows and colours the row at selectItem blue. The caller sets
 * the index, and the colour is applied the next time the row is bound.
 */
package com.dordaren.edutrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.Viedo;

import java.util.List;

/**
 * 课程视频列表，选中(正在播放)的一行标蓝
 */
public class CourseVideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Viedo.ViedoList.ViedoModel> list;
	/**
	 * -1 matches no position, since positions start at 0, so at first no row is highlighted.
	 */
	private int selectItem = -1;

	public CourseVideoListAdapter(Context context, List<Viedo.ViedoList.ViedoModel> list, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only stores the index, so visible rows change colour when they are next bound, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_course_video, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_items_video_name);
		// Numbering starts at 1, so position 0 is shown as "1. " followed by the video name.
		name.setText((position + 1) + ". " + list.get(position).getVideo_name());
		// The colour is set on every bind so that a reused row loses any earlier highlight.
		name.setTextColor(Color.parseColor(position == selectItem ? "#0068cf" : "#666666"));
		return convertView;
	}
}
