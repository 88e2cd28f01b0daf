/*
 * Callback with two methods: snapToScreen takes a page index, and submitExamPage takes a flag.
 */
package cn.brivivia.sjinexam.adapter;

public interface QuestionFragmentCallBacks {

    void snapToScreen(int pos);

    void submitExamPage(boolean flag);
}
