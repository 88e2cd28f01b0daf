/*
 * Registers a user by mobile number, SMS code and password. Both buttons call request, which
 * chooses the SMS call or the register call by whether code is null. It runs that call on a new
 * thread and posts one Message to handler. The handler toasts the reply and starts the code
 * button's countdown after a code is sent. It closes the page after a successful registration and
 * re-enables the submit button.
 */
package com.dordaren.edutrain.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivivia.sjinexam.widget.MyButtonTimer;

import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.utils.ToastUtil;

/**
 * 用户注册：手机号、短信验证码、密码
 */
public class RegisterActivity extends BaseActivity {

	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private TextView tv_top_sure;
	private EditText et_reg_mobile, et_reg_code, et_reg_password;
	private Button btn_reg_code, btn_reg_submit;

	/**
	 * what 1: 验证码已发送(开始倒计时)，2: 注册成功，0: 服务端拒绝，-1: AppException
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastUtil.showToast(getBaseContext(), ((BaseData) msg.obj).getMsg());
				// A new timer is started for each successful code reply.
				new MyButtonTimer(60000, 1000, btn_reg_code).start();
			} else if (msg.what == 2) {
				ToastUtil.showToast(getBaseContext(), ((BaseData) msg.obj).getMsg());
				finish();
			} else if (msg.what == 0) {
				ToastUtil.showToast(getBaseContext(), ((BaseData) msg.obj).getMsg());
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(RegisterActivity.this);
			}
			// Runs after every message, so the submit button disabled on click comes back whether
			// the request succeeded, was refused or threw. After a code reply the button was never
			// disabled, so this changes nothing.
			btn_reg_submit.setEnabled(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_sure = (TextView) findViewById(R.id.tv_top_sure);
		tv_top_title.setText("注册");
		ll_top_sure.setVisibility(View.INVISIBLE);
		et_reg_mobile = (EditText) findViewById(R.id.et_reg_mobile);
		et_reg_code = (EditText) findViewById(R.id.et_reg_code);
		et_reg_password = (EditText) findViewById(R.id.et_reg_password);
		btn_reg_code = (Button) findViewById(R.id.btn_reg_code);
		btn_reg_submit = (Button) findViewById(R.id.btn_reg_submit);
		ButtonListener buttonListener = new ButtonListener();
		ll_top_back.setOnClickListener(buttonListener);
		btn_reg_code.setOnClickListener(buttonListener);
		btn_reg_submit.setOnClickListener(buttonListener);
	}

	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Read for every click, back included. Trimming means a number made only of spaces
			// counts as empty.
			String strMobile = et_reg_mobile.getText().toString().trim();
			switch (v.getId()) {
			case R.id.ll_top_back:
				finish();
				break;
			case R.id.btn_reg_code:
				// Only an empty number is rejected here; any other text goes to the request as
				// typed.
				if (strMobile.equals("")) {
					ToastUtil.showToast(getBaseContext(), "请输入手机号码！");
					break;
				}
				request(strMobile, null, null);
				break;
			case R.id.btn_reg_submit:
				String strCode = et_reg_code.getText().toString().trim();
				// The password is trimmed too, so leading and trailing spaces never reach
				// register.
				String strPwd = et_reg_password.getText().toString().trim();
				if (strMobile.equals("")) {
					ToastUtil.showToast(getBaseContext(), "请输入手机号码！");
				} else if (strCode.equals("")) {
					ToastUtil.showToast(getBaseContext(), "请输入验证码！");
				} else if (strPwd.equals("")) {
					ToastUtil.showToast(getBaseContext(), "请输入登录密码！");
				} else {
					// Disabled before the request so that repeated taps cannot send a second
					// registration while one is running; the handler re-enables it.
					btn_reg_submit.setEnabled(false);
					request(strMobile, strCode, strPwd);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * code为null时获取验证码(成功what 1)，否则注册(成功what 2)
	 */
	private void request(final String mobile, final String code, final String pwd) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaseData base = code == null ? ApiUserCenter.getSMSCode(mobile)
							: ApiUserCenter.register(mobile, code, pwd);
					// For example, a code request answered with 10000 gives what 1 and a
					// registration answered with 10000 gives 2. Any other answer code gives 0,
					// whichever call was made.
					msg.what = base.getCode() == 10000 ? (code == null ? 1 : 2) : 0;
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
}
