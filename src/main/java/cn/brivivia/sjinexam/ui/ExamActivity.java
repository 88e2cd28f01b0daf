/*
 * Loads an exam paper or a past attempt, shows it page by page, and posts the answers back to the
 * server. The work runs in this order: onCreate fires a background request, the handler receives
 * the parsed exm_Exams and calls showExam, and only then do examUtil and exams become non-null.
 * Any answers and collected questions that ExamUtils has gathered by the time of submission are
 * sent, and the submit response carries the score. The static request method runs every network
 * call on a new thread and reports back to the handler with a what code.
 */
package cn.brivivia.sjinexam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.adapter.QuestionCollectCallBacks;
import cn.brivivia.sjinexam.adapter.QuestionFragmentCallBacks;
import cn.brivivia.sjinexam.adapter.QuestionPagerAdapter;
import cn.brivivia.sjinexam.api.ApiUrls;
import cn.brivivia.sjinexam.bean.Base;
import cn.brivivia.sjinexam.bean.exm_ExamHistory;
import cn.brivivia.sjinexam.bean.exm_ExamRecord;
import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.utils.ExamUtils;
import cn.brivivia.sjinexam.widget.ButtomQuestionDialog;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.core.ApiClient;
import com.dordaren.edutrain.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试界面：extra "examid" 开始考试（章节练习为 mode 1，即答即显答案；其余 mode 2），
 * extra "ehid" 回顾一条考试记录（isShowAnswer）。
 */
public class ExamActivity extends FragmentActivity implements QuestionFragmentCallBacks, QuestionCollectCallBacks, View.OnClickListener {

	// 交卷的返回：data 为新存的考试记录
	static class ExamResult extends Base {
		/**
		 * Gson fills this from the submit response, and the success toast reads its getEhscore.
		 */
		public exm_ExamHistory.exm_ExamHistoryList.exm_ExamHistoryEntity data;
	}

	private ViewPager vp_exam;
	private TextView tv_top_title;
	private Button btn_exam_submit;
	private ButtomQuestionDialog questionDialog;
	private exm_Exams exams;
	private ExamUtils examUtil;
	private String userId;
	private String ehid;
	/**
	 * Captured when the activity object is built, before the paper has loaded, and sent as
	 * starttime in milliseconds on submit.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Blocks a second submission while one is in flight, and is cleared again only on the error
	 * paths.
	 */
	private boolean submitting = false;

	/**
	 * what 1 试卷已取到，2 交卷结果，-1 网络异常
	 */
	final Handler handler = new Handler() {
		// Runs on the thread that created the handler. A what of -1 carries an AppException, and
		// any other value carries a parsed Base. A code other than 10000 shows the server message
		// whether the message came from loading or submitting. A what of 1 then shows the paper,
		// and any other value is treated as a successful submission.
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				submitting = false;
				((AppException) msg.obj).makeToast(ExamActivity.this);
				return;
			}
			Base base = (Base) msg.obj;
			if (base.getCode() != 10000) {
				submitting = false;
				ToastUtil.showToast(ExamActivity.this, base.getMsg());
			} else if (msg.what == 1) {
				showExam((exm_Exams) base);
			} else {
				ToastUtil.showToastLong(ExamActivity.this, "交卷成功，得分：" + ((ExamResult) base).data.getEhscore());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		vp_exam = (ViewPager) findViewById(R.id.vp_exam);
		btn_exam_submit = (Button) findViewById(R.id.btn_exam_submit);
		findViewById(R.id.ll_top_back).setOnClickListener(this);
		findViewById(R.id.btn_exam_sheet).setOnClickListener(this);
		btn_exam_submit.setOnClickListener(this);
		// An empty string comes back here when no user is logged in.
		userId = ((AppContext) getApplication()).getLoginInfo().getUser_id();
		ehid = getIntent().getStringExtra("ehid");
		// When ehid is present the activity goes into review mode: the submit button is hidden and
		// the history detail loads instead of a fresh paper. Both requests parse into exm_Exams
		// and both use what 1.
		if (ehid != null) {
			btn_exam_submit.setVisibility(View.GONE);
			request(handler, 1, ApiUrls.GetExamHistoryDetail_HTTP + "?ehid=" + ehid + "&userid=" + userId, null, exm_Exams.class);
		} else {
			request(handler, 1, ApiUrls.GetExamDetail_HTTP + "?examid=" + getIntent().getStringExtra("examid"), null, exm_Exams.class);
		}
	}

	private void showExam(exm_Exams _exams) {
		exams = _exams;
		tv_top_title.setText(exams.data.getName());
		// An examType of 4 selects mode 1 and any other value selects mode 2. The last argument is
		// true only when reviewing.
		examUtil = new ExamUtils(this, exams.data.examType == 4 ? 1 : 2, exams.data.getName(), ehid != null);
		// This activity is passed twice, once as the fragment callback and once as the collect
		// callback.
		vp_exam.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), this, examUtil, exams.data.details, this, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back:
			finish();
			break;
		case R.id.btn_exam_sheet:
			// exams stays null until loading finishes, so a tap on the answer sheet before then
			// does nothing.
			if (exams != null) {
				questionDialog = new ButtomQuestionDialog(this, R.style.Dialog, examUtil, exams, this);
				questionDialog.show();
			}
			break;
		case R.id.btn_exam_submit:
			submitExamPage(false);
			break;
		}
	}

	@Override
	public void snapToScreen(int pos) {
		vp_exam.setCurrentItem(pos);
		// The dialog is dismissed after the pager jumps, so a page picked from the sheet becomes
		// visible at once.
		if (questionDialog != null) {
			questionDialog.dismiss();
		}
	}

	@Override
	public void submitExamPage(boolean flag) {
		// The method returns early if the paper has not loaded yet, if ExamUtils reports
		// answer-showing mode, or if a submission is already in flight.
		if (examUtil == null || examUtil.getIsShowAnswer() || submitting) {
			return;
		}
		submitting = true;
		List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
		// Each value in selecetedChoice becomes one object, so two answers produce a JSON array of
		// two QuestionId and CurrentAnswer pairs.
		for (exm_ExamRecord record : examUtil.selecetedChoice.values()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("QuestionId", record.getQuestionId());
			map.put("CurrentAnswer", record.getCurrentAnswer());
			answers.add(map);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userId);
		params.put("examid", exams.data.examid);
		params.put("starttime", String.valueOf(startTime));
		params.put("answers", new Gson().toJson(answers));
		// The collected question ids are joined with commas, for example "q1,q7", and the result
		// is an empty string when nothing has been collected.
		params.put("collects", TextUtils.join(",", examUtil.collectChoice.values()));
		// what 2 sends the reply to the handler's submit-result branch.
		request(handler, 2, ApiUrls.GetExamHistoryAdd_HTTP, params, ExamResult.class);
	}

	@Override
	public void collect(String qid) {
		// 以题目在试卷中的序号为键，同一题只收集一次
		for (int i = 0; i < exams.data.details.size(); i++) {
			if (qid.equals(exams.data.details.get(i).getQuestionId())) {
				examUtil.setCollectChoice(i, qid);
			}
		}
	}

	/**
	 * params 为 null 时 GET，否则 POST；结果按 cls 解析后以 what 交给 handler，网络异常为 -1
	 */
	public static void request(final Handler handler, final int what, final String url, final Map<String, Object> params, final Class<? extends Base> cls) {
		// Each call starts its own thread, and the Message is filled either with the parsed result
		// or with the exception.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					String json = params == null ? ApiClient.http_get(url) : ApiClient.http_post(url, params);
					msg.obj = new Gson().fromJson(json, cls);
					msg.what = what;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sending the message hands the result back to the handler's thread, so the views
				// are touched only there.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
