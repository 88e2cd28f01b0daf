/*
 * A ViewPager that makes one ImageView per banner, from URLs via ImageLoader over a placeholder or
 * from drawable ids, plus one dot per page in ovalLayout. A page-change listener moves the focused
 * dot. A Handler task advances one page every switchTime ms, wrapping back to the first. Calling
 * start again replaces the adapter, dots, listeners and pending task; detaching removes the task.
 */
package com.dordaren.edutrain.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.edutrain.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：网络图片(或本地图片)、圆点指示、定时切换、点击回调
 */
public class MyPagerGalleryView extends ViewPager {
	private MyOnItemClickListener myOnItemClickListener;
	/**
	 * Created with the constructing thread's looper, the UI thread for a View, so the task calls
	 * setCurrentItem there.
	 */
	private Handler handler = new Handler();
	/**
	 * Kept so a later start or a detach can cancel it; only one is ever posted at a time.
	 */
	private Runnable task;

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param urls 网络图片地址，为null时使用ids中的本地图片
	 * @param switchTime 自动切换的间隔(毫秒)
	 * @param ovalLayout 圆点容器
	 * adText、adNames：调用者传 null，不显示广告名称
	 */
	public void start(Context context, String[] urls, int[] ids, final int switchTime,
			final LinearLayout ovalLayout, final int focusedId, final int normalId,
			final TextView adText, final String[] adNames) {
		final List<ImageView> views = new ArrayList<ImageView>();
		// urls wins when both are given; ids must be non-null when urls is null.
		final int count = urls != null ? urls.length : ids.length;
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (urls != null) {
				// The placeholder shows until ImageLoader delivers the downloaded image into the
				// same view.
				iv.setImageResource(R.drawable.icon_index_banner);
				ImageLoader.getInstance().displayImage(urls[i], iv);
			} else {
				iv.setImageResource(ids[i]);
			}
			iv.setContentDescription("广告");
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null) {
						// The listener is read at click time, so it may be set after start. The
						// index reported is the pager's current page.
						myOnItemClickListener.onItemClick(getCurrentItem());
					}
				}
			});
			views.add(iv);
		}
		// The adapter reuses the same ImageView objects. destroyItem must detach each one so
		// instantiateItem can add it again without the view already having a parent.
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Clears dots from an earlier start so they do not pile up.
		ovalLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			// Each dot is 16x16 px with 4 px on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.setMargins(4, 0, 4, 0);
			dot.setLayoutParams(lp);
			// A new adapter starts on page 0, so the first dot begins focused.
			dot.setImageResource(i == 0 ? focusedId : normalId);
			ovalLayout.addView(dot);
		}
		// Drops the listener from an earlier start, along with any other page-change listeners on
		// this pager.
		clearOnPageChangeListeners();
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Casts every child to ImageView, so ovalLayout must hold only the dots added
				// above.
				for (int i = 0; i < ovalLayout.getChildCount(); i++) {
					((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
				}
			}
		});
		// Cancels the previous timer so a second start does not run two loops that each advance
		// the pager.
		handler.removeCallbacks(task);
		task = new Runnable() {
			@Override
			public void run() {
				// With 3 pages the order is 0→1→2→0; the task posts itself again to keep cycling.
				setCurrentItem((getCurrentItem() + 1) % count);
				handler.postDelayed(this, switchTime);
			}
		};
		// Auto-switching only starts with two or more pages, so count 0 never reaches the modulo.
		if (count > 1) {
			handler.postDelayed(task, switchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop when the view leaves the window; nothing here restarts it, so switching
		// only resumes after another start call.
		handler.removeCallbacks(task);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}
}
