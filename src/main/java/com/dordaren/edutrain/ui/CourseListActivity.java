/*
 * Lists the courses of one category and opens a course's detail page when one is tapped. onCreate
 * reads the name, cate and level extras, sets the title, and wires the back button and item
 * clicks. getCourseList then runs the request on a new thread and posts the reply to handler on
 * the main thread. The handler stores the courses and installs a fresh CourseIndexAdapter over
 * them.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.CourseIndexAdapter;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.Course;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一分类下的课程列表，由"name"、"cate"、"level"指定
 */
public class CourseListActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private ListView lv_course_list;
	private AppContext appContext;
	private List<Index.IndexModel.RCourse> courseList = new ArrayList<Index.IndexModel.RCourse>();

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				courseList = ((Course) msg.obj).data.courses;
				// An empty result still reaches the adapter below, so the list is drawn blank
				// after the toast.
				if (courseList.size() == 0) {
					ToastUtil.showToast(getBaseContext(), "暂无课程");
				}
				// A new adapter is made for each reply. Clicks index courseList, the same list
				// this adapter receives, so positions line up.
				lv_course_list.setAdapter(new CourseIndexAdapter(CourseListActivity.this, courseList, lv_course_list));
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((Course) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(CourseListActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		appContext = (AppContext) getApplication();
		// Precondition: the intent carries extras with "name", "cate" and "level", as
		// CourseActivity puts them; getExtras returns null when an intent has none.
		Bundle bundle = getIntent().getExtras();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText(bundle.getString("name"));
		ll_top_sure.setVisibility(View.INVISIBLE);
		ll_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_course_list = (ListView) findViewById(R.id.lv_course_list);
		lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(CourseListActivity.this, CourseInfoActivity.class);
				bundle.putString("CourseID", courseList.get(position).getCourse_id());
				// The course object travels along with its id, which requires RCourse to implement
				// Serializable.
				bundle.putSerializable("RCourse", courseList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getCourseList(bundle.getString("cate"), bundle.getString("level"));
	}

	private void getCourseList(final String cate, final String level) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Course course = ApiUserCenter.getCourseList(appContext, cate, level, "1", "20");
					// Only code 10000 leads to what 1; other codes become what 0, and the reply's
					// message is toasted.
					msg.what = course.getCode() == 10000 ? 1 : 0;
					msg.obj = course;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Posted on every path, including the AppException one as what -1.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
