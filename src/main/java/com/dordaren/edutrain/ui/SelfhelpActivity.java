/*
 * Lists articles by title and opens the tapped one in WebActivity. onCreate wires the list's click
 * handler, then fetches the list on a new thread and posts one Message to handler on the main
 * thread. On success the handler keeps the rows and builds a title list for a new ArrayAdapter.
 * Clicks read rows, whose order matches the titles.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.SelfHelp;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 励志：文章列表，点击在WebActivity中打开
 */
public class SelfhelpActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private ListView lv_selfhelp;
	private AppContext appContext;
	private List<SelfHelp.SelfHelpList.SelfHelpModel> rows = new ArrayList<SelfHelp.SelfHelpList.SelfHelpModel>();

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Replaced before the adapter is set, so any row a user can tap has its entry at
				// the same position in rows.
				rows = ((SelfHelp) msg.obj).data.rows;
				// Built in the same order as rows, so list position N is rows.get(N).
				List<String> titles = new ArrayList<String>();
				for (SelfHelp.SelfHelpList.SelfHelpModel row : rows) {
					titles.add(row.getTitle());
				}
				lv_selfhelp.setAdapter(new ArrayAdapter<String>(SelfhelpActivity.this,
						android.R.layout.simple_list_item_1, titles));
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((SelfHelp) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(SelfhelpActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfhelp);
		appContext = (AppContext) getApplication();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("励志");
		ll_top_back.setVisibility(View.INVISIBLE);
		ll_top_sure.setVisibility(View.INVISIBLE);
		lv_selfhelp = (ListView) findViewById(R.id.lv_selfhelp);
		lv_selfhelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(SelfhelpActivity.this, WebActivity.class);
				// WebActivity receives the article's url, its title as "name", and "isClose" fixed
				// to "0".
				bundle.putString("url", rows.get(position).getUrl());
				bundle.putString("name", rows.get(position).getTitle());
				bundle.putString("isClose", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					SelfHelp selfHelp = ApiUserCenter.getSelfhelpList(appContext, "1", "20");
					// Only code 10000 gives what 1; any other code is what 0, and its message is
					// toasted.
					msg.what = selfHelp.getCode() == 10000 ? 1 : 0;
					msg.obj = selfHelp;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent on every path, the AppException one included as what -1.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
