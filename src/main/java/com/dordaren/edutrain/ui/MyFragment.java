/*
 * One page of the course detail screen, chosen by the "key" argument: course details from the
 * shared RCourse, the video list, or the comments. The list pages start a worker thread that calls
 * ApiUserCenter and posts the result to handler, which fills the list or, after a play check, asks
 * the host CourseInfoActivity to play the chosen video. The host can also send message 1 to
 * myHandler to select and play the first video. Instances are built through newInstance, which
 * sets the static appContext and rCourse the pages read.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.CourseVideoCommentAdapter;
import com.dordaren.edutrain.adapter.CourseVideoListAdapter;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.Viedo;
import com.dordaren.edutrain.entity.ViedoComment;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;
import cn.brivivia.sjinexam.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment{
    private static AppContext appContext;
    //第1个lay
    private static Index.IndexModel.RCourse rCourse;
    private TextView tv_course_info_name;
    private TextView tv_course_info_keshi;
    private TextView tv_course_info_laoshi;
    private TextView tv_course_info_jieshao;
    //第2个lay
    private List<String> list;
    private ListView listView;
    private MyListViewAdapter adapter;
    private TextView tv_all;
    private TextView tv_cancle;
    //第3个lay
    private ImageView iv_comments;
    private CourseVideoCommentAdapter cAdapter;
    private ListView cListView;
    //第4个lay
    private ListView mListView;
    private CourseVideoListAdapter mAdapter;
    private RelativeLayout rl_bot;
    private CourseInfoActivity courseInfoActivity;
    private LoadingDialog loading;

    private String key = null;
    /**
     * appContext and rCourse go into static fields rather than the arguments, so every instance
     * shares them and the latest call's values win; key and course id travel in the arguments
     * bundle.
     */
    static MyFragment newInstance(String key,String strCourseID,AppContext appContext,Index.IndexModel.RCourse rCourse) {
        MyFragment.appContext=appContext;
        MyFragment.rCourse=rCourse;
        MyFragment f = new MyFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("strCourseID", strCourseID);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments both key and strCourseID become null, and a null key selects the
        // details page.
        Bundle args = getArguments();
        key = args != null ? args.getString("key") : null;
        strCourseID = args != null ? args.getString("strCourseID") : null;
        super.onCreate(savedInstanceState);
    }
    /**
     * The "" initializer runs at construction, before onCreate replaces the value from the
     * arguments.
     */
    private String strCourseID="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The three key checks are separate ifs; a key matching none of them leaves view null.
        if(key == null || key.equals("xiangqing")) {
            view = inflater.inflate(R.layout.lay1,container, false);

            tv_course_info_name=(TextView)view.findViewById(R.id.tv_course_info_name);
            tv_course_info_keshi=(TextView)view.findViewById(R.id.tv_course_info_keshi);
            tv_course_info_laoshi=(TextView)view.findViewById(R.id.tv_course_info_laoshi);
            tv_course_info_jieshao=(TextView)view.findViewById(R.id.tv_course_info_jieshao);

            tv_course_info_name.setText(rCourse.getName());
            tv_course_info_keshi.setText("本课程共"+rCourse.getTotaltime()+"课时");
            tv_course_info_laoshi.setText("主讲老师："+rCourse.getTeacher());
            tv_course_info_jieshao.setText("课程介绍："+rCourse.getDescribe());
        }
        if(key != null && key.equals("xiangguan")){
            view = inflater.inflate(R.layout.lay4,container, false);

            mListView = (ListView) view.findViewById(R.id.lv_courseinfo_kc);
            // Requests page 1 with up to 20 videos; rows appear only when handler receives message
            // 1.
            getViedoData(strCourseID,"1","20");

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The user id is read at each tap, so a login made meanwhile is seen.
                    String strUserID=appContext.getLoginInfo().getUser_id();
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    if(!StringUtil.isEmpty(strUserID)){
                        // viedoModel is remembered here and read when the play check answers with
                        // message 5.
                        viedoModel =mList.get(position);
                        getVideoIsPlay(strUserID,mList.get(position).getVideo_id());
                    }else {
                        // A logged-out user is sent to the login screen with iType 1 instead of
                        // the play check.
                        intent.setClass(appContext, LoginActivity.class);
                        bundle.putInt("iType",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // The highlight is applied whether or not the user is logged in; rows exist
                    // only after message 1 has set mAdapter.
                    mAdapter.setSelectItem(position);
                    mAdapter.notifyDataSetInvalidated();
                }
            });
            rl_bot=(RelativeLayout)view.findViewById(R.id.rl_bot);
            rl_bot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloading is left to the host activity.
                    courseInfoActivity.startDown();
                }
            });

        }
        if(key != null && key.equals("pinglun")){
            view = inflater.inflate(R.layout.lay2,container, false);

            cListView = (ListView) view.findViewById(R.id.lv_courseinfo_pl);
            iv_comments=(ImageView)view.findViewById(R.id.iv_comments);

            // Comments for strCourseID, page 1 of up to 20, are filled in when handler receives
            // message 3.
            getCommentData(strCourseID,"1","20");
            iv_comments.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    String strUserID=appContext.getLoginInfo().getUser_id();
                    // Only a logged-out user gets a response, the login screen with iType 1; a
                    // logged-in tap does nothing here.
                    if(StringUtil.isEmpty(strUserID)){
                        intent.setClass(appContext, LoginActivity.class);
                        bundle.putInt("iType",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Appends 20 strings built as "item" + i + previous size: the first call gives "item00" to
     * "item190", a second call with 20 items already present gives "item020" to "item1920".
     */
    private List<String> getdata(){
        int size = 0;
        if(list != null)
            size = list.size();
        if(list == null)
            list = new ArrayList<String>();
        for(int i = 0; i < 20; i++){
            list.add("item"+i + size);
        }
        return list;
    }

    //绑定后将handler对象交给CourseInfoActivity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be CourseInfoActivity, or this cast throws ClassCastException. Only the
        // 视频 page, whose list holds the videos, registers myHandler for the play icon's message 1.
        courseInfoActivity=(CourseInfoActivity) activity;
        if ("xiangguan".equals(getArguments().getString("key"))) courseInfoActivity.setHandler(myHandler);
    }

    /**
     * 接收CourseInfoActivity发来的消息：收到1时选中并播放第一个视频
     */
    public Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 plays the first video. Before the video list has loaded, or when it is
            // empty, there is nothing to play and mAdapter is still null.
            switch (msg.what) {
                case 1:
                    if (mList.isEmpty()) break;
                    String strUserID=appContext.getLoginInfo().getUser_id();
                    // The check starts before viedoModel is set, but its reply reaches handler
                    // through the same looper and cannot run until this method returns, so play
                    // gets the first video.
                    getVideoIsPlay(strUserID,mList.get(0).getVideo_id());
                    viedoModel =mList.get(0);
                    mAdapter.setSelectItem(0);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    protected Viedo.ViedoList.ViedoModel viedoModel;
    /**
     * Asks the server on a new thread whether uid may play vid: code 10000 posts message 5, any
     * other code posts 4 with the reply, and an AppException posts -1 with the exception.
     */
    private void getVideoIsPlay(final String uid,final String vid){
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                    BaseData base = ApiUserCenter.GetVideoIsPlay(uid,vid);
                    if(base.getCode()==10000){
                        msg.what=5;
                        msg.obj=base;
                    }else{
                        msg.what =4;
                        msg.obj=base;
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
    private List<Viedo.ViedoList.ViedoModel> mList = new ArrayList<Viedo.ViedoList.ViedoModel>();
    /**
     * Loads one page of videos for course cid on a new thread: code 10000 posts message 1, any
     * other code 0, an AppException -1.
     */
    private void getViedoData(final String cid,final String page,final String size){
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                    Viedo base = ApiUserCenter.getViedoData(appContext,cid,page,size);
                    if(base.getCode()==10000){
                        msg.what=1;
                        msg.obj=base;
                    }else{
                        msg.what =0;
                        msg.obj=base;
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
    protected List<ViedoComment.ViedoCommentList.ViedoCommentModel> mListC;
    /**
     * Same pattern for comments: success posts 3, other codes 2, an exception -1; the parameter
     * named vid receives strCourseID from onCreateView.
     */
    private void getCommentData(final String vid,final String page,final String size){
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                    ViedoComment base = ApiUserCenter.getViedoCommentData(appContext,vid,page,size);
                    if(base.getCode()==10000){
                        msg.what=3;
                        msg.obj=base;
                    }else{
                        msg.what =2;
                        msg.obj=base;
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
    /**
     * Built with the no-arg Handler constructor, it runs on the looper of the thread that
     * constructed the fragment, so views are only touched there and not on the worker threads.
     * Every message first dismisses loading if set; 0 and 2 have no branch, so a failed load
     * leaves its list unchanged.
     */
    final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(loading != null){
                loading.dismiss();
            }
            if(msg.what ==1){
                Viedo base=(Viedo)msg.obj;
                // mList is replaced by the server's list; when it is empty no adapter is set, and
                // myHandler's empty check stops before mAdapter is used.
                mList =base.data.videos;
                if(mList.size()>0){
                    mAdapter=new CourseVideoListAdapter(appContext,mList,mListView);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }else if(msg.what ==3){
                ViedoComment base=(ViedoComment)msg.obj;
                mListC =base.data.video_comments;
                if(mListC.size()>0){
                    cAdapter=new CourseVideoCommentAdapter(appContext,mListC,cListView);
                    cListView.setAdapter(cAdapter);
                    cAdapter.notifyDataSetChanged();
                }
            }else if(msg.what == 5){
                BaseData base = (BaseData) msg.obj;
                // Message 5 is posted only for code 10000; play receives the viedoModel set by the
                // tap or by myHandler.
                if(base.getCode()==10000){
                    //直接调用播放方法
                    courseInfoActivity.play(viedoModel);
                }
            }else if(msg.what == 4){
                BaseData base = (BaseData) msg.obj;
                // A refused play check shows the server's message.
                ToastUtil.showToast(appContext, base.getMsg());
            }else if(msg.what == -1 && msg.obj != null){
                ((AppException)msg.obj).makeToast(appContext);
            }
        }
    };

    /**
     * Logs the index given at construction on each click.
     */
    class MyClickListener implements View.OnClickListener {
        int index = 0;
        public MyClickListener(int i){
            index = i;
        }
        @Override
        public void onClick(View v) {
            Log.d("onclick", "onclick " + index);
        }
    }
}
