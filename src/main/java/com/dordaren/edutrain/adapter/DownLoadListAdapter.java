/*
 * Binds cached download entries to rows that show a course picture and name. It reuses rows
 * through a ViewHolder and loads pictures through the shared ImageLoader, using one set of display
 * options built in the constructor.
 */
package com.dordaren.edutrain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * 我的缓存：一行一门课程（课程图片和名称）。
 */
public class DownLoadListAdapter extends BaseAdapter {
	/**
	 * get(position) on a LinkedList walks the list from one end, so each bind costs time in
	 * proportion to the position.
	 */
	private LinkedList<DownloadInfo> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public DownLoadListAdapter(Context context, LinkedList<DownloadInfo> list, ListView listView) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The same options are used as in the other image adapters: a loading placeholder while
		// loading and on failure, memory and disk caching, and RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the root layout params of the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.items_download_course, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_download_course_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_download_course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DownloadInfo info = list.get(position);
		holder.name.setText(info.getCoursename());
		// The picture is rebound on every call, so a recycled row shows the current entry's image.
		imageLoader.displayImage(info.getPic(), holder.pic, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
		TextView name;
	}
}
