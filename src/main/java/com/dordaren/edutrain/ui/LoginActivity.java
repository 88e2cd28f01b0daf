/*
 * Signs a user in with an account and password and then sends them back to the screen that asked
 * for the login. A click on the login row checks that neither field is blank and then calls
 * login(). login() shows a LoadingDialog and runs ApiUserCenter.login on a worker thread, which
 * saves or clears the login data in AppContext and then posts a Message to a Handler on the UI
 * thread. The Handler reads what (1 success, 0 rejected, -1 exception), and on success uses the
 * "LoginActivity" extra to choose between finishing, bringing IndexActivity to the front, or
 * opening MainActivity with the "type" extra.
 */
package com.dordaren.edutrain.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.DebugLog;
import com.dordaren.edutrain.utils.ToastUtil;
import cn.brivivia.sjinexam.widget.LoadingDialog;

/**
 * 用户登录
 */

public class LoginActivity extends BaseActivity {

    /**
     * Application object, used to store or clear the login data and to share the selected tab
     * index (iType) with MainActivity.
     */
    private AppContext appContext;

    private boolean isHidden = true;

    private LinearLayout ll_top_back, ll_top_sure;
    private TextView tv_top_title, tv_top_sure;
    private RelativeLayout rl_login_login;
    private RelativeLayout rl_login_password;
    private Button btn_login_forgetpassword;
    private Button btn_login_reg;// 注册按钮
    private EditText et_login_mobile, et_login_password;

    private String strUsername;// 手机号码
    private String strPassword;// 登录密码
    private ProgressDialog dialog;
    /**
     * A new dialog is created on each login() call, and the Handler dismisses the latest one
     * whether the result was success, rejection or exception.
     */
    private LoadingDialog loading;
    Intent intent;

    public Bitmap bitmap = null;
    /**
     * Read from the "iType" extra, defaulting to 0, and passed on unchanged as MainActivity's
     * "type" extra and appContext.iType.
     */
    private int iType = 0;// 是否是从我进来的，类型0：首页 1 我
    /**
     * Name of the screen that opened this one, from the "LoginActivity" extra. It is null when
     * that extra is absent, and the constant-first equals calls then send it to the MainActivity
     * branch.
     */
    private String strLoginParam = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        this.appContext = (AppContext) this.getApplication();
        init();
    }

    /**
     * 初始化对象
     */
    private void init() {
        // Both extras are read before any view is bound, so the Handler built later in login()
        // sees them through the fields.
        iType = getIntent().getIntExtra("iType", 0);
        strLoginParam = getIntent().getStringExtra("LoginActivity");
        ll_top_back = (LinearLayout) this.findViewById(R.id.ll_top_back);
        ll_top_sure = (LinearLayout) this.findViewById(R.id.ll_top_sure);
        tv_top_title = (TextView) this.findViewById(R.id.tv_top_title);
        tv_top_sure = (TextView) this.findViewById(R.id.tv_top_sure);
        tv_top_title.setText("登录");
        tv_top_sure.setText("");
        rl_login_login = (RelativeLayout) this.findViewById(R.id.rl_login_login);
        rl_login_password = (RelativeLayout) this.findViewById(R.id.rl_login_password);
        et_login_password = (EditText) this.findViewById(R.id.et_login_password);
        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        btn_login_forgetpassword = (Button) this.findViewById(R.id.btn_login_forgetpassword);
        btn_login_reg = (Button) findViewById(R.id.btn_login_reg);
        // 创建监听对象
        ButtonListener buttonListener = new ButtonListener();
        // One listener serves every clickable view and picks its action from the view id. A click
        // on ll_top_sure matches no case, so it reaches default and does nothing.
        ll_top_back.setOnClickListener(buttonListener);
        ll_top_sure.setOnClickListener(buttonListener);
        rl_login_login.setOnClickListener(buttonListener);
        btn_login_forgetpassword.setOnClickListener(buttonListener);
        btn_login_reg.setOnClickListener(buttonListener);
    }

    /**
     * 登录验证
     *
     * @param account    帐号
     * @param pwd        密码
     * @param isRememberMe 是否记住我的信息
     */
    @SuppressWarnings("deprecation")
    private void login(final String account, final String pwd,
                       final boolean isRememberMe) {
        // The no-argument Handler binds to the looper of the thread that calls login(), which is
        // the UI thread here. That lets handleMessage touch views and start activities even though
        // the result comes from the worker thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (loading != null) {
                    loading.dismiss();
                }
                // The obj checks guard the casts. A what value other than 1, 0 or -1 only
                // dismisses the dialog.
                if (msg.what == 1 && msg.obj != null) {
                    User user = (User) msg.obj;
                    if (user != null) {
                        ToastUtil.showToast(getBaseContext(), user.getMsg());
                        DebugLog.e("" + iType);
                        // For these three callers the screen simply closes, so the user returns to
                        // the screen that asked for the login.
                        if ("MerchantMessageActivity".equals(strLoginParam) || "MerchantDetailActivity".equals(strLoginParam) || "PreferentialDetailActivity_New".equals(strLoginParam)) {
                            LoginActivity.this.finish();
                        } else if ("ShakeActivity".equals(strLoginParam)) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    IndexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else if ("MyInviteHistoryActivity".equals(strLoginParam)) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    IndexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else if ("MyDiamondsActivity".equals(strLoginParam)) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    IndexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else if ("ContactListActivity".equals(strLoginParam)) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    IndexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else {
                            // Fallback branch, also taken when strLoginParam is null. Setting
                            // appContext.iType before the start matters because a MainActivity
                            // that already exists and is brought to the front picks its tab from
                            // that field in onRestart, or from "type" in onNewIntent.
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            appContext.iType = iType;
                            bundle.putInt("type", iType);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }
                    }
                } else if (msg.what == 0 && msg.obj != null) {
                    User user = (User) msg.obj;
                    // A rejection toast appears only for codes of 10001 or above. For example,
                    // code 9999 clears the login data but shows nothing.
                    if (user.getCode() >= 10001) {
                        ToastUtil.showToast(getBaseContext(), user.getMsg());
                    }
                } else if (msg.what == -1 && msg.obj != null) {
                    ((AppException) msg.obj).makeToast(LoginActivity.this);
                }
            }
        };
        loading = new LoadingDialog(this);
        loading.setLoadText("登录中");
        loading.show();
        // The network call runs off the UI thread, and the Handler is the only route by which its
        // result reaches the views.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // 登入后台
                    User user = ApiUserCenter.login(account, pwd, "");
                    // 10000 is the only code treated as success. Any other code clears the stored
                    // login data, so a failed attempt also logs out a previously signed-in user.
                    if (user.getCode() == 10000) {
                        appContext.saveLoginInfo(user.data, account);
                        msg.what = 1;
                        msg.obj = user;
                    } else {
                        appContext.cleanLoginInfo();
                        msg.what = 0;
                        msg.obj = user;
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // The message is sent after the try/catch, so an AppException still reaches the
                // Handler, which closes the dialog and shows the exception's toast.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 按钮事件监听器
     */
    private class ButtonListener implements View.OnClickListener {

        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_top_back:
                    finish();
                    break;

                case R.id.btn_login_reg:
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;

                // Validation stops at the first empty field and moves focus to it. The account is
                // trimmed only for the blank check and is sent as typed, while the password is
                // trimmed before it is sent, so " 123 " goes out as "123".
                case R.id.rl_login_login:// 登陆操作
                    // 获取手机号号
                    strUsername = et_login_mobile.getText().toString();
                    if (strUsername == null
                            || strUsername.trim().equals("")) {
                        ToastUtil.showToast(getBaseContext(), "请输入账号!");
                        et_login_mobile.requestFocus();
                        break;
                    }
                    // 获取密码
                    strPassword = et_login_password.getText().toString().trim();
                    if (strPassword.equals("")) {
                        ToastUtil.showToast(getBaseContext(), "请输入登录密码！");
                        et_login_password.requestFocus();
                        break;
                    }

                    // The third argument is always true here.
                    login(strUsername, strPassword, true);
                    break;

                default:
                    break;
            }
        }
    }

}
