/*
 * Shows all small videos in a grid and plays the tapped one full screen. onCreate wires the back
 * button and item clicks, then fetches the videos on a new thread and posts one Message to handler
 * on the main thread. On success the handler keeps the video list and installs a new
 * SVideoGridAdapter over it. A tap passes that entry's vid to IjkFullVideoActivity.
 */
package com.dordaren.edutrain.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.SVideoGridAdapter;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.demo.IjkFullVideoActivity;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频：全部小视频宫格，点击全屏播放
 */
public class SmartVideoActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private GridView gv_smart_video;
	private AppContext appContext;
	private List<Index.IndexModel.SVideo> sVideoList = new ArrayList<Index.IndexModel.SVideo>();

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Replaced before the adapter is created, so grid positions and sVideoList indexes
				// match for every tap.
				sVideoList = ((Index) msg.obj).data.s_video;
				gv_smart_video.setAdapter(new SVideoGridAdapter(SmartVideoActivity.this, sVideoList));
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((Index) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(SmartVideoActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_video);
		appContext = (AppContext) getApplication();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("小视频");
		ll_top_sure.setVisibility(View.INVISIBLE);
		ll_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gv_smart_video = (GridView) findViewById(R.id.gv_smart_video);
		gv_smart_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The other newIntent arguments are fixed; only the vid depends on the tapped
				// cell.
				startActivity(IjkFullVideoActivity.newIntent(SmartVideoActivity.this,
						IjkFullVideoActivity.PlayMode.portrait, sVideoList.get(position).getVid(), 1, true, false));
			}
		});
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Index index = ApiUserCenter.getSmallVideo(appContext);
					// Only code 10000 gives what 1; other codes become what 0, with the reply's
					// message toasted.
					msg.what = index.getCode() == 10000 ? 1 : 0;
					msg.obj = index;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Posted on every path, so exactly one reply reaches the handler.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
