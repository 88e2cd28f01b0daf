/*
 * Feeds a ListView from a list of DownloadInfo, one row per record, showing the title and download
 * progress. Recycled rows are reused through a ViewHolder kept in the view's tag. The play button
 * calls DoAction with the row's position on the host activity, so the activity passed in must be a
 * MyDownloadActivity, or the cast throws on click.
 */
package com.dordaren.edutrain.demo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.ui.MyDownloadActivity;

import java.util.List;

/**
 * 某课程已下载的视频，一行一个视频；行内的播放按钮交给 MyDownloadActivity.DoAction 播放。
 */
public class ListAdapter extends BaseAdapter {
	private List<DownloadInfo> data;
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Keeps the given list itself rather than a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	public ListAdapter(List<DownloadInfo> data, Activity activity, ListView listView) {
		this.data = data;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_download_video, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_download_title);
			holder.progress = (TextView) convertView.findViewById(R.id.tv_download_progress);
			holder.play = (Button) convertView.findViewById(R.id.btn_download_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DownloadInfo info = data.get(position);
		holder.title.setText(info.getTitle());
		long total = info.getTotal();
		// Counts as finished once total is known and percent has reached it; for example a total
		// of 2048 with percent at 2048 shows done.
		if (total > 0 && info.getPercent() >= total) {
			holder.progress.setText("已完成");
		} else {
			// Integer division rounds down: 1000 of 3000 shows 33. A total of 0 shows 0 instead of
			// dividing by zero.
			holder.progress.setText("下载中 " + (total > 0 ? info.getPercent() * 100 / total : 0) + "%");
		}
		// Set again on every bind, so a recycled row plays its current position, not the one it
		// was first made for.
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyDownloadActivity) activity).DoAction(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView progress;
		Button play;
	}
}
