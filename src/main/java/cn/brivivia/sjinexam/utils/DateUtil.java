/*
 * Formats a millisecond timestamp string in the device's default time zone, and input that is not
 * numeric throws NumberFormatException.
 */
package cn.brivivia.sjinexam.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 毫秒时间戳转为 "yyyy-MM-dd HH:mm"
     */
    public static String stampToDate(String s) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s)));
    }
}
