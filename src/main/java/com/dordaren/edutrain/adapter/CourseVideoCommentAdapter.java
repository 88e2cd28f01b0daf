/*
 * Binds video comments to rows that show a user name, time and content. Each row is inflated once
 * and reused, but its three TextViews are looked up again on every bind.
 */
package com.dordaren.edutrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.ViedoComment;

import java.util.List;

/**
 * 视频评论列表(用户名、时间、内容)
 */
public class CourseVideoCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ViedoComment.ViedoCommentList.ViedoCommentModel> list;

	public CourseVideoCommentAdapter(Context context, List<ViedoComment.ViedoCommentList.ViedoCommentModel> list, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			// Inflating with parent and false keeps the row's XML layout params.
			convertView = inflater.inflate(R.layout.items_course_comment, parent, false);
		}
		// All three texts are set on every call, so a reused row never keeps text from an earlier
		// comment.
		ViedoComment.ViedoCommentList.ViedoCommentModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_items_comment_name)).setText(model.getUser_name());
		((TextView) convertView.findViewById(R.id.tv_items_comment_time)).setText(model.getAddtime());
		((TextView) convertView.findViewById(R.id.tv_items_comment_content)).setText(model.getContent());
		return convertView;
	}
}
