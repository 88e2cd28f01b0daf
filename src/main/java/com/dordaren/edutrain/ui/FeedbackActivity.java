/*
 * Lets a logged-in user send free-text feedback. The submit listener trims the text and refuses it
 * if it is empty. Otherwise it disables the button and calls Feedback(), which runs the request on
 * a worker thread with the user's id and name. The worker wraps either the returned BaseData or
 * the AppException in a Message for the main-thread handler, which shows a toast, closes the
 * screen on code 10000 and turns the button back on.
 */
package com.dordaren.edutrain.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	
	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private TextView tv_top_sure;
	private RelativeLayout rl_feedback_submit;
	private EditText et_feedback_content;
	private AppContext appContext ;
	private User.Users user;
	public String strContent ;
	/**
	 * Created while the activity is being built, so handleMessage runs on the UI thread and may
	 * touch views; the values 1, 0 and -1 are the ones the Feedback worker sets.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.obj != null) {
				BaseData base = (BaseData) msg.obj;
				if (base.getCode() == 10000) {
					ToastUtil.showToast(getBaseContext(), base.getMsg());
					finish();
				}
			} else if (msg.what == 0 && msg.obj != null) {
				BaseData base = (BaseData) msg.obj;
				// For results other than 10000, a toast appears only when the code is 10001 or
				// more; lower codes show nothing and leave the screen open.
				if (base.getCode() >=10001) {
					ToastUtil.showToast(getBaseContext(), base.getMsg());
				}
			} else if (msg.what == -1 && msg.obj != null) {
				((AppException) msg.obj).makeToast(FeedbackActivity.this);
			}
			// Runs on every path, including a null obj, so a rejected or failed submission leaves
			// the button usable again; on code 10000 the screen is already finishing.
			rl_feedback_submit.setEnabled(true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		appContext = (AppContext) getApplication();
		user = appContext.getLoginInfo();
		init();
	}
	
	private void init(){
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_sure = (TextView) findViewById(R.id.tv_top_sure);
		tv_top_title.setText("意见反馈");
		tv_top_sure.setText("");
		tv_top_sure.setVisibility(View.GONE);
		rl_feedback_submit = (RelativeLayout) findViewById(R.id.rl_feedback_submit);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		ButtonListener buttonListener = new ButtonListener();
		ll_top_back.setOnClickListener(buttonListener);
		rl_feedback_submit.setOnClickListener(buttonListener);
	}
	
	private class ButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_top_back:
				finish();
				break;
			case R.id.rl_feedback_submit:
				// Trimmed, so input made only of spaces counts as empty and is never sent.
				strContent = et_feedback_content.getText().toString().trim();
				if(strContent.equals("")){
					et_feedback_content.requestFocus();
					ToastUtil.showToast(getBaseContext(), "反馈信息不能为空！");
				}else{
					// Disabled before the request starts so repeated taps cannot send duplicates;
					// the handler turns it back on.
					rl_feedback_submit.setEnabled(false);
					Feedback(strContent);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	private void Feedback(final String strContent) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaseData base = ApiUserCenter.GetFeedbackSubResult(user.getUser_id(), user.getName(), strContent);
					if (base.getCode() == 10000) {
						msg.what = 1;
						msg.obj = base;
					} else {
						msg.what = 0;
						msg.obj = base;
					}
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
