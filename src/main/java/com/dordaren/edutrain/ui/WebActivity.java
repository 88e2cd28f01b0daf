/*
 * Shows a web page in a ProgressWebView with JavaScript enabled, taking the URL, title and
 * close-button flag from the "url", "name" and "isClose" extras. The title-bar back button and the
 * hardware back key both go through back, which steps back in the page history while there is any
 * and finishes the activity otherwise. The close button finishes at once.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.widget.ProgressWebView;

public class WebActivity extends BaseActivity {
    private AppContext appContext;
    private String strUrl="";//网址
    private String strName="";//名称
    private String isClose="";//为"1"时隐藏关闭按钮
    private ProgressWebView mWebView;
    private TextView tv_top_title;
    private LinearLayout ll_top_close;
    private LinearLayout ll_top_back;
    private Button btn_wifi_open;
    private LinearLayout ll_top_sure;
    private TextView tv_top_sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        appContext = (AppContext) getApplication();
        init();
        initData();
    }

    private void init(){
        Intent intent=getIntent();
        strUrl=intent.getStringExtra("url");
        strName=intent.getStringExtra("name");
        isClose=intent.getStringExtra("isClose");
        mWebView = (ProgressWebView) findViewById(R.id.web_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);

        ll_top_back =(LinearLayout)findViewById(R.id.ll_top_back);
        ll_top_close =(LinearLayout)findViewById(R.id.ll_top_close);

        tv_top_title=(TextView)findViewById(R.id.tv_top_title);
        tv_top_title.setText(strName);

        // The launching Intent has to carry "isClose", since equals is called on it directly.
        if(isClose.equals("1")){
            ll_top_close.setVisibility(View.GONE);
        }

        ButtonListener buttonListener =new ButtonListener();
        ll_top_back.setOnClickListener(buttonListener);
        ll_top_close.setOnClickListener(buttonListener);
    }

    private void initData(){

        // With no "url" extra the page stays blank.
        if(strUrl!=null){
            mWebView.loadUrl(strUrl);
        }
    }

    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_top_back:
                    back();
                    break;
                case R.id.ll_top_close:
                    finish();
                    break;
            }
        }
    }



    /**
     * 重载按键函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed here, so back decides between going back in the history and
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回方法
     */
    private void back(){
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            // After a step back the close button is shown even if "isClose" hid it, so the page
            // can be left in one tap without unwinding the whole history.
            ll_top_close.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
