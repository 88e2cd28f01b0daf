/*
 * Callback with a single method, collect, that receives one string.
 */
package cn.brivivia.sjinexam.adapter;

public interface QuestionCollectCallBacks {
    void collect(String s);
}
