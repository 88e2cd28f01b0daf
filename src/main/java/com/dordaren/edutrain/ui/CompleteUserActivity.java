/*
 * Collects the profile of the logged-in user before identity verification. onCreate loads any
 * saved profile on a worker thread and posts it to handler, which fills the form. The area is
 * picked from a list dialog built from AppLocation's areas. disModel is the shared state: the
 * loader replaces it, chooseArea writes the area into it, and the next button checks the form,
 * copies it into disModel and sends that to UserAuthActivity before closing this screen.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.AppLocation;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.DisabilityUser;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;
import com.dordaren.edutrain.widget.MyMultiDialog;

import java.util.List;

/**
 * 完善资料：姓名、残疾证号、微信、QQ、地区，下一步进入实名认证(上传证件照)
 */
public class CompleteUserActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private EditText et_complete_realname, et_complete_disablecard, et_complete_wechat, et_complete_qq;
	private TextView tv_complete_area;
	private Button btn_complete_next;
	private AppContext appContext;
	private User.Users user;
	/**
	 * Starts empty so the form also works when the server has no profile; it is replaced only if
	 * the load returns data.
	 */
	private DisabilityUser.DisabilityUserModel disModel = new DisabilityUser.DisabilityUserModel();

	/**
	 * Created with the activity on the main thread, so the view updates below run there. what 1
	 * fills the form, 0 shows the server's msg, and -1 shows the exception's toast.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DisabilityUser base = (DisabilityUser) msg.obj;
				if (base.data != null) {
					disModel = base.data;
					et_complete_realname.setText(disModel.getRealname());
					et_complete_disablecard.setText(disModel.getDisablecard());
					et_complete_wechat.setText(disModel.getWechat());
					et_complete_qq.setText(disModel.getQq());
					// The area label changes only when the profile has an area; otherwise the
					// layout's text stays.
					if (!StringUtil.isEmpty(disModel.getArea())) {
						tv_complete_area.setText(disModel.getArea());
					}
				}
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((DisabilityUser) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(CompleteUserActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_user);
		appContext = (AppContext) getApplication();
		user = appContext.getLoginInfo();
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("完善资料");
		ll_top_sure.setVisibility(View.INVISIBLE);
		et_complete_realname = (EditText) findViewById(R.id.et_complete_realname);
		et_complete_disablecard = (EditText) findViewById(R.id.et_complete_disablecard);
		et_complete_wechat = (EditText) findViewById(R.id.et_complete_wechat);
		et_complete_qq = (EditText) findViewById(R.id.et_complete_qq);
		tv_complete_area = (TextView) findViewById(R.id.tv_complete_area);
		btn_complete_next = (Button) findViewById(R.id.btn_complete_next);
		ButtonListener buttonListener = new ButtonListener();
		ll_top_back.setOnClickListener(buttonListener);
		tv_complete_area.setOnClickListener(buttonListener);
		btn_complete_next.setOnClickListener(buttonListener);
		// The network call runs off the main thread. Code 10000 is sent as what 1, other codes as
		// 0, and an AppException as -1 with the exception attached.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					DisabilityUser base = ApiUserCenter.GetDisabilityUserInfo(user.getUser_id());
					msg.what = base.getCode() == 10000 ? 1 : 0;
					msg.obj = base;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_top_back:
				finish();
				break;
			case R.id.tv_complete_area:
				chooseArea();
				break;
			case R.id.btn_complete_next:
				// Name and card number are required; WeChat and QQ are optional and may be sent
				// empty.
				String strRealname = et_complete_realname.getText().toString().trim();
				String strDisablecard = et_complete_disablecard.getText().toString().trim();
				if (strRealname.equals("")) {
					ToastUtil.showToast(getBaseContext(), "真实姓名不能为空！");
				} else if (strDisablecard.equals("")) {
					ToastUtil.showToast(getBaseContext(), "残疾证号不能为空！");
				} else if (StringUtil.isEmpty(disModel.getArea())) {
					ToastUtil.showToast(getBaseContext(), "请选择所在地区！");
				} else {
					// user_id always comes from the login info, overriding any id in the loaded
					// profile.
					disModel.setUser_id(user.getUser_id());
					disModel.setRealname(strRealname);
					disModel.setDisablecard(strDisablecard);
					disModel.setWechat(et_complete_wechat.getText().toString().trim());
					disModel.setQq(et_complete_qq.getText().toString().trim());
					Intent intent = new Intent(CompleteUserActivity.this, UserAuthActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", disModel);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so going back from
					// UserAuthActivity does not return here.
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从AppLocation加载的地区列表中选择
	 */
	private void chooseArea() {
		final List<AppLocation.Area> areaList = AppLocation.getAreaList();
		// An empty list means there is nothing to choose yet, so a new location request is started
		// and the user is asked to try again.
		if (areaList.size() == 0) {
			// 首页尚未加载到地区列表时重新加载
			new AppLocation(appContext).startLocation();
			ToastUtil.showToast(getBaseContext(), "正在获取地区列表，请稍后再试");
			return;
		}
		String[] names = new String[areaList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areaList.get(i).getName();
		}
		MyMultiDialog.showListDialog(this, "请选择所在地区", names, new MyMultiDialog.DialogItemClickListener() {
			@Override
			public void confirm(String result) {
				// Matches by name because the dialog returns only the chosen text; if two areas
				// share a name, the last one in the list is used.
				for (AppLocation.Area area : areaList) {
					if (area.getName().equals(result)) {
						disModel.setAreaId(area.getAreaId());
						disModel.setArea(area.getName());
						tv_complete_area.setText(area.getName());
					}
				}
			}
		});
	}
}
