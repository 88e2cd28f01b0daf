/*
 * Shows all course categories in a grid and opens the course list of the tapped category. onCreate
 * wires the views and an adapter that reads the cateList field on every call. getCate then fetches
 * the categories on a new thread and sends one Message to handler, which runs on the main thread.
 * On success the handler replaces cateList and tells the grid to redraw. A tap hands that
 * category's name, id and level to CourseListActivity.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.Cate;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程：全部分类，点击进入该分类的课程列表
 */
public class CourseActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private GridView gv_course_cate;
	private AppContext appContext;
	/**
	 * Starts empty so the grid draws no cells before the fetch returns; the handler later replaces
	 * the whole list.
	 */
	private List<Cate.CateList.CateModel> cateList = new ArrayList<Cate.CateList.CateModel>();

	/**
	 * Created on the main thread, so it runs there and may touch views. what 1 carries a Cate
	 * whose list is shown, 0 a Cate whose message is toasted, and -1 the AppException thrown by
	 * the fetch.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The adapter holds no copy and reads cateList on each call, so replacing the
				// field and then notifying is enough to refresh the grid.
				cateList = ((Cate) msg.obj).data.cate;
				((BaseAdapter) gv_course_cate.getAdapter()).notifyDataSetChanged();
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((Cate) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(CourseActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		appContext = (AppContext) getApplication();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("课程");
		ll_top_back.setVisibility(View.INVISIBLE);
		ll_top_sure.setVisibility(View.INVISIBLE);
		gv_course_cate = (GridView) findViewById(R.id.gv_course_cate);
		gv_course_cate.setAdapter(new BaseAdapter() {
			public int getCount() {
				return cateList.size();
			}

			public Object getItem(int position) {
				return cateList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.items_index_cate, parent, false);
				}
				ImageLoader.getInstance().displayImage(cateList.get(position).getPic(),
						(ImageView) convertView.findViewById(R.id.iv_items_cate_pic));
				((TextView) convertView.findViewById(R.id.tv_items_cate_name)).setText(cateList.get(position).getName());
				return convertView;
			}
		});
		gv_course_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(CourseActivity.this, CourseListActivity.class);
				// CourseListActivity reads these three keys: "name" as its title, and "cate" and
				// "level" for its request.
				bundle.putString("name", cateList.get(position).getName());
				bundle.putString("cate", cateList.get(position).getCate_id());
				bundle.putString("level", cateList.get(position).getLevel());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getCate();
	}

	private void getCate() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Cate cateData = ApiUserCenter.getCateData(appContext);
					// Only a code of 10000 leads to what 1; any other code becomes what 0 so its
					// message is shown.
					msg.what = cateData.getCode() == 10000 ? 1 : 0;
					msg.obj = cateData;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent on every path, so each call delivers exactly one message to the handler.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
