/*
 * Formats a millisecond timestamp string as a Chinese-style date with hours and minutes, using the
 * device's default time zone.
 */
package com.calberia.juxian.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间戳转成日期字符串
     */
    public static String getStrTime(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        try {
            return sdf.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
