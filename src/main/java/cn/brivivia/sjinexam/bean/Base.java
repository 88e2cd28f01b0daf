/*
 * Response fields are public so Gson can fill them, and each subclass adds its own data payload.
 */
package cn.brivivia.sjinexam.bean;

/**
 * 接口返回的公共部分：code 10000 为成功，msg 为服务器消息
 */
public class Base {

    public int code;

    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
