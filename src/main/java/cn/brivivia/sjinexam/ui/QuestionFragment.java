/*
 * Shows one exam question as a scrollable page built in code, and records the user's answer
 * through ExamUtils. The question list, the ExamUtils instance, the host context and the two
 * callback handlers are static and shared by every page. So setInit must run before a page is
 * built by position or rebuilt from saved state, and setCallBack must run before navigation is
 * used. onCreateView picks widgets by question type, restores any shown or saved answer, then
 * initEvent wires the radio group and the confirm button. Each answer is stored as an
 * exm_ExamRecord under its position; in mode 1 the correct answer and explanation are revealed and
 * wrong answers are collected.
 */
package cn.brivivia.sjinexam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivivia.sjinexam.R;
import cn.brivivia.sjinexam.adapter.QuestionCollectCallBacks;
import cn.brivivia.sjinexam.adapter.QuestionFragmentCallBacks;
import cn.brivivia.sjinexam.bean.exm_ExamRecord;
import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.utils.ExamUtils;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的每一类题型
 */
@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class QuestionFragment extends Fragment {

	// 在savedInstanceState中保存的当前索引的key
	private static final String KEY_POSITION = "TopicFragment:POSITION";

	// Question type codes compared with getQuestionType() in onCreateView: types 1 and 3 use the
	// radio group, 2 uses check boxes, 4 a text field, and 2 and 4 also add the confirm button.
	public final static int TYPE_OP1 = 1;// 选择题
	public final static int TYPE_OP2 = 2;// 多选题
	public final static int TYPE_OP3 = 3;// 判断题
	public final static int TYPE_OP4 = 4;// 简答题
	// 存放选项
	private final static String[] PRESUFFIX = { "A", "B", "C", "D" };
	
	// 默认LayoutInflater
	private LayoutInflater inflater;

	// 当前Fragment的位置下标
	private int mPosition;

	// 题干
	private static List<exm_Exams.ExamsModel.Details> questionList;

	// Filled only for multiple-choice questions, one box per option in A to D order; for other
	// types it stays empty.
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

	// Created for every type but added to the page only for types 1 and 3; initEvent still sets
	// its listener for all types.
	private RadioGroup rg_topic;

	// Added to the page only for type 4; the confirm handler reads it when the check box value is
	// empty.
	private EditText et_Answer;
	private static Context context;
	// Holds answer, difficulty, knowledge points and explanation; kept INVISIBLE, which still
	// reserves its space, until an answer is revealed.
	private LinearLayout explainLayout;
	
	// Set by setCallBack and shared by every page; submitExamPage and collect skip a null handler,
	// but snapToScreen calls the first one without a check.
	private static QuestionFragmentCallBacks questionFragmentCallBacks;
	private static QuestionCollectCallBacks questionCollectCallBacks;
	
	private ViewPager topic_pager;
	private Button btn_next;

	private static Activity activity;
	
	// exams 类保存单题的各种信息
	private exm_Exams.ExamsModel.Details question;
	
	// Shared answer store and settings: the mode, the show-answer flag, and the per-position
	// selected flags and records.
	private static ExamUtils examUtil;
	
	// The system recreates a saved fragment through this constructor; onCreate then reads the
	// position back from the saved state.
	public QuestionFragment() {
	}

	// Requires setInit to have set questionList, and position must be a valid index into it or get
	// throws.
	public QuestionFragment(int position) {
		this.mPosition = position;
		this.question = questionList.get(position);
	}
	
	// _context is cast to Activity, so passing any other kind of Context throws
	// ClassCastException.
	public static void setInit(Context _context, ExamUtils _examUtil, List<exm_Exams.ExamsModel.Details> _questionList) {
		QuestionFragment.context = _context;
		QuestionFragment.questionList = _questionList;
		activity = (Activity) context;
		QuestionFragment.examUtil = _examUtil;
	}
	
	public static void setCallBack(QuestionFragmentCallBacks _questionFragmentCallBacks, 
			QuestionCollectCallBacks	_questionCollectCallBacks) {
		QuestionFragment.questionFragmentCallBacks = _questionFragmentCallBacks;
		QuestionFragment.questionCollectCallBacks = _questionCollectCallBacks;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the question is looked up again by the saved index, so the static list
		// must still hold the same questions.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_POSITION)) {
			mPosition = savedInstanceState.getInt(KEY_POSITION);
			this.question = questionList.get(mPosition);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前的位置下标到bundle
		outState.putInt(KEY_POSITION, mPosition);
	}
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The views belong to the activity that hosts this fragment now, not to the one setInit kept.
		Context context = getActivity();
		// This one params object is passed to the stem, the option group or text field, and the
		// explanation, so any later margin change on it applies to all of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 最外层的scroll
		ScrollView scrollView = new ScrollView(context);
		// 出题的线型布局
		LinearLayout topicLayout = new LinearLayout(context);
		topicLayout.setOrientation(LinearLayout.VERTICAL);

		// 题干的部件
		TextView tv_topic = new TextView(context);
		tv_topic.setTextSize(15);
		// Numbering is 1-based: position 0 shows as "1. ".
		tv_topic.setText((mPosition + 1) + ". " + question.getQuestion());

		lp.setMarginStart(20);

		topicLayout.addView(tv_topic, lp);

		// 单选判断的选项组
		rg_topic = new RadioGroup(context);

		// 多选简答要显示的按钮
		btn_next = new Button(context);
		btn_next.setBackgroundResource(R.drawable.bg_button);
		btn_next.setText("确定");
		// Starts disabled; the type-specific listeners below enable it once an answer is present.
		btn_next.setEnabled(false);
		LinearLayout.LayoutParams btl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels; 150 on each side narrows the button within the page.
		btl.setMargins(150, 120, 150, 20);
		btl.gravity = Gravity.CENTER;

		// 初始化文本域
		et_Answer = new EditText(context);
		explainLayout = (LinearLayout) inflater.inflate(R.layout.fragment_explain,
				null);

		switch (question.getQuestionType()) {
		case TYPE_OP1:// 选择题
			// The option string must split on "|" into at least four parts, labelled A to D in
			// order; with fewer parts qestions[i] throws.
			RadioButton radioButton[] = new RadioButton[4];
			// 添加这些选项
			String[] qestions = question.getQuestionSelect().split("\\|");

			for (int i = 0; i < 4; i++) {
				RadioGroup.LayoutParams ls = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				radioButton[i] = new RadioButton(context);
				ls.setMargins(30, 20, 20, 20);

				radioButton[i].setHeight(20);
				radioButton[i].setText(PRESUFFIX[i] + "." + qestions[i]);

				radioButton[i].setButtonDrawable(R.drawable.radiobutton);
				radioButton[i].setPadding(30, 0, 0, 0);
				rg_topic.addView(radioButton[i], ls);

			}
			topicLayout.addView(rg_topic, lp);
			break;
		case TYPE_OP2:// 多选题
			// 添加这些选项
			String[] qestions1 = question.getQuestionSelect().split("\\|");
			for (int i = 0; i < 4; i++) {
				CheckBox chks = new CheckBox(context);
				LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ls.setMargins(30, 20, 20, 20);
				chks.setText(PRESUFFIX[i] + "." + qestions1[i]);
				chks.setTextSize(15);
				chks.setPadding(30, 0, 0, 0);
				chks.setButtonDrawable(R.drawable.checkbutton);
				// Enables the button only when two or more boxes are checked. For example, with A
				// and C ticked the count is 2 and it turns on; unticking C leaves 1 and turns it
				// off.
				chks.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 判断如果选中的选项大于一个开启按钮
						int count = 0;
						for (CheckBox checkbox : checkBoxList) {
							if (checkbox.isChecked())
								count++;
						}
						if (count > 1) {
							btn_next.setEnabled(true);
						} else {
							btn_next.setEnabled(false);
						}
					}
				});
				this.checkBoxList.add(chks);
				topicLayout.addView(chks, ls);
			}
			topicLayout.addView(btn_next, btl);

			break;
		case TYPE_OP3:// 判断题
			// Two fixed choices labelled A and B; the option string is not read for this type.
			RadioButton radioButton2[] = new RadioButton[2];

			// 添加这些选项
			String[] qestions2 = { "对", "错" };
			for (int i = 0; i < 2; i++) {
				RadioGroup.LayoutParams ls = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				radioButton2[i] = new RadioButton(context);

				ls.setMargins(30, 20, 20, 20);
				radioButton2[i].setText(PRESUFFIX[i] + "." + qestions2[i]);

				radioButton2[i].setButtonDrawable(R.drawable.radiobutton);
				radioButton2[i].setPadding(30, 0, 0, 0);
				rg_topic.addView(radioButton2[i], ls);
			}
			topicLayout.addView(rg_topic, lp);
			break;
		case TYPE_OP4:// 简答题

			// 添加输入文本域
			et_Answer.setHeight(200);
			// Only beforeTextChanged updates the button. Deleting the only character gives 1 - 1 +
			// 0 = 0 and disables it; typing into an empty field gives 0 - 0 + 1 = 1 and enables
			// it.
			et_Answer.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// The text after the edit is s less the `count` replaced characters plus the
					// `after` new ones; the button is enabled while that is not empty.
					if (s.length() - count + after >= 1) {
						btn_next.setEnabled(true);
					} else
						btn_next.setEnabled(false);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// This changes the shared lp, so the stem and the explanation added later get these
			// margins too.
			lp.setMargins(20, 50, 20, 20);// 设置文本域外边框
			topicLayout.addView(et_Answer, lp);

			btn_next.setEnabled(false);
			topicLayout.addView(btn_next, btl);
		// Case 4 has no break and falls into default, which only breaks.
		default:
			break;
		}

		// 解析自定义布局
		TextView tv_answer = (TextView) explainLayout.findViewById(R.id.tv_items_answer);
		ImageView iv_items_difficulty = (ImageView) explainLayout
				.findViewById(R.id.iv_items_difficulty);
		TextView tv_knows = (TextView) explainLayout.findViewById(R.id.tv_knows);
		TextView tv_explain = (TextView) explainLayout
				.findViewById(R.id.tv_items_message);

		tv_answer.setText("答案：　" + question.getQuestionAnswer());
		// Concatenating with an empty string shows the text "null" rather than passing null when
		// there is no description.
		tv_explain.setText(question.getDescribe() + "");
		String tempKn = "";
		// Names are joined with a full-width space, leaving one trailing; with no Knows list the
		// view keeps its layout text.
		if (question.QuestionKnowsId.Knows != null) {
			for (exm_Exams.ExamsModel.QuestionKnowsIdModel.KnowModel kn : question.QuestionKnowsId.Knows) {
				tempKn = tempKn + kn.getKnowsName() + "　";
			}
			tv_knows.setText(tempKn);
		}
		setDifficultyImg(question.getQuestionLevel(), iv_items_difficulty);
		explainLayout.setVisibility(View.INVISIBLE);
		// 添加明細解析
		topicLayout.addView(explainLayout, lp);
		String currentAnswer = "";

		// In show-answer mode the question's own current answer is preselected, the explanation is
		// shown at once and the confirm button is hidden.
		if (examUtil.getIsShowAnswer()) {
			//如果选了直接显示答案
			currentAnswer = question.getCurrentAnswer();
			btn_next.setVisibility(View.GONE);
			explainLayout.setVisibility(View.VISIBLE);
		}
		//有历史答案时显示历史答案
		if (examUtil.getSelectedFlag(mPosition)) {
			//如果有保存相应当前选择id的答案
			currentAnswer = examUtil.getSelecetedChoice(mPosition).getCurrentAnswer();
			//如果是答题模式
			if (examUtil.getMode() == 1) {
				if(!StringUtil.isEmpty(currentAnswer)) {
					btn_next.setVisibility(View.GONE);
					explainLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// All three widgets receive the answer, but only the one added for this question type is
		// on screen.
		examUtil.initRadioVal(rg_topic, question.getQuestionAnswer(), currentAnswer);
		examUtil.initCheckBoxVal(checkBoxList, question.getQuestionAnswer(), currentAnswer);
		et_Answer.setText(currentAnswer);
		//如果是答题模式
		if (examUtil.getMode() == 1) {
			currentAnswer = question.getQuestionAnswer();
		}
		initEvent(currentAnswer);
		scrollView.addView(topicLayout);
		return scrollView;
	}

	// Maps level strings "1" to "5" to icons; any other value leaves the layout's image, and a
	// null level throws NullPointerException from the String switch.
	private void setDifficultyImg(String n, ImageView tv) {
		switch (n) {
		case "1":
			tv.setImageResource(R.drawable.xin_icon_1);
			break;
		case "2":
			tv.setImageResource(R.drawable.xin_icon_2);
			break;
		case "3":
			tv.setImageResource(R.drawable.xin_icon_3);
			break;
		case "4":
			tv.setImageResource(R.drawable.xin_icon_4);
			break;
		case "5":
			tv.setImageResource(R.drawable.xin_icon_5);
			break;
		}
	}

	/**
	 * 绑定选项组和按钮的答题事件
	 * @param questionAnswer 答题模式下用于比对的标准答案
	 */
	private void initEvent(final String questionAnswer) {
		// Only types 1 and 3 put this group on screen, so only they can fire it.
		rg_topic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String answer = examUtil.getRadioVal(group);
				// A new record is stored under this position on each change, holding the latest
				// choice.
				examUtil.setSelectedFlag(mPosition, true);
				exm_ExamRecord examRecord = new exm_ExamRecord();
				examRecord.setCurrentAnswer(answer);
				examRecord.setQuestionAnswer(question.getQuestionAnswer());
				examRecord.setQuestionNum(mPosition);
				examRecord.setQuestionId(question.getQuestionId());
				examUtil.setSelecetedChoice(mPosition, examRecord);
				// In mode 1 the correct option is marked, a wrong pick is collected, the
				// explanation appears and the buttons are disabled so the answer cannot change.
				if (examUtil.getMode() == 1) {
					examUtil.setRadioVal(group, questionAnswer);
					if (!answer.equals(questionAnswer)) {
						//收集题目
						collect(question.getQuestionId());
					}
					explainLayout.setVisibility(View.VISIBLE);
					examUtil.setRadioButtonState(group, false);
				}
				// On the last question mode 2 submits at once; other modes only show a toast.
				if ((mPosition + 1) == questionList.size()) {//是最后一頁
					if (examUtil.getMode() == 2) {
						submitExamPage(true);
					} else {
						ToastUtil.showToast(getActivity(), "已是最后一题");
					}
				}
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check boxes are read first; if that gives an empty string the text field's
				// content is used, which is how short-answer questions are read.
				String answer = examUtil.getCheckBoxVal(checkBoxList);
				if (answer.isEmpty()) {
					answer = et_Answer.getText().toString();
				}
				examUtil.setSelectedFlag(mPosition, true);
				exm_ExamRecord examRecord = new exm_ExamRecord();
				examRecord.setCurrentAnswer(answer);
				examRecord.setQuestionAnswer(question.getQuestionAnswer());
				examRecord.setQuestionNum(mPosition);
				examRecord.setQuestionId(question.getQuestionId());
				examUtil.setSelecetedChoice(mPosition, examRecord);
				if (examUtil.getMode() == 1) {
					examUtil.setCheckBoxVal(checkBoxList, questionAnswer);
					if (!answer.equals(questionAnswer)) {
						//收集题目
						collect(question.getQuestionId());
					}
					explainLayout.setVisibility(View.VISIBLE);
					examUtil.setCheckBoxState(checkBoxList, false);
				}
				// Moves on before any submit. On the last page, e.g. position 9 of 10,
				// snapToScreen(10) is out of range and does nothing, then submitExamPage(true)
				// runs in every mode.
				snapToScreen(mPosition + 1);
				if ((mPosition + 1) == questionList.size()) {//是最后一頁
					submitExamPage(true);
				}
			}
		});
	}

	// Ignores indexes outside 0 to size - 1; otherwise questionFragmentCallBacks must be set,
	// since it is called without a null check.
	private void snapToScreen(int position) {
		if(position < questionList.size() && position >= 0) {
			QuestionFragment.questionFragmentCallBacks.snapToScreen(position);
		}
	}

	private void SetSelectedRadioButton(RadioGroup rg_topic, String selectedChoice) {
	}

	// Does nothing when no callback has been registered.
	private void submitExamPage(boolean isLastPage) {
		if(questionFragmentCallBacks != null) {
			questionFragmentCallBacks.submitExamPage(isLastPage);
		}
	}
	
	private void collect(String qid) {
		if(questionCollectCallBacks != null) {
			questionCollectCallBacks.collect(qid);
		}
	}
}
