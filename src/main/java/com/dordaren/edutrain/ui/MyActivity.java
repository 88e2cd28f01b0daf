/*
 * Drives the "my" page. One click listener covers the user header and every menu entry, and
 * onResume redraws the header from the stored login state. Entries that need a login open
 * LoginActivity instead when nobody is signed in. Cache, share, logout and exit hand off to
 * UIHelper and start nothing here.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.UIHelper;
import com.dordaren.edutrain.entity.User;

/**
 * 我的：用户信息(未登录时为登录入口)、我的下载、意见反馈、完善资料、清除缓存、分享、退出登录、退出程序
 */
public class MyActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private LinearLayout ll_my_user;
	private ImageView iv_my_face;
	private TextView tv_my_name;
	private TextView tv_my_logout;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		appContext = (AppContext) getApplication();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("我的");
		ll_top_back.setVisibility(View.INVISIBLE);
		ll_top_sure.setVisibility(View.INVISIBLE);
		ll_my_user = (LinearLayout) findViewById(R.id.ll_my_user);
		iv_my_face = (ImageView) findViewById(R.id.iv_my_face);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_my_logout = (TextView) findViewById(R.id.tv_my_logout);
		ButtonListener buttonListener = new ButtonListener();
		ll_my_user.setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_download).setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_feedback).setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_complete).setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_cache).setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_share).setOnClickListener(buttonListener);
		tv_my_logout.setOnClickListener(buttonListener);
		findViewById(R.id.tv_my_exit).setOnClickListener(buttonListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录、退出登录后回到本页时刷新用户信息
		appContext.initLoginInfo();
		// isLogin is read after initLoginInfo above has reloaded the stored login, so changes made
		// on other screens show here.
		if (appContext.isLogin()) {
			User.Users user = appContext.getLoginInfo();
			tv_my_name.setText(user.getName());
			UIHelper.showUserFace(iv_my_face, user.getFace(), 2);
			tv_my_logout.setVisibility(View.VISIBLE);
		} else {
			tv_my_name.setText("登录/注册");
			iv_my_face.setImageResource(R.drawable.ic_launcher);
			// GONE rather than INVISIBLE, so the hidden logout entry leaves no gap.
			tv_my_logout.setVisibility(View.GONE);
		}
	}

	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Cases that break fall through to the shared launch at the end; cases that return
			// finish here without starting anything.
			switch (v.getId()) {
			case R.id.ll_my_user:
				// When a user is already logged in, the header click does nothing.
				if (appContext.isLogin()) {
					return;
				}
				intent.setClass(MyActivity.this, LoginActivity.class);
				break;
			case R.id.tv_my_download:
				// The download screen opens whatever the login state, and it also receives iType 1
				// from the shared code below.
				intent.setClass(MyActivity.this, MyDownloadTypeActivity.class);
				break;
			case R.id.tv_my_feedback:
				// Feedback and profile completion need a login; without one, the user is sent to
				// LoginActivity with the same iType 1.
				intent.setClass(MyActivity.this, appContext.isLogin() ? FeedbackActivity.class : LoginActivity.class);
				break;
			case R.id.tv_my_complete:
				intent.setClass(MyActivity.this, appContext.isLogin() ? CompleteUserActivity.class : LoginActivity.class);
				break;
			case R.id.tv_my_cache:
				// The work is done by UIHelper; returning skips the shared launch below.
				UIHelper.clearAppCache(MyActivity.this);
				return;
			case R.id.tv_my_share:
				UIHelper.showShare(MyActivity.this);
				return;
			case R.id.tv_my_logout:
				UIHelper.Logout(MyActivity.this);
				return;
			case R.id.tv_my_exit:
				UIHelper.Exit(MyActivity.this);
				return;
			default:
				return;
			}
			// 去登录时带上iType 1，登录成功后回到"我的"
			bundle.putInt("iType", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
