/*
 * Shows one course: a header picture with a play icon, a Polyv video player that replaces the
 * picture once play is called, and three swipeable pages built by MyFragment.newInstance. A cursor
 * bar one third of the screen wide tracks the pager's scroll position. startDown loads the
 * selected video's metadata, records a DownloadInfo in the static DBservice and starts a
 * PolyvDownloader, whose listener later updates or deletes that record. Lifecycle callbacks
 * forward pause, resume, stop and destroy to the video view and media controller. setHandler must
 * have been called before the play icon is tapped, because the icon's click is only passed on as a
 * message to that handler.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.core.UIHelper;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.dordaren.edutrain.demo.PolyvPlayerMediaController;
import com.dordaren.edutrain.demo.util.PolyvScreenUtils;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.Viedo;
import com.dordaren.edutrain.utils.DebugLog;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 课程详情
 */
public class CourseInfoActivity extends FragmentActivity {
    /**
     * Tab labels for pages 0, 1 and 2; each has a MyClickListener that moves the pager to its
     * index.
     */
    private TextView xq;
    private TextView xg;
    private TextView pl;
    private ViewPager mViewPager;//Viewpager视图
    /**
     * Page last reported by onPageSelected; onPageScrolled compares it with the scrolled position
     * to decide which way the cursor moves.
     */
    public int currIndex;
    private ArrayList<Fragment> list = null; //填充视图列表
    /**
     * Cursor under the tabs: initWidth sets its width, and onPageScrolled moves it by changing its
     * left margin.
     */
    private TextView barText;
    private ImageView iv_course_info_pic;
    private LinearLayout ll_main;
    private LinearLayout ll_top_back;
    private LinearLayout ll_top_sure;
    private TextView tv_top_title;
    private TextView tv_top_sure;
    /**
     * Course taken from the "RCourse" intent extra; it supplies the picture, name, id and collect
     * flag, and is passed to every page fragment.
     */
    private Index.IndexModel.RCourse rCourse;
    private String strCourseID;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private AppContext appContext;
    private TextView tv_home_collect;
    private ImageView img_home_collect;
    private PopupWindow popupWindow;
    private String strUserID;
    private Resources resources;
    /**
     * Stays hidden until play is called.
     */
    private PolyvVideoView videoview = null;
    private PolyvPlayerMediaController mediaController = null;
    /**
     * Holds the value returned by videoview.onActivityStop; onResume calls onActivityResume only
     * when it was true, so it is false before the first stop.
     */
    private boolean isPlay = false;
    private ImageView iv_course_info_play;
    private String vid;
    /**
     * Set by play; startDown refuses to download while it is still null.
     */
    private Viedo.ViedoList.ViedoModel viedoModel;
    RelativeLayout rl_course_info_pic;
    RelativeLayout rl;
    ProgressBar progressBar;
    /**
     * Static so the static MyDownloadListener can reach it; every onCreate replaces it with a new
     * instance.
     */
    private static DBservice service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_course_info);
        appContext = (AppContext) getApplication();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        PolyvScreenUtils.generateHeight16_9(this);
        service=new DBservice(this);
        strUserID = appContext.getLoginInfo().getUser_id();
        // initView must run first: it finds the views and reads the intent extras that initWidth
        // and initViewPager rely on.
        initView();
        initWidth();
        initViewPager();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 不将事件向Fragment传递，由Activity处理请求码
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mediaController.resume runs on every resume, whether or not the video view is resumed.
        if (this.isPlay)
            videoview.onActivityResume();
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearGestureInfo();
        mediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Remembers whether the view reported playback, for the check in onResume.
        this.isPlay = videoview.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoview.destroy();
        mediaController.disable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape Back is consumed and does nothing, since mediaController is assigned in
        // initView; in portrait it falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && PolyvScreenUtils.isLandscape(this)) {
            if (mediaController != null) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        //布局
        rl_course_info_pic = (RelativeLayout) super.findViewById(R.id.rl_course_info_pic);
        iv_course_info_play = (ImageView) super.findViewById(R.id.iv_course_info_play);
        mViewPager = (ViewPager) super.findViewById(R.id.myviewpager);
        xq = (TextView) super.findViewById(R.id.xq);
        xg = (TextView) super.findViewById(R.id.xg);
        pl = (TextView) super.findViewById(R.id.pl);
        iv_course_info_pic = (ImageView) super.findViewById(R.id.iv_course_info_pic);
        ll_main = (LinearLayout) super.findViewById(R.id.ll_main);
        ll_top_back = (LinearLayout) super.findViewById(R.id.ll_top_back);
        ll_top_sure = (LinearLayout) super.findViewById(R.id.ll_top_sure);
        tv_top_title = (TextView) super.findViewById(R.id.tv_top_title);
        tv_top_sure = (TextView) super.findViewById(R.id.tv_top_sure);
        tv_top_title.setText("视频");
        tv_top_sure.setText("分享");
        // Indices match the page order in initViewPager; the play icon's -1 is never used, because
        // onClick dispatches on the view id.
        xq.setOnClickListener(new MyClickListener(0));
        xg.setOnClickListener(new MyClickListener(1));
        pl.setOnClickListener(new MyClickListener(2));
        iv_course_info_play.setOnClickListener(new MyClickListener(-1));

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras are required: rCourse is dereferenced two lines below.
        rCourse = (Index.IndexModel.RCourse) bundle.getSerializable("RCourse");
        strCourseID = bundle.getString("CourseID");
        this.imageLoader.displayImage(rCourse.getPic(), iv_course_info_pic, options);
        //播放器
        rl = (RelativeLayout) super.findViewById(R.id.rl);
        videoview = (PolyvVideoView) super.findViewById(R.id.polyv_video_view);
        videoview.setVisibility(View.GONE);
        mediaController = (PolyvPlayerMediaController) super.findViewById(R.id.polyv_player_media_controller);
        mediaController.initConfig(rl);
        progressBar = (ProgressBar) super.findViewById(R.id.loadingprogress);

        // Bound once here and again in play after each release.
        videoview.setMediaController(mediaController);
        videoview.setMediaBufferingIndicator(progressBar);

    }

    /**
     * Swaps the header picture for the player and hands the new vid to the view, keeping the model
     * for startDown.
     */
    public void play(final Viedo.ViedoList.ViedoModel v) {
        this.vid = v.getVid();
        this.viedoModel = v;
        rl_course_info_pic.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        // Releases the current playback before the controller, indicator and new vid are set.
        videoview.release();
        videoview.setMediaBufferingIndicator(progressBar);
        videoview.setMediaController(mediaController);
        videoview.setVid(v.getVid());
    }

    public void startDown() {
        // The user may have logged in on the 视频 page since this screen opened.
        strUserID = appContext.getLoginInfo().getUser_id();
        // The toast asks the user to play a video first; nothing is downloaded until play has set
        // the model.
        if (this.viedoModel == null) {
            ToastUtil.showToast(appContext, "请先点击播看视频");
        } else {
            // A null or empty vid is ignored without any message.
            if ((this.viedoModel.getVid() != null) && !"".equals(this.viedoModel.getVid())) {
                // Metadata is loaded asynchronously; the record is built inside the callback.
                Video.loadVideo(this.viedoModel.getVid(), new Video.OnVideoLoaded() {

                    @Override
                    public void onloaded(Video video) {
                        // A null result gives the same prompt as having no selection.
                        if (video == null) {
                            ToastUtil.showToast(appContext, "请先点击播看视频");
                        } else {
                            String title = rCourse.getName();
                            // Duration and file size come from the loaded Video; the file size is
                            // asked for with argument 1, and the same 1 is passed to the
                            // constructor.
                            DownloadInfo downloadInfo=new DownloadInfo(viedoModel.getVid(), video.getDuration(),
                                    video.getFileSize(1), 1, "");
                            // Title and course name both receive the course name.
                            downloadInfo.setTitle(rCourse.getName());
                            downloadInfo.setCid(rCourse.getCourse_id());
                            downloadInfo.setCoursename(title);
                            downloadInfo.setPic(rCourse.getPic());
                            // The info field carries the user id refreshed at the top of
                            // startDown.
                            downloadInfo.setInfo(strUserID);
                            downloadSelected(downloadInfo);

                        }
                    }
                });
            }
        }
    }
    /**
     * Deduplicates through service.isAdd: a new record is stored before its downloader starts, so
     * a second tap on the same video only shows a toast.
     */
    public void downloadSelected(DownloadInfo downloadInfo ) {

        if(!service.isAdd(downloadInfo)){
            service.addDownloadFile(downloadInfo);

            // The downloader is looked up by the record's vid and bitrate, and the progress
            // listener is attached before start.
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo.getVid(), downloadInfo.getBitrate());
            polyvDownloader.setPolyvDownloadProressListener(new MyDownloadListener(downloadInfo));
            polyvDownloader.start();
            ToastUtil.showToast(this, "下载开始");
        } else {
            ToastUtil.showToast(this, "该视频已开始下载");
        }
    }

    /**
     * Keeps no reference to the activity; it writes only through the static service.
     */
    private static class MyDownloadListener implements IPolyvDownloaderProgressListener {
        private long total;//总大小
        private DownloadInfo downloadInfo;
        public MyDownloadListener(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onDownload(long current, long total) {
            // Only the total is kept; the current byte count is dropped.
            this.total = total;
        }

        @Override
        public void onDownloadSuccess() {

                // If no progress callback set a total, it is raised to 1, so the record is still
                // written as complete: update(info, 1, 1).
                if (total==0){
                    total=1;
                }
                // Passing total as both values marks the download as finished.
                service.update(downloadInfo, total, total);
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            // The record goes, so a later tap can start the download again.
            service.delete(downloadInfo);
        }
    }


    class MyViewPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams li = (LinearLayout.LayoutParams) barText.getLayoutParams();
            if (currIndex == position) {
                // Dragging forward from the current page: with a 360-pixel cursor, currIndex 1 and
                // positionOffset 0.5 give 360 + 180 = 540.
                li.leftMargin = (int) (currIndex * barText.getWidth() + barText.getWidth() * positionOffset);
            } else if (currIndex > position) {
                // When dragging back, position is the page to the left and positionOffset grows
                // toward 1 as that page leaves. For example, currIndex 1 and positionOffset 0.25
                // give 360 - 0.75 * 360 = 90.
                // In any other case the margin is left unchanged.
                li.leftMargin = (int) (currIndex * barText.getWidth() - (1 - positionOffset) * barText.getWidth());
            }
            // Reassigning the params applies the new margin.
            barText.setLayoutParams(li);
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("onchanged", "onchanged " + position);

            // currIndex changes only on selection, so during a drag it still holds the page the
            // drag began on.
            currIndex = position;
            // Logs the page number counted from 1.
            DebugLog.e("您选择了第" + (currIndex + 1) + "个页卡");
        }
    }

    class MyClickListener implements View.OnClickListener {
        private int index = 0;

        public MyClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // The play icon is handled by the 视频 page's handler, which it supplied through
            // setHandler, and not by the pager.
            switch (v.getId()){
                // Message what 1 goes to the handler supplied through setHandler; that handler
                // must be set first.
                case R.id.iv_course_info_play:
                    Message message = new Message();
                    message.what = 1;
                    childrenHandler.sendMessage(message);
                    break;
                default:
                    // Tabs only switch pages; the ViewPager listener then moves the cursor and
                    // updates currIndex.
                    mViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Created while the activity is being built, so messages are handled on the main thread. Only
     * what 1 is acted on, and it toggles the collect flag between "0" and "1" together with its
     * icon and label; any other value is ignored.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Any flag other than "0" counts as collected, so the next toggle cancels it.
                if (rCourse.getCollects().equals("0")) {
                    rCourse.setCollects("1");
                    ToastUtil.showToast(appContext, "添加收藏成功");
                    img_home_collect.setBackgroundResource(R.drawable.collection_press_icon);
                    tv_home_collect.setText("已收藏");
                } else {
                    img_home_collect.setBackgroundResource(R.drawable.collection_icon);
                    tv_home_collect.setText("收藏");
                    rCourse.setCollects("0");
                    ToastUtil.showToast(appContext, "取消收藏成功");
                }
            }
        }
    };

    /**
     * 服务端收藏与取消收藏
     */
    private void GetCourseCollection(final String uid, final String cid, final String action) {
        // Runs the request off the main thread and posts the outcome to handler: 1 for code 10000,
        // 8 for any other code, -1 for an AppException, with the BaseData or exception as obj.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    BaseData baseData = ApiUserCenter.GetCourseCollection(uid, cid, action);
                    if (baseData.getCode() == 10000) {
                        msg.what = 1;
                        msg.obj = baseData;
                    } else {
                        msg.what = 8;
                        msg.obj = baseData;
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
     * 背景透明
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Values from 0.0 to 1.0 are expected, where 1.0 is fully opaque.
        lp.alpha = bgAlpha; //0.0-1.0
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
    }

    private void clearGestureInfo() {
        // Called from onPause so no gesture state stays on screen while the activity is paused.
        videoview.clearGestureInfo();
    }

    /**
     * Supplied through setHandler; the play icon's click is forwarded here as message 1.
     */
    private Handler childrenHandler;

    /**
     * 初始化页卡
     */
    private void initViewPager() {
        // All three pages share the course id, appContext and rCourse and differ only by their
        // tag; their list order gives the page indices used by the tabs.
        Fragment detailFragment = MyFragment.newInstance("xiangqing", strCourseID, appContext, rCourse);
        Fragment relatedFragment = MyFragment.newInstance("xiangguan", strCourseID, appContext, rCourse);
        Fragment commentFragment = MyFragment.newInstance("pinglun", strCourseID, appContext, rCourse);
        list = new ArrayList<Fragment>();

        list.add(detailFragment);
        list.add(relatedFragment);
        list.add(commentFragment);
        mViewPager.setAdapter(new FragmentAdapter(this.getSupportFragmentManager(), list));
        mViewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that first selection never reaches
        // it; currIndex already starts at 0.
        mViewPager.setOnPageChangeListener(new MyViewPagerChangedListener());
        ButtonListener buttonListener = new ButtonListener();
        ll_top_back.setOnClickListener(buttonListener);
        tv_top_sure.setOnClickListener(buttonListener);
    }

    /**
     * 获取屏幕物理大小并赋值偏移量元素
     */
    private void initWidth() {
        barText = (TextView) super.findViewById(R.id.cursor);

        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenW = metrics.widthPixels;
        // One third of the screen per tab, using integer division: 1080 gives 360, and 1081 also
        // gives 360.
        int width = screenW / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = width;
        barText.setLayoutParams(lp);
    }

    /**
     * Stores the handler that receives the play icon's clicks.
     */
    public void setHandler(Handler mHandler) {
        this.childrenHandler = mHandler;
    }

    /**
     * 按钮点击监听
     */
    private class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back closes the screen; the share label opens UIHelper's share action; any other
            // view is ignored.
            switch (v.getId()) {
                case R.id.ll_top_back:
                    //返回
                    CourseInfoActivity.this.finish();
                    break;

                case R.id.tv_top_sure:
                    UIHelper.showShare(CourseInfoActivity.this);//分享
                    break;

                default:
                    break;
            }
        }
    }


}
