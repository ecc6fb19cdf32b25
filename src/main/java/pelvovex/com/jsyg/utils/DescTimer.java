/*
 * Converts a "yyyy-MM-dd HH:mm:ss" string into the seconds left until that moment and formats them
 * as remaining-time text. getTimeInterval feeds both public entry points: one shows days, hours
 * and minutes, and the other folds the days into hours.
 */
package pelvovex.com.jsyg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DescTimer {
    /**
     * 剩余x天x小时x分
     * @param startData 开始时间
     * @return 剩余的时间
     */
    public static String getDescTimer(String startData) {
        return getTimeString(getTimeInterval(startData));
    }
    /**
     * 剩余x小时x分（天数折算为小时）
     * @param startData 开始时间
     * @return 剩余的时间
     */
    public static String getDescTimerInHours(String startData) {
        return getTimeStringInHours(getTimeInterval(startData));
    }

    public static long getTimeInterval(String data){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 if parsing fails, so a bad string shows "0分" rather than "已过期".
        long interval = 0;
        try {
            final Date currentTime = new Date();//当前时间

            final Date beginTime;//开始时间
            beginTime = dateFormat.parse(data);

            // Integer division truncates toward zero, so a moment less than a second past still
            // gives 0 and counts as not expired.
            interval = (beginTime.getTime() - currentTime.getTime()) / 1000;// 这样得到的差值是秒级别
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * @param time 一个long型的时间（秒）
     * @return
     */
    public static String getTimeString(long time) {
        String txt;
        if (time >= 0) {
            long day = time / (24 * 60 * 60);
            long hour = (time % (24 * 60 * 60)) / (60 * 60);
            long minute = (time % (60 * 60)) / 60;
            long second = time % 60;
            // For example, 3,700 seconds shows 1小时1分 and 59 seconds shows 0分; zero days and hours
            // are left out.
            if (day == 0) {
                if (hour == 0){
                    txt =  minute + "分";
                }else{
                    txt =  hour + "小时" + minute + "分";
                }
            } else {
                txt =  day + "天" + hour + "小时" + minute + "分";
            }
        } else {
            txt =  "已过期";
        }
        return txt;
    }

    /**
     * @param time 一个long型的时间（秒）
     * @return
     */
    public static String getTimeStringInHours(long time) {
        String txt;
        if (time >= 0) {
            long day = time / (24 * 60 * 60);
            long hour = (time % (24 * 60 * 60)) / (60 * 60);
            long minute = (time % (60 * 60)) / 60;
            long second = time % 60;
            if (day == 0) {
                if (hour == 0){
                    txt =  minute + "分";
                }else{
                    txt =  hour + "小时" + minute + "分";
                }
            } else {
                // For example, 90,060 seconds is 1 day and 1 hour, shown as 25小时1分.
                txt =  (day * 24 + hour) + "小时" + minute + "分";
            }
        } else {
            txt =  "已过期";
        }
        return txt;
    }

}
