/*
 * Supplies one QuestionFragment page per entry in the question list to a ViewPager. The
 * constructor passes the context, ExamUtils, the list and both callbacks to QuestionFragment
 * through static calls. getItem only gives each new fragment its position.
 */
package cn.brivivia.sjinexam.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.brivivia.sjinexam.bean.exm_Exams;
import cn.brivivia.sjinexam.ui.QuestionFragment;
import cn.brivivia.sjinexam.utils.ExamUtils;

import java.util.List;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    private List<exm_Exams.ExamsModel.Details> dataList;

    public QuestionPagerAdapter(FragmentManager fm, Context context, ExamUtils _examUtil, List<exm_Exams.ExamsModel.Details> _list,
                                QuestionFragmentCallBacks questionFragmentCallBacks,
                                QuestionCollectCallBacks questionCollectCallBacks) {
        super(fm);
        dataList = _list;
        QuestionFragment.setInit(context, _examUtil, _list);
        QuestionFragment.setCallBack(questionFragmentCallBacks, questionCollectCallBacks);

    }

    public void setList(List<exm_Exams.ExamsModel.Details> _list) {
        dataList = _list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new QuestionFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone whenever notifyDataSetChanged runs, so
        // all pages are rebuilt through getItem, for example after setList.
        return POSITION_NONE;
    }
}
