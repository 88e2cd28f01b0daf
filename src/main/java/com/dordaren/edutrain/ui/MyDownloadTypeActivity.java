/*
 * Shows the user's cached downloads grouped by course and opens MyDownloadActivity for the course
 * tapped. onCreate loads the login info, init sets the fixed title 我的缓存 and the back button, and
 * initView queries DBservice by user id and hands the rows to DownLoadListAdapter.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.DownLoadListAdapter;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.dordaren.edutrain.entity.Course;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.ToastUtil;
import cn.brivivia.sjinexam.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyDownloadTypeActivity extends BaseActivity{
    private AppContext appContext;
    private LoadingDialog loading;

    private LinearLayout ll_top_back;
    private LinearLayout ll_top_sure;
    private TextView tv_top_title;
    private TextView tv_top_sure;

    private ListView mListView;
    //列表数据集合
    private List<Course.CourseList.CourseModel> mList = new ArrayList<Course.CourseList.CourseModel>();

    private DownLoadListAdapter mAdapter;

    private User.Users user;
    private DBservice service;
    private LinkedList<DownloadInfo> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_type);
        appContext = (AppContext) getApplication();
        // Login info is loaded first because initView needs the user id for the grouped query.
        appContext.initLoginInfo();
        user = appContext.getLoginInfo();
        init();
        initView();
    }

    private void init(){
        ll_top_back=(LinearLayout)findViewById(R.id.ll_top_back);
        ll_top_sure=(LinearLayout)findViewById(R.id.ll_top_sure);
        tv_top_title=(TextView)findViewById(R.id.tv_top_title);
        tv_top_sure=(TextView)findViewById(R.id.tv_top_sure);
        tv_top_title.setText("我的缓存");
        tv_top_sure.setText("");
        tv_top_sure.setVisibility(View.GONE);
        ButtonListener buttonlistener=new ButtonListener();
        ll_top_back.setOnClickListener(buttonlistener);
    }

    private void initView() {
        service=new DBservice(this);
        // One row per group as DBservice returns them; the same list is passed to the adapter, so
        // adapter rows and infos positions match.
        infos=service.getDownloadFilesByGroup(user.getUser_id());

        mListView = (ListView) findViewById(R.id.lv_course);
        // With no rows only a toast is shown; the empty adapter is still set.
        if(infos.size()==0){
            ToastUtil.showToast(getApplicationContext(),"暂无数据");
        }
        mAdapter=new DownLoadListAdapter(getApplicationContext(),infos,mListView);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MyDownloadTypeActivity.this, MyDownloadActivity.class);
                // The course name is the only extra MyDownloadActivity reads; there it becomes the
                // title and, with this user's id, the filter for its own query.
                bundle.putString("coursename", infos.get(position).getCoursename());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * 点击事件
     */
    private class ButtonListener implements View.OnClickListener {
        //按钮监听器
        @Override
        public void onClick(View v) {
            // Only ll_top_back has this listener; the click finishes the activity.
            switch(v.getId()){
                case R.id.ll_top_back:
                    finish();
                    break;
            }
        }
    }
}
