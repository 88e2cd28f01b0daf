/*
 * Shows one course: its details, a video list tab, a comment tab, and an embedded player that also
 * handles collecting, sharing and downloading. onCreate reads the course passed in the launching
 * Intent and fills the text from it, then asks the server for the full course detail. Every server
 * call runs on its own worker Thread and posts a Message to the single handler. The handler
 * switches on msg.what and updates views and fields on the main thread. The play and download
 * buttons rely on fields the handler fills first: strVId and strVideoId arrive with the detail,
 * and viedoModel is set just before the play check.
 */
package com.dordaren.edutrain.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.CourseVideoCommentAdapter;
import com.dordaren.edutrain.adapter.CourseVideoListAdapter;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.core.UIHelper;
import com.dordaren.edutrain.demo.DBservice;
import com.dordaren.edutrain.demo.DownloadInfo;
import com.dordaren.edutrain.demo.PolyvPlayerMediaController;
import com.dordaren.edutrain.demo.util.PolyvScreenUtils;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.CourseDetail;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.entity.Viedo;
import com.dordaren.edutrain.entity.ViedoComment;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;
import cn.brivivia.sjinexam.widget.LoadingDialog;

import java.util.List;

public class CourseInfoTActivity extends BaseActivity {

	private TextView pl;
	private TextView xq;
	private TextView xg;
	private LinearLayout ll_course_info_detail;
	private ListView mListView;
	private ListView mCommentListView;
	private View view_selfhelp_left;
	private View view_selfhelp_center;
	private View view_selfhelp_right;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private static final String TAG = "IjkVideoActicity";

	protected List<Viedo.ViedoList.ViedoModel> mList;
	protected CourseVideoListAdapter mAdapter;
	protected List<ViedoComment.ViedoCommentList.ViedoCommentModel> mListC;
	protected CourseVideoCommentAdapter mAdapterP;
	private LinearLayout ll_top_back;
	private TextView tv_top_title;
	private TextView tv_top_sure;
	private LoadingDialog loading;
	private AppContext appContext;
	
	private RelativeLayout rl_course_info_pic;
	private LinearLayout ll_top_sure;
	private LinearLayout ll_pl;
	private LinearLayout ll_xq;
	private LinearLayout ll_xg;
	protected String strVId;
	protected String strVideoId;
	private EditText et_comment_content;
	private Button btn_submit_comment;
	
	/**
	 * Hidden until a play check succeeds; message 5 then makes it visible in place of the cover
	 * image.
	 */
	private PolyvVideoView videoview = null;
	private PolyvPlayerMediaController mediaController = null;
	private int fastForwardPos = 0;
	/**
	 * Holds what videoview.onActivityStop returned in onStop; onResume resumes the player only
	 * when this is true.
	 */
	private boolean isPlay = false;
	private boolean isLandscape = false;
	private int stopPosition = 0;
	
	RelativeLayout rl;
	ProgressBar progressBar;
	private ImageView iv_my_collection;
	private ImageView iv_my_share;
	private ImageView iv_my_down;
	private ImageView iv_course_info_play;
	/**
	 * Stays null until message 7 arrives, so the collection button does nothing before the detail
	 * has loaded.
	 */
	protected CourseDetail.CourseDetailModel courseDetailModel;
	private RelativeLayout rl_my_all;
	/**
	 * The video that the next successful play check will load, and the source of the vid and title
	 * for a download.
	 */
	protected Viedo.ViedoList.ViedoModel viedoModel;
	/**
	 * Static so the static MyDownloadListener can reach it; each onCreate replaces it with a
	 * DBservice bound to the newest activity.
	 */
	private static DBservice service;
	private String vid;
	public String title;
	private User.Users user;
	private TextView tv_course_info_name;
	private TextView tv_course_info_keshi;
	private TextView tv_course_info_laoshi;
	private TextView tv_course_info_jieshao;
	private RelativeLayout rl_my_comment;
	private RelativeLayout rl_course_info_pl_title;
	private WindowManager wm;

	private View view = null;
	private String path;
	private TextView srtTextView = null;
	private TextView barText;
	public int currIndex;
	int w;
	int h;
	float ratio;
	int adjusted_h;
	private Index.IndexModel.RCourse rCourse;
	private String strCourseID;
	private String strCourseName;
	private Resources resources;
	private String strPic;
	private ImageView iv_course_info_pic;
	private ImageView iv_course_info_back;
	
	/**
	 * Built with no Looper while the activity object is being created, so it is bound to the main
	 * thread, and every worker thread below reaches the views only through it. Each msg.what is
	 * sent by exactly one request method: 1 and 0 for the video list, 3 and 2 for comments, 5 and
	 * 4 for the play check, 7 and 6 for the course detail, 9 and 8 for collecting, 11 and 10 for
	 * comment submission, and -1 for any AppException. Codes 0 and 2 reach no branch, so for them
	 * only the dialog dismissal runs.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (loading != null)
				loading.dismiss();
			
			if (msg.what == 1) {
				Viedo base = (Viedo) msg.obj;
				mList = base.data.videos;
				// An empty list leaves the adapter and ListView as they were.
				if (mList.size() > 0) {
					mAdapter = new CourseVideoListAdapter(appContext,
							mList, mListView);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 3) {
				ViedoComment base = (ViedoComment) msg.obj;
				mListC = base.data.video_comments;
				if (mListC.size() > 0) {
					mAdapterP = new CourseVideoCommentAdapter(appContext,
							mListC, mCommentListView);
					mCommentListView.setAdapter(mAdapterP);
					mAdapterP.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(appContext, "暂无评论");
				}
			}else if (msg.what == 9) {
				BaseData base = (BaseData) msg.obj;
				if (base.getCode() == 10000) {
					// The "0"/"1" flag is flipped here, after the server has agreed, and not when
					// the tap is made. The next tap therefore chooses "add" or "minus" from the
					// server-confirmed state.
					if(courseDetailModel.getCollects().equals("0")){
						courseDetailModel.setCollects("1");
						ToastUtil.showToast(appContext, "添加收藏成功");
						iv_my_collection.setBackgroundResource(R.drawable.collection_press_icon);
					}else{
						iv_my_collection.setBackgroundResource(R.drawable.collection_icon);
						courseDetailModel.setCollects("0");
						ToastUtil.showToast(appContext, "取消收藏成功");
					}
				}
			}
			else if (msg.what == 8) {
				BaseData base = (BaseData) msg.obj;
				ToastUtil.showToast(appContext, base.getMsg());
			}
			else if (msg.what == 11) {//提交评论成功
				BaseData base = (BaseData) msg.obj;
				if(base.getCode() == 10000){
					ToastUtil.showToast(appContext, base.getMsg());
					et_comment_content.setText("");
					// Reloads page 1 with 50 items so the new comment appears; this uses the same
					// strVideoId as the submission.
					getCommentData(strVideoId, "1", "50");
				}
				// Re-enables the button that the submit click disabled. This happens whatever code
				// came back.
				btn_submit_comment.setClickable(true);
			}
			else if (msg.what == 10) {//提交评论失败
				BaseData base = (BaseData) msg.obj;
				ToastUtil.showToast(appContext, base.getMsg());
				btn_submit_comment.setClickable(true);
			}else if (msg.what == 6) {
				CourseDetail base = (CourseDetail) msg.obj;
				// Reached when the detail request returns any code other than 10000. The adapter
				// is rebuilt only for codes above 10000, and it reuses whatever mList currently
				// holds.
				if (base.getCode() > 10000) {
					mAdapter = new CourseVideoListAdapter(appContext,
							mList, mListView);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}else if (msg.what == 7) {
				CourseDetail base = (CourseDetail) msg.obj;
				// getCourseDetail posts 7 only for code 10000, so the check below always passes on
				// this path.
				courseDetailModel = base.data;
				if (base.getCode() == 10000) {
					tv_course_info_name.setText(courseDetailModel.getName());
					tv_course_info_keshi.setText("本课程共" + courseDetailModel.getTotaltime() + "课时");
					tv_course_info_laoshi.setText("主讲老师：" + courseDetailModel.getTeacher());
					tv_course_info_jieshao.setText("课程介绍：" + courseDetailModel.getDescribe());
					// These two ids are null until this message arrives. strVId is the player vid
					// that the play button later passes to setVid. strVideoId is the id sent to
					// the server for the play check and for comments.
					strVId = courseDetailModel.getVid();
					strVideoId = courseDetailModel.getVideo_id();
				}
			}
			else if (msg.what == 5) {
				BaseData base = (BaseData) msg.obj;
				if(base.getCode() == 10000){
					rl_course_info_pic.setVisibility(View.GONE);
					videoview.setVisibility(View.VISIBLE);
					// Any current playback is released and the controller hidden before the new
					// vid is set, so a second play check switches videos instead of stacking them.
					// viedoModel must already be set by the caller of getVideoIsPlay.
					videoview.release();
					mediaController.hide();
					videoview.setVid(viedoModel.getVid());
				}
			}else if (msg.what == 4) {
				BaseData base = (BaseData) msg.obj;
				ToastUtil.showToast(appContext, base.getMsg());
			}
			else if (msg.what == -1) {
				// Any request can fail with an exception, so the submit button is re-enabled here
				// too. Otherwise a failed submission would leave it disabled.
				if(msg.obj != null){
					((AppException) msg.obj).makeToast(appContext);
					btn_submit_comment.setClickable(true);
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_info_t);
		appContext = (AppContext) getApplication();
		// user is captured once here and is used only by the download dialog. The click handlers
		// instead call getLoginInfo again on each tap, so a login made after opening the screen
		// still counts.
		appContext.initLoginInfo();
		user = appContext.getLoginInfo();

		// The loading drawable serves both as the placeholder and the failure image. RGB_565
		// stores two bytes per pixel instead of four, which halves bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		PolyvScreenUtils.generateHeight16_9(this);
		// initView must run before bindClickListeners, because the listeners are attached to the
		// views it looks up.
		initView();
		bindClickListeners();
	}

	private void initView() {
		// 顶部栏
		iv_course_info_pic = (ImageView) findViewById(R.id.iv_course_info_pic);
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_sure = (TextView) findViewById(R.id.tv_top_sure);
		//设置title
		tv_top_title.setText("视频");
		tv_top_sure.setText("分享");
		
		srtTextView = (TextView) findViewById(R.id.srt);

		ll_xq = (LinearLayout) findViewById(R.id.ll_xq);
		ll_xg = (LinearLayout) findViewById(R.id.ll_xg);
		ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
		ll_course_info_detail = (LinearLayout) findViewById(R.id.ll_course_info_detail);
		xq = (TextView) findViewById(R.id.xq);
		xg= (TextView) findViewById(R.id.xg);
		pl = (TextView) findViewById(R.id.pl);

		view_selfhelp_left = findViewById(R.id.view_selfhelp_left);
		view_selfhelp_center = findViewById(R.id.view_selfhelp_center);
		view_selfhelp_right = findViewById(R.id.view_selfhelp_right);
		
		rl_course_info_pl_title = (RelativeLayout) findViewById(R.id.rl_course_info_pl_title);
		rl_my_comment = (RelativeLayout) findViewById(R.id.rl_my_comment);
		rl_my_all = (RelativeLayout) findViewById(R.id.rl_my_all);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		iv_course_info_play = (ImageView) findViewById(R.id.iv_course_info_play);
		iv_course_info_back = (ImageView) findViewById(R.id.iv_course_info_back);
		
		// The launching Intent must carry a serializable "RCourse" and a "CourseID" string.
		// rCourse fills the screen at once, and message 7 later overwrites the same text views
		// with server data.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		rCourse = (Index.IndexModel.RCourse) bundle.getSerializable("RCourse");
		strCourseID = bundle.getString("CourseID");
		imageLoader.displayImage(rCourse.getPic(), iv_course_info_pic, options);
		tv_course_info_name = (TextView) findViewById(R.id.tv_course_info_name);
		tv_course_info_keshi = (TextView) findViewById(R.id.tv_course_info_keshi);
		tv_course_info_laoshi = (TextView) findViewById(R.id.tv_course_info_laoshi);
		tv_course_info_jieshao = (TextView) findViewById(R.id.tv_course_info_jieshao);
		strCourseName = rCourse.getName();
		strPic = rCourse.getPic();
		tv_course_info_name.setText(rCourse.getName());
		tv_course_info_keshi.setText("本课程共" + rCourse.getTotaltime() + "课时");
		tv_course_info_laoshi.setText("主讲老师：" + rCourse.getTeacher());
		tv_course_info_jieshao.setText("课程介绍：" + rCourse.getDescribe());
		

		iv_my_collection = (ImageView) findViewById(R.id.iv_my_collection);
		iv_my_share = (ImageView) findViewById(R.id.iv_my_share);
		iv_my_down = (ImageView) findViewById(R.id.iv_my_down);
		
		mListView = (ListView) findViewById(R.id.lv_course_info_kc);
		mCommentListView = (ListView) findViewById(R.id.lv_course_info_pl);
		// Tapping a video first requires a non-empty user id. viedoModel is stored before the play
		// check so that message 5 knows which vid to load. The row is highlighted even when the
		// tap instead opens LoginActivity.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				String strUserID = appContext.getLoginInfo().getUser_id();
				if(!StringUtil.isEmpty(strUserID)){
					viedoModel = mList.get(position);
					getVideoIsPlay(strUserID, mList.get(position).getVideo_id());
				}else{
					intent.setClass(appContext, LoginActivity.class);
					bundle.putInt("iType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				// notifyDataSetInvalidated makes the list redraw every row, so the previous
				// selection loses its highlight.
				mAdapter.setSelectItem(position);
				mAdapter.notifyDataSetInvalidated();
			}
		});

		this.rl = (RelativeLayout) this.findViewById(R.id.rl);
		rl_course_info_pic = (RelativeLayout) this.findViewById(R.id.rl_course_info_pic);
		videoview = (PolyvVideoView) this.findViewById(R.id.polyv_video_view);
		videoview.setVisibility(View.GONE);
		videoview.setOpenPreload(true, 2);
		//开启跑马灯
		videoview.setOpenMarquee(true);
		//是否自动续播
		videoview.setAutoContinue(true);
		videoview.setOpenSRT(true);
		// A null subtitle item clears the text rather than leaving the last line on screen. The
		// view is made visible in both cases.
		videoview.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {
			@Override
			public void onVideoSRT(@Nullable PolyvSRTItemVO subTitleItem) {
				if (subTitleItem == null) {
					srtTextView.setText("");
				} else {
					srtTextView.setText(subTitleItem.getSubTitle());
				}

				srtTextView.setVisibility(View.VISIBLE);
			}
		});
		this.mediaController = (PolyvPlayerMediaController) this
				.findViewById(R.id.polyv_player_media_controller);
		// The controller is configured with the container rl before it is attached to the player
		// two lines below.
		mediaController.initConfig(rl);
		progressBar = (ProgressBar) this.findViewById(R.id.loadingprogress);
		videoview.setMediaController(mediaController);
		videoview.setMediaBufferingIndicator(progressBar);
		
		// Replaces the static service, so listeners created later write through this activity's
		// DBservice.
		service = new DBservice(this);

		wm = this.getWindowManager();
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		ratio = 4.0f / 3.0f;
		// For example, a width of 1080 gives 1080 / 1.3333 = 810, and ceil leaves 810; the result
		// is rounded up, so any fractional height counts as a whole pixel.
		adjusted_h = (int) Math.ceil(w / ratio);
		
		// Called last, after all the text views the handler writes to have been looked up.
		getCourseDetail(strCourseID);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a player that onStop reported as active is resumed; the media controller is resumed
		// in every case.
		if (isPlay) {
			videoview.onActivityResume();
		}

		mediaController.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		clearGestureInfo();
		mediaController.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isPlay = videoview.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoview.destroy();
		mediaController.disable();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exit = false;
		// In landscape, Back returns the player to portrait and consumes the event, so the
		// activity stays open; otherwise normal Back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && PolyvScreenUtils.isLandscape(this) && mediaController != null) {
			mediaController.changeToPortrait();
			exit = true;
		} else {
			exit = super.onKeyDown(keyCode, event);
		}

		return exit;
	}
	
	private void clearGestureInfo() {
		videoview.clearGestureInfo();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// One listener serves every button and branches on the view id. Both the top "share" text
		// and iv_my_share open the same share sheet.
		ButtonListener Btnlistener = new ButtonListener();
		ll_top_back.setOnClickListener(Btnlistener);
		tv_top_sure.setOnClickListener(Btnlistener);
		
		ll_xq.setOnClickListener(Btnlistener);
		ll_xg.setOnClickListener(Btnlistener);
		ll_pl.setOnClickListener(Btnlistener);
		
		iv_my_collection.setOnClickListener(Btnlistener);
		iv_my_share.setOnClickListener(Btnlistener);
		iv_my_down.setOnClickListener(Btnlistener);
		
		btn_submit_comment.setOnClickListener(Btnlistener);
		iv_course_info_play.setOnClickListener(Btnlistener);
		iv_course_info_back.setOnClickListener(Btnlistener);
	}

	private class ButtonListener implements View.OnClickListener {

		public void onClick(View v) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			// Read on every click; an empty id sends the user to LoginActivity with iType 1. This
			// is the same pattern as the list click.
			String strUserID = appContext.getLoginInfo().getUser_id();
			switch (v.getId()) {
			case R.id.ll_top_back:
				finish();
				break;
			case R.id.tv_top_sure:
				UIHelper.showShare(CourseInfoTActivity.this);
				break;
			case R.id.iv_course_info_play:
				if(!StringUtil.isEmpty(strUserID)){
					// ViedoList and ViedoModel are inner classes, so they need enclosing
					// instances. The model made here carries only the course's own vid, which is
					// all that message 5 reads.
					Viedo viedo = new Viedo();
					Viedo.ViedoList viedoList = viedo.new ViedoList();
					
					viedoModel = viedoList.new ViedoModel();
					viedoModel.setVid(strVId);
					getVideoIsPlay(strUserID, strVideoId);
				}else{
					intent.setClass(appContext, LoginActivity.class);
					bundle.putInt("iType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.iv_course_info_back:
				finish();
				break;
			// Each of the three tabs shows one panel, shows only its own underline and colours its
			// own label. The details and video tabs show rl_my_all and hide the comment input row;
			// the comment tab does the opposite.
			case R.id.ll_xq:
				ll_course_info_detail.setVisibility(View.VISIBLE);
				mCommentListView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);

				view_selfhelp_left.setVisibility(View.VISIBLE);
				view_selfhelp_center.setVisibility(View.INVISIBLE);
				view_selfhelp_right.setVisibility(View.INVISIBLE);
				
				xg.setTextColor(Color.parseColor("#666666"));
				pl.setTextColor(Color.parseColor("#666666"));
				xq.setTextColor(Color.parseColor("#0068cf"));
				
				rl_course_info_pl_title.setVisibility(View.GONE);
				rl_my_comment.setVisibility(View.GONE);
				rl_my_all.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_xg:
				ll_course_info_detail.setVisibility(View.GONE);
				mCommentListView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				view_selfhelp_center.setVisibility(View.VISIBLE);
				view_selfhelp_left.setVisibility(View.INVISIBLE);
				view_selfhelp_right.setVisibility(View.INVISIBLE);
				
				xq.setTextColor(Color.parseColor("#666666"));
				pl.setTextColor(Color.parseColor("#666666"));
				xg.setTextColor(Color.parseColor("#0068cf"));
				
				rl_course_info_pl_title.setVisibility(View.GONE);
				rl_my_comment.setVisibility(View.GONE);
				rl_my_all.setVisibility(View.VISIBLE);
				
				// Fetches page 1 of 20 videos on every tap, so switching back to this tab reloads
				// the list.
				getViedoData(strCourseID, "1", "20");
				break;
			case R.id.ll_pl:
				ll_course_info_detail.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mCommentListView.setVisibility(View.VISIBLE);

				view_selfhelp_right.setVisibility(View.VISIBLE);
				view_selfhelp_left.setVisibility(View.INVISIBLE);
				view_selfhelp_center.setVisibility(View.INVISIBLE);
				
				xq.setTextColor(Color.parseColor("#666666"));
				xg.setTextColor(Color.parseColor("#666666"));
				pl.setTextColor(Color.parseColor("#0068cf"));
				
				rl_course_info_pl_title.setVisibility(View.VISIBLE);
				rl_my_comment.setVisibility(View.VISIBLE);
				rl_my_all.setVisibility(View.GONE);
				
				// Uses strVideoId, which is null until the course detail has arrived.
				getCommentData(strVideoId, "1", "50");
				
				break;
				
			case R.id.btn_submit_comment:
				if(!StringUtil.isEmpty(strUserID)){
					// The text is trimmed, so whitespace alone counts as empty and is rejected
					// without a request.
					String strComments = et_comment_content.getText().toString().trim();

					if(!StringUtil.isEmpty(strComments)){
						// Blocks double submission until message 10, 11 or -1 re-enables it.
						btn_submit_comment.setClickable(false);
						
						getCommentsSubResult(strUserID, strVideoId, strComments);
					}else{
						ToastUtil.showToast(getApplicationContext(), "评论不能为空");
					}
				}else{
					intent.setClass(appContext, LoginActivity.class);
					bundle.putInt("iType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
				
			case R.id.iv_my_collection://收藏
				if(!StringUtil.isEmpty(strUserID)){
					if(courseDetailModel != null){
						if(courseDetailModel.getCollects().equals("0")){
							GetCourseCollection(strUserID, courseDetailModel.getCourse_id(), "add");
						}else{
							GetCourseCollection(strUserID, courseDetailModel.getCourse_id(), "minus");
						}
					}
				}else{
					intent.setClass(appContext, LoginActivity.class);
					bundle.putInt("iType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.iv_my_share://分享
				UIHelper.showShare(CourseInfoTActivity.this);
				break;
			case R.id.iv_my_down://下载
				// Works only after a video has been chosen by a list tap or the play button;
				// otherwise the tap does nothing.
				if (viedoModel != null){
					vid = viedoModel.getVid();
					title = viedoModel.getVideo_name();
					// Video.loadVideo returns its result through the callback. A null Video means
					// nothing is shown.
					Video.loadVideo(vid, new Video.OnVideoLoaded() {// 获取视频的码率信息

								@Override
								public void onloaded(Video v) {
									if (v != null) {
										
										v.getDfNum();
										
										String[] items = {"流畅"};
										
										AlertDialog.Builder selectDialog = new AlertDialog.Builder(
												CourseInfoTActivity.this)
												.setTitle("选择下载码率")
												.setSingleChoiceItems(items, 0,
														new DialogInterface.OnClickListener() {// 区分码率

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// The dialog offers a single option, so the chosen
																// index is ignored and bitrate 1 is always used.
																// That bitrate is used for both the file size and
																// the downloader lookup.
																int bitrate = 1;
																DownloadInfo downloadListItem = new DownloadInfo(
																		vid,
																		v.getDuration(),
																		v.getFileSize(bitrate), bitrate,"");
																// A video with no name is saved under the course
																// name. The course name and cover are stored either
																// way.
																if(StringUtil.isEmpty(title)) {
																	downloadListItem
																			.setTitle(strCourseName);
																}else {
																	downloadListItem
																			.setTitle(title);
																}
																downloadListItem.setCoursename(strCourseName);
																downloadListItem.setPic(strPic);
																// Uses the user captured in onCreate, not the login
																// read fresh on each click.
																downloadListItem.setInfo(user.getUser_id());

																Log.i("videoAdapter",downloadListItem.toString());
																downloadSelected(downloadListItem);// 下载

																dialog.dismiss();
															}
														});
										selectDialog.show().setCanceledOnTouchOutside(true);
									}
								}
								
							});
				}
		
				break;
			default:
				break;
			}
		}
	}
	
	public void downloadSelected(DownloadInfo downloadListItem) {
		
		// isAdd prevents a second record and a second downloader for an item already stored. A
		// failed download deletes its record, so this check then lets the same video be queued
		// again.
		if (!service.isAdd(downloadListItem)) {
			service.addDownloadFile(downloadListItem);

			// The downloader is looked up by vid and bitrate, matching the key the record was
			// stored with.
			PolyvDownloader downloader = PolyvDownloaderManager
					.getPolyvDownloader(downloadListItem.getVid(),
							downloadListItem.getBitrate());
			downloader.setPolyvDownloadProressListener(new MyDownloadListener(
					downloadListItem));
			//开启下载
			downloader.start();
			ToastUtil.showToastLong(this, "下载开始");
		}
	}

	/**
	 * Keeps its own vid and title, separate from the activity fields of the same names.
	 */
	class DownloadListener implements View.OnClickListener {

		private String vid;
		private String title;

		public DownloadListener(String vid, String title) {
			this.vid = vid;
			this.title = title;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Static, so it holds no reference to the activity. It reaches the database only through the
	 * static service field.
	 */
	private static class MyDownloadListener implements
			IPolyvDownloaderProgressListener {

		private DownloadInfo downloadInfo;
		/**
		 * Updated on each progress callback, so it holds the last total the downloader reported.
		 */
		private long total;

		public MyDownloadListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onDownload(long current, long total) {
			// 记录文件总大小
			this.total = total;
		}

		@Override
		public void onDownloadSuccess() {
			// 下载完成修改数据库保存状态
			if (total == 0)
				total = 1;
			// A total of 0 is stored as 1, so a finished download is recorded as 1 of 1 rather
			// than 0 of 0.
			service.update(downloadInfo, total, total);
		}

		@Override
		public void onDownloadFail(
				@NonNull PolyvDownloaderErrorReason errorReason) {
			// 下载失败删去记录，再点下载可重新开始
			service.delete(downloadInfo);
		}
	}

	// 加载课程详情
	private void getCourseDetail(final String strCourseId) {
		// Each call starts a fresh Thread and builds a fresh Message, because a Message must not
		// be sent twice. Code 10000 maps to 7, any other code maps to 6, and an AppException maps
		// to -1.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					CourseDetail base = ApiUserCenter.getCourseDetail(strCourseId);
					if (base.getCode() == 10000) {
						msg.what = 7;
						msg.obj = base;
					}else{
						msg.what = 6;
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
	
	// 提交评论
	private void getCommentsSubResult(final String uid, final String vid, final String comments) {
		// Code 10000 maps to 11, which clears the input and reloads the comments. Any other code
		// maps to 10, which shows the server message.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaseData base = ApiUserCenter.getCommentsSubResult(uid, vid, comments);
					if (base.getCode() == 10000) {
						msg.what = 11;
						msg.obj = base;
					}else{
						msg.what = 10;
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

	// 课程收藏
	private void GetCourseCollection(final String uid, final String cid, final String action) {
		// action is "add" or "minus", chosen from the current collects flag. A code other than
		// 10000 maps to 8, which only shows the server message and leaves the icon unchanged.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaseData base = ApiUserCenter.GetCourseCollection(uid, cid, action);
					if (base.getCode() == 10000) {
						msg.what = 9;
						msg.obj = base;
					}else{
						msg.what = 8;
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
	
	//判断视频是否可播放
	private void getVideoIsPlay(final String uid, final String vid) {
		// Code 10000 maps to 5, which starts playing viedoModel. Any other code maps to 4, which
		// shows the server's reason instead.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaseData base = ApiUserCenter.GetVideoIsPlay(uid, vid);
					if (base.getCode() == 10000) {
						msg.what = 5;
						msg.obj = base;
					}else{
						msg.what = 4;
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
	
	// 加载课程视频列表
	private void getViedoData(final String cid, final String page,final String size) {
		// Code 10000 maps to 1. Any other code maps to 0, which the handler ignores, so the list
		// keeps its previous contents.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Viedo base = ApiUserCenter.getViedoData(appContext, cid, page, size);
					if (base.getCode() == 10000) {
						msg.what = 1;
						msg.obj = base;
					}else{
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
	
	// 加载视频评论列表
	private void getCommentData(final String vid, final String page,final String size) {
		// Code 10000 maps to 3, which may show the empty-list toast. Any other code maps to 2,
		// which the handler ignores silently.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ViedoComment base = ApiUserCenter.getViedoCommentData(appContext, vid, page, size);
					if (base.getCode() == 10000) {
						msg.what = 3;
						msg.obj = base;
					}else{
						msg.what = 2;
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

	@Override
	public void onBackPressed() {
		// The normal Back handling runs first. The underlying media player is then released if one
		// exists, before onDestroy destroys the view.
		super.onBackPressed();
		if(videoview.getMediaPlayer()!=null){
			videoview.getMediaPlayer().release();
		}
	}
	
}
