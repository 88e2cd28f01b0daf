/*
 * Lists exam rooms, the exams of a chosen room and the user's exam history, and opens ExamActivity
 * from the last two lists. Each list has a field that its adapter is built over in onCreate.
 * Replies to ExamActivity.request land in handler, tagged by what, and the handler clears and
 * refills those same list objects before notifying. Rooms load once in onCreate, a room tap loads
 * that room's exams, and the history reloads in every onResume.
 */
package com.dordaren.edutrain.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivivia.sjinexam.adapter.ExamHistoryListAdapter;
import cn.brivivia.sjinexam.adapter.ExamRoomListAdapter;
import cn.brivivia.sjinexam.api.ApiUrls;
import cn.brivivia.sjinexam.bean.Base;
import cn.brivivia.sjinexam.bean.exm_ExamHistory;
import cn.brivivia.sjinexam.bean.exm_ExamRoom;
import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.bean.exm_Exams2;
import cn.brivivia.sjinexam.ui.ExamActivity;
import cn.brivivia.sjinexam.utils.ExamUtils;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试：考场列表，点考场列出其考试，点考试进入考试；下方为本人的考试记录，点记录回顾
 */
public class ExamIndexActivity extends BaseActivity {

	private AppContext appContext;
	private TextView tv_exam_list_title;
	private ListView lv_exam_rooms, lv_exam_list, lv_exam_history;
	private List<exm_ExamRoom.exm_ExamRoomList.exm_ExamRoomEntity> rooms = new ArrayList<exm_ExamRoom.exm_ExamRoomList.exm_ExamRoomEntity>();
	private List<exm_Exams.ExamsModel> exams = new ArrayList<exm_Exams.ExamsModel>();
	/**
	 * Display strings for the exam list, kept in the same order as exams so that a tapped position
	 * indexes both lists.
	 */
	private List<String> examNames = new ArrayList<String>();
	private List<exm_ExamHistory.exm_ExamHistoryList.exm_ExamHistoryEntity> historys = new ArrayList<exm_ExamHistory.exm_ExamHistoryList.exm_ExamHistoryEntity>();
	private ExamRoomListAdapter roomAdapter;
	private ArrayAdapter<String> examAdapter;
	private ExamHistoryListAdapter historyAdapter;

	/**
	 * what 1 考场，2 考试列表，3 考试记录，-1 网络异常
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Checked before the cast below, because with what -1 the object is an AppException
			// rather than a Base.
			if (msg.what == -1) {
				((AppException) msg.obj).makeToast(ExamIndexActivity.this);
				return;
			}
			Base base = (Base) msg.obj;
			// A code other than 10000 only shows the message, whichever list the reply was for,
			// and leaves that list unchanged.
			if (base.getCode() != 10000) {
				ToastUtil.showToast(getBaseContext(), base.getMsg());
			} else if (msg.what == 1) {
				// Cleared and refilled in place instead of replaced, since the adapters were built
				// over these exact list objects.
				rooms.clear();
				rooms.addAll(((exm_ExamRoom) base).data.rows);
				roomAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				exams.clear();
				exams.addAll(((exm_Exams2) base).data.rows);
				examNames.clear();
				for (exm_Exams.ExamsModel e : exams) {
					// Each row is the exam name, a dash, then the type name that ExamUtils gives
					// for examType.
					examNames.add(e.getName() + " — " + ExamUtils.getExamTypeName(e.examType));
				}
				examAdapter.notifyDataSetChanged();
			} else if (msg.what == 3) {
				historys.clear();
				historys.addAll(((exm_ExamHistory) base).data.rows);
				historyAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_index);
		appContext = (AppContext) getApplication();
		((TextView) findViewById(R.id.tv_top_title)).setText("在线考试");
		tv_exam_list_title = (TextView) findViewById(R.id.tv_exam_list_title);
		lv_exam_rooms = (ListView) findViewById(R.id.lv_exam_rooms);
		lv_exam_list = (ListView) findViewById(R.id.lv_exam_list);
		lv_exam_history = (ListView) findViewById(R.id.lv_exam_history);
		roomAdapter = new ExamRoomListAdapter(this, rooms);
		// ArrayAdapter works on the examNames list passed here, so refilling that list shows up
		// after notifyDataSetChanged.
		examAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, examNames);
		historyAdapter = new ExamHistoryListAdapter(this, historys);
		lv_exam_rooms.setAdapter(roomAdapter);
		lv_exam_list.setAdapter(examAdapter);
		lv_exam_history.setAdapter(historyAdapter);
		lv_exam_rooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_exam_list_title.setText(rooms.get(position).getRoomName());
				// The title changes at once. The exams follow later as what 2, which the handler
				// routes to the exam list.
				ExamActivity.request(handler, 2, ApiUrls.GetExamList_HTTP + "?roomid=" + rooms.get(position).getRoomId(), null, exm_Exams2.class);
			}
		});
		lv_exam_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The target of this Intent depends on the login check below: a missing user id
				// sends the tap to LoginActivity with iType 4 instead of opening the exam.
				Intent intent = new Intent();
				// 未登录先登录，登录后回到考试页
				if (StringUtil.isEmpty(appContext.getLoginInfo().getUser_id())) {
					ToastUtil.showToast(getBaseContext(), "请先登录");
					intent.setClass(appContext, LoginActivity.class);
					intent.putExtra("iType", 4);
				} else {
					intent.setClass(appContext, ExamActivity.class);
					intent.putExtra("examid", exams.get(position).examid);
				}
				startActivity(intent);
			}
		});
		lv_exam_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(appContext, ExamActivity.class);
				// A history entry opens ExamActivity with ehid instead of examid.
				intent.putExtra("ehid", historys.get(position).getEhId());
				startActivity(intent);
			}
		});
		ExamActivity.request(handler, 1, ApiUrls.GetExamRoomList_HTTP, null, exm_ExamRoom.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again every time the page returns to the front, with the user id from the
		// current login info in the query.
		ExamActivity.request(handler, 3, ApiUrls.GetExamHistoryList_HTTP + "?userid=" + appContext.getLoginInfo().getUser_id(), null, exm_ExamHistory.class);
	}
}
