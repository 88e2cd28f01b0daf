/*
 * Binds short-video entries to grid cells that show a cover image and a name. Cells are reused,
 * their views are looked up on each bind, and covers are loaded through the shared ImageLoader.
 */
package com.dordaren.edutrain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.Index;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小视频宫格(封面、名称)
 */
public class SVideoGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Index.IndexModel.SVideo> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SVideoGridAdapter(Context context, List<Index.IndexModel.SVideo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// The same placeholder shows during loading and on failure, and RGB_565 halves the memory
		// of each decoded bitmap compared with ARGB_8888.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_svideo, parent, false);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_items_svideo_pic);
		TextView name = (TextView) convertView.findViewById(R.id.tv_items_svideo_name);
		// The cover is rebound every time, so a recycled cell never keeps an earlier video's
		// image.
		imageLoader.displayImage(list.get(position).getPic(), pic, options);
		name.setText(list.get(position).getVideo_name());
		return convertView;
	}
}
