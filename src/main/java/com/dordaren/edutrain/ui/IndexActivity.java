/*
 * Builds the home screen from an Index model. init() binds the views and at once renders any Index
 * object read back under the key "Index". initIndexData() then fetches fresh data on a worker
 * thread, and the class handler re-renders it through initData(). initData() copies the model's
 * five lists into fields that the click listeners read at tap time, rebuilds the banner gallery
 * and the category and hot-course strips, and sets adapters for the course list and video grid.
 * For logged-in users, the onShow callback of a user-info lookup schedules a popup that dims the
 * window until it closes. getCate() fetches category data on its own thread with its own handler.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.AppLocation;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.adapter.CourseIndexAdapter;
import com.dordaren.edutrain.adapter.SVideoGridAdapter;
import com.dordaren.edutrain.core.ApiUserCenter;
import com.dordaren.edutrain.core.UIHelper;
import com.dordaren.edutrain.demo.IjkFullVideoActivity;
import com.dordaren.edutrain.entity.Cate;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.entity.UserCenter;
import com.dordaren.edutrain.utils.ToastUtil;
import com.dordaren.edutrain.widget.GridViewForScrollView;
import com.dordaren.edutrain.widget.ListViewForScrollView;
import com.dordaren.edutrain.widget.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity {
	
	private LinearLayout ll_main;
	
	private LinearLayout ll_top_back;
	private LinearLayout ll_top_sure;
	private TextView tv_top_title;
	private TextView tv_top_sure;
	private LinearLayout ll_cate_gallery; 
	private LinearLayout ll_hotcourse_gallery; 
	private RelativeLayout rl_smart_video; 
	private MyPagerGalleryView gallery;
	private LinearLayout ovalLayout;
	private LayoutInflater mInflater;
	private PopupWindow popupWindow;
	private AppContext appContext ;
	protected Index.IndexModel indexModel;
	private ScrollView sv_index;
	private ListViewForScrollView lv_rcourse;
	/**
	 * Start empty and are replaced wholesale by initData with the model's lists; listeners index
	 * into whichever list is current when tapped, so positions match the views last rendered.
	 */
	protected List<Index.IndexModel.Baner> banerList = new ArrayList<Index.IndexModel.Baner>();
	protected List<Index.IndexModel.Cate> cateList = new ArrayList<Index.IndexModel.Cate>();
	protected List<Index.IndexModel.RCourse> hotCourseList = new ArrayList<Index.IndexModel.RCourse>();
	protected List<Index.IndexModel.RCourse> rCourseList = new ArrayList<Index.IndexModel.RCourse>();
	private List<Index.IndexModel.SVideo> sVideoList = new ArrayList<Index.IndexModel.SVideo>();
	private GridViewForScrollView gv_video;
	private CourseIndexAdapter adapter;
	private SVideoGridAdapter mAdapter;
	private Index index;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private User.Users user;
	/**
	 * Parallel arrays filled from banerList at the same index; only urlImageList is handed to the
	 * gallery here.
	 */
	private String[] urlImageList;
	/**
	 * Set to an empty array in init and passed to the gallery together with the URLs.
	 */
	private int[] imageId;
	private String[] linkUrl;
	private String[] adName;
	/**
	 * Bound to the main thread's looper, so handleMessage may update views. On what 1 it renders
	 * the model when data is present; on what 0 it toasts the server message, whose code is then
	 * any value other than 10000 that is 10000 or more.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.obj != null) {
				Index indexData = (Index) msg.obj;
				indexModel = indexData.data;
				if(indexModel != null){
					initData(indexModel);
				}
			} else if (msg.what == 0 && msg.obj != null) {
				Index indexData = (Index) msg.obj;
				if (indexData.getCode() >=10000) {
					ToastUtil.showToast(getBaseContext(), indexData.getMsg());
				}
			} else if (msg.what == -1 && msg.obj != null) {
				((AppException) msg.obj).makeToast(IndexActivity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		appContext = (AppContext) getApplication();
		AppLocation appLocation = new AppLocation(appContext);
		appLocation.startLocation();
		mInflater = LayoutInflater.from(this);
		// Shared by every category and hot-course image: the banner drawable shows while loading
		// and on failure, and RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_index_banner) //读取图片时显示的占位图片
		        .showImageOnFail(R.drawable.icon_index_banner) //读取图片失败时显示的占位图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// init must run before the fetch starts because it binds the views that initData writes
		// into, both from the stored copy and from the handler.
		init();
		initIndexData();
		getCate();
		// Login info is loaded before it is read, and user is dereferenced only inside the isLogin
		// branch.
		appContext.initLoginInfo();
		user = appContext.getLoginInfo();
		if(appContext.isLogin()){
			//登录才检查数据完整性
			UIHelper.getUserInfo(IndexActivity.this,appContext, user.getUser_id(),new UIHelper.OnShowListener() {
					@Override
					public void onShow(UserCenter.UserDetail userDetail) {
						// The popup is scheduled from this callback rather than shown directly.
						startPopupWindow(userDetail.getUser_id());
					}
			   });
		}
	}
	
	/**
	 * showAtLocation needs ll_main attached to a window. Posting with a 1000 ms delay runs it well
	 * after onCreate has returned; a screen that has finished by then shows nothing.
	 */
	private void startPopupWindow(final String userId){
		//显示弹窗
		final Handler handler = new Handler();
		final Runnable runnable =  new Runnable(){
			@Override
			public void run(){
				if (!isFinishing()) showPopupWindow(ll_main, userId);
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	private void showPopupWindow(View view, String userId) {
		// 一个自定义的布局，作为显示的内容
		LinearLayout popuplayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.popup_userphoto_layout, null, false);
		ImageView img_userphoto = (ImageView) popuplayout
				.findViewById(R.id.img_user_photo);
		ImageView img_close = (ImageView) popuplayout
				.findViewById(R.id.img_home_close);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the photo's inset on screen depends on the display density.
		lp.setMargins(150, 50, 150, 0);
		img_userphoto.setLayoutParams(lp);
		img_userphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到个人中心页面 更改用户信息
				popupWindow.dismiss();
				// dismiss() also triggers the OnDismissListener below, which sets the same value,
				// so the two calls agree.
				backgroundAlpha(1f);
				Intent intent = new Intent();
				intent.setClass(IndexActivity.this, CompleteUserActivity.class);
				startActivity(intent);
			}
		});
		img_close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				backgroundAlpha(1f);

			}
		});
		// 创建PopupWindow实例
		this.popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setContentView(popuplayout);
		// Focusable lets the popup take input focus away from the activity while it is open.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(false);
		// Restores full opacity however the popup closes, including dismissals that do not go
		// through the two click handlers.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 设置好参数之后再show
		this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// The popup has its own window, so lowering this activity's window alpha fades only the
		// screen behind it.
		backgroundAlpha(0.4f);

	}
	
	/**
	 * Sets the activity window's alpha: 0.4f while the popup is open and 1f once it closes.
	 * dimAmount is set to 1f on every call.
	 */
	private void backgroundAlpha(float f) {
		// 控制背景遮罩层的透明度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = f;
				/* 设置背景阴影间隙透明度，间隙越透明，阴影越淡 */
				lp.dimAmount = 1f;
				getWindow().setAttributes(lp);
	}
	
	/**
	 * 获取首页所有分类
	 */
	private void getCate(){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Cate cateData = (Cate) msg.obj;
					List<Cate.CateList.CateModel> cateList = 
							cateData.data.cate;//管理所有分类
				}
			}
		};
		// Same pattern as initIndexData: the worker maps code 10000 to what 1, other codes to 0
		// and an AppException to -1, then passes the Message to the local handler created on the
		// main thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Cate cateData = ApiUserCenter.getCateData(appContext);
					if (cateData.getCode() == 10000) {
						msg.what = 1;
						msg.obj = cateData;
					} else {
						msg.what = 0;
						msg.obj = cateData;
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

	private void init() {
		ll_main =  (LinearLayout) findViewById(R.id.ll_main);
		ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
		ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_sure = (TextView) findViewById(R.id.tv_top_sure);
		tv_top_title.setText("成才知心教育网");
		tv_top_sure.setText("");
		ll_top_back.setVisibility(View.INVISIBLE);
		ll_top_sure.setVisibility(View.INVISIBLE);
		
		ll_cate_gallery = (LinearLayout) findViewById(R.id.ll_cate_gallery);
		ll_hotcourse_gallery = (LinearLayout) findViewById(R.id.ll_hotcourse_gallery);
		rl_smart_video = (RelativeLayout) findViewById(R.id.rl_smart_video);
		imageId = new int[]{};
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		
		// curIndex is used directly as a position in banerList, so it must stay in step with the
		// urlImageList order built in initData.
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			
			@Override
			public void onItemClick(int curIndex) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(IndexActivity.this, WebActivity.class);
				bundle.putString("url", banerList.get(curIndex).getLink());
				bundle.putString("name", banerList.get(curIndex).getName());
				bundle.putString("isClose", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		sv_index = (ScrollView) findViewById(R.id.sv_index);
		sv_index.smoothScrollTo(0,0);
		
		lv_rcourse = (ListViewForScrollView) findViewById(R.id.lv_rcourse);
		lv_rcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(IndexActivity.this, CourseInfoTActivity.class);
				// The whole RCourse is passed through putSerializable along with its id, so the
				// next screen receives the item exactly as the list held it.
				bundle.putString("CourseID", rCourseList.get(position).getCourse_id());
				bundle.putSerializable("RCourse", rCourseList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		
		gv_video = (GridViewForScrollView) findViewById(R.id.gv_video);
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // Opens the full-screen player for the vid at the tapped position of sVideoList.
			    Intent intent = IjkFullVideoActivity.
				newIntent(IndexActivity.this, IjkFullVideoActivity.PlayMode.portrait,sVideoList.get(position).getVid() , 1, true,false);
			    startActivity(intent);
			}

		});
		
		ButtonListener buttonListener = new ButtonListener();
		rl_smart_video.setOnClickListener(buttonListener);
		
		// Renders the Index stored under "Index" so the page shows content before the network
		// reply arrives; a null result leaves the views empty until the fetch completes.
		index = (Index) appContext
				.readObject("Index");
		if (index != null) {
			indexModel = index.data;
			initData(indexModel);
		}
	}
	
	private void initIndexData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Runs off the main thread because the fetch blocks; the outcome goes to
					// handler as what 1, 0 or -1 instead of touching views here.
					Index indexData = ApiUserCenter.getIndexData(appContext);
					if (indexData.getCode() == 10000) {
						msg.what = 1;
						msg.obj = indexData;
					} else {
						msg.what = 0;
						msg.obj = indexData;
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
	
	private void initData(Index.IndexModel indexModel) {
		// Replaces the field lists by reference with the model's own lists, so listeners and
		// adapters work from the latest model.
		banerList = indexModel.baner;
		cateList = indexModel.cate;
		hotCourseList = indexModel.hot_course;
		rCourseList = indexModel.r_course;
		sVideoList = indexModel.s_video;
		
		// The banner arrays are rebuilt only for a non-empty list. With no banners they keep their
		// previous contents, null before any banners have arrived, and that is what reaches
		// gallery.start.
		if(banerList.size()>0){
			urlImageList = new String[banerList.size()];
			linkUrl = new String[banerList.size()];
			adName = new String[banerList.size()];
			for(int i=0;i<banerList.size();i++){
				urlImageList[i] = banerList.get(i).getPic();
				linkUrl[i] = banerList.get(i).getLink();
				adName[i] = banerList.get(i).getName();
			}
		}
		gallery.start(this, urlImageList, imageId,4000,
				ovalLayout, R.drawable.icon_dot_focused, R.drawable.icon_dot_normal, null, null);
		
		// Old strip views are removed before new ones are added, so rendering twice (stored copy,
		// then network) does not duplicate items; an empty list skips the block and leaves earlier
		// views in place.
		if(cateList.size()>0){
			if(ll_cate_gallery != null){
				ll_cate_gallery.removeAllViews();
			}
			for(int i=0;i<cateList.size();i++){
				final View view = mInflater.inflate(R.layout.items_index_cate, ll_cate_gallery, false);
				ImageView img = (ImageView) view.findViewById(R.id.iv_items_cate_pic);
				// An empty pic URL skips loading and leaves the ImageView as inflated.
				if(!cateList.get(i).getPic().equals("")){
					imageLoader.displayImage(cateList.get(i).getPic(), img, options);
				}
				TextView txt = (TextView) view.findViewById(R.id.tv_items_cate_name);
				txt.setText(cateList.get(i).getName());
				
				// Copied into finals so each listener keeps its own category's values instead of
				// reading cateList at tap time.
				final String cate = cateList.get(i).getCate_id();
				final String level = cateList.get(i).getLevel();
				final String name = cateList.get(i).getName();
				LinearLayout ll_items_cate = (LinearLayout) view.findViewById(R.id.ll_items_cate);
				ll_items_cate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_c = new Intent();
						Bundle bundle_c = new Bundle();
						intent_c.setClass(IndexActivity.this, CourseListActivity.class);
						bundle_c.putString("name", name);
						bundle_c.putString("cate", cate);
						bundle_c.putString("level", level);
						intent_c.putExtras(bundle_c);
						startActivity(intent_c);
					}
				});
				
				ll_cate_gallery.addView(view);
			}
		}
		if(hotCourseList.size()>0){
			if(ll_hotcourse_gallery != null){
				ll_hotcourse_gallery.removeAllViews();
			}
			for(int i=0;i<hotCourseList.size();i++){
				final View view = mInflater.inflate(R.layout.items_index_hotcourse, ll_hotcourse_gallery, false);
				ImageView iv_items_hotcourse_pic = (ImageView) view.findViewById(R.id.iv_items_hotcourse_pic);
				if(!hotCourseList.get(i).getPic().equals("")){
					imageLoader.displayImage(hotCourseList.get(i).getPic(), iv_items_hotcourse_pic, options);
				}
				// As with categories, each click handler captures its own course rather than an
				// index.
				final String strCourseID = hotCourseList.get(i).getCourse_id();
				final Index.IndexModel.RCourse rCourse = hotCourseList.get(i);
				iv_items_hotcourse_pic.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						Intent intent_c = new Intent();
						Bundle bundle_c = new Bundle();
						intent_c.setClass(IndexActivity.this, CourseInfoTActivity.class);
						bundle_c.putString("CourseID", strCourseID);
						bundle_c.putSerializable("RCourse", rCourse);
						intent_c.putExtras(bundle_c);
						startActivity(intent_c);
					}
				});
				ll_hotcourse_gallery.addView(view);
			}
		}
		
		// The adapters are recreated on each render rather than notified, so the list and grid
		// show the lists assigned just above.
		adapter = new CourseIndexAdapter(this, rCourseList, lv_rcourse);
		lv_rcourse.setAdapter(adapter);
		mAdapter = new SVideoGridAdapter(getApplicationContext(), sVideoList);
		gv_video.setAdapter(mAdapter);
	}
	
	/**
	 * Only calls the superclass; data is loaded in onCreate and is not refreshed on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private class ButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rl_smart_video:
				intent.setClass(IndexActivity.this, SmartVideoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
}
