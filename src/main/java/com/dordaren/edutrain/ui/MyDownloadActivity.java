/*
 * Lists the cached videos for one course and the logged-in user, and opens the full-screen player
 * for the video tapped. onCreate loads the login info from AppContext first. init then reads the
 * course name from the launching intent, sets up the title bar and asks PolyvPermission for the
 * download permission. initView queries DBservice with that course name and the user id and fills
 * the ListView, so init must run before initView.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.dordaren.edutrain.demo.IjkFullVideoActivity;
import com.dordaren.edutrain.demo.ListAdapter;
import com.dordaren.edutrain.demo.PolyvPermission;
import com.dordaren.edutrain.entity.Course;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.ToastUtil;
import cn.brivivia.sjinexam.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity{
    private AppContext appContext;
    private LoadingDialog loading;

    private LinearLayout ll_top_back;
    private LinearLayout ll_top_sure;
    private TextView tv_top_title;
    private TextView tv_top_sure;

    /**
     * Copy of infos handed to ListAdapter; it is filled in initView in the same order, so a row
     * position indexes both lists alike.
     */
    private List<DownloadInfo> lists;
    private ListView mListView;
    private ListAdapter adapter;

    //列表数据集合
    private List<Course.CourseList.CourseModel> mList = new ArrayList<Course.CourseList.CourseModel>();
    private String strCourseName;

    private DBservice service;
    /**
     * Rows returned by DBservice for this course and user; the item click and DoAction read the
     * video id from here.
     */
    private LinkedList<DownloadInfo> infos;

    private User.Users user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        appContext = (AppContext) getApplication();
        // initLoginInfo runs before getLoginInfo so that user holds the id initView passes to the
        // database query.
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
        tv_top_sure.setText("");
        tv_top_sure.setVisibility(View.GONE);

        Intent intent=getIntent();
        // Expects extras carrying a "coursename" string, as MyDownloadTypeActivity supplies; the
        // name is both the title and the query filter.
        Bundle bundle=intent.getExtras();
        strCourseName=bundle.getString("coursename");
        tv_top_title.setText(strCourseName);
        ButtonListener buttonlistener=new ButtonListener();
        ll_top_back.setOnClickListener(buttonlistener);

        lists = new ArrayList<>();
        // polyvPermission is declared at the end of the class with a null initializer, which runs
        // at construction before onCreate, so this assignment is what remains. The callback is
        // empty, so the result of the request changes nothing on this screen.
        polyvPermission = new PolyvPermission();
        polyvPermission.setResponseCallback(new PolyvPermission.ResponseCallback() {
            @Override
            public void callback(@NonNull PolyvPermission.OperationType operationType) {
            }
        });
        polyvPermission.applyPermission(MyDownloadActivity.this, PolyvPermission.OperationType.download);
    }
    private void initView() {
        service=new DBservice(this);
        infos=service.getDownloadFiles(strCourseName, user.getUser_id());
        mListView = (ListView) findViewById(R.id.lv_course);

        // An empty result only shows a toast; the adapter is still attached with no rows.
        if(infos.size()==0){
            ToastUtil.showToast(getApplicationContext(),"暂无数据");
        }
        lists.addAll(infos);
        adapter = new ListAdapter(lists,MyDownloadActivity.this,mListView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MyDownloadActivity.this, IjkFullVideoActivity.class);
                // The player receives only the video id; position maps onto infos because lists
                // holds the same elements in the same order.
                bundle.putString("vid", infos.get(position).getVid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Opens the player for the entry at position in infos by the same steps as a row click; a
     * position outside infos throws IndexOutOfBoundsException.
     */
    public void DoAction(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(MyDownloadActivity.this, IjkFullVideoActivity.class);
        bundle.putString("vid", infos.get(position).getVid());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 点击事件
     */
    private class ButtonListener implements View.OnClickListener {
        //按钮监听器
        @Override
        public void onClick(View v) {
            // Only ll_top_back is registered with this listener, and it finishes the activity.
            switch(v.getId()){
                case R.id.ll_top_back:
                    finish();
                    break;
            }
        }
    }

    private PolyvPermission polyvPermission = null;		// 申请权限的对象
}
