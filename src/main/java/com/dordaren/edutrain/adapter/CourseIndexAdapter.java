/*
 * Binds course entries to list rows that show a picture, name, teacher and class-hour count. Rows
 * are reused through a ViewHolder stored in the row tag. Images are loaded asynchronously by the
 * shared ImageLoader with a loading placeholder.
 */
package com.dordaren.edutrain.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.Index;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程列表(图片、名称、老师、课时)
 */
public class CourseIndexAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Index.IndexModel.RCourse> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CourseIndexAdapter(Activity activity, List<Index.IndexModel.RCourse> list, ListView listView) {
		this.inflater = activity.getLayoutInflater();
		this.list = list;
		// The same placeholder shows while the image loads and when it fails. Images are cached in
		// memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
		// Views are looked up only when a row is first inflated, and reused rows read them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false keeps the row's layout params without attaching it to the
			// list.
			convertView = inflater.inflate(R.layout.items_course_index, parent, false);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_items_course_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_items_course_name);
			holder.teacher = (TextView) convertView.findViewById(R.id.tv_items_course_teacher);
			holder.time = (TextView) convertView.findViewById(R.id.tv_items_course_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Index.IndexModel.RCourse course = list.get(position);
		// The image is bound again on every call, so a recycled row's ImageView switches to the
		// new course's URL.
		imageLoader.displayImage(course.getPic(), holder.pic, options);
		holder.name.setText(course.getName());
		holder.teacher.setText("主讲老师：" + course.getTeacher());
		// For example, a totaltime of 12 is shown as "共12课时".
		holder.time.setText("共" + course.getTotaltime() + "课时");
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
		TextView name;
		TextView teacher;
		TextView time;
	}
}
