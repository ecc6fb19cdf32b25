/*
 * Static helpers that turn timestamps and date strings into Chinese display text, count the time
 * remaining until a given moment, and dim an activity's window. Each method builds its own
 * SimpleDateFormat or Calendar per call in the default time zone and locale, so calls share no
 * state.
 */
package pelvovex.com.jsyg.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

    /*
        配事件格式化的时间显示
        1分钟以内显示 刚刚
        1小时以内显示 * 分钟前
        当天 显示 今天 ** ：**
        昨天 显示 昨天 ** ：**
        一周内 显示 ## - ## ** ：**
        更早 显示 ####- ## - ##
     */

    //得到最精细的配事件显示描述
    public static String getTimeDetailDiscript(long time) {
        // Returned unchanged if anything below throws.
        String result = "0";
        long callTime = time;
        try {

            Date d = new Date();
            long newTime = d.getTime();
            // A time in the future gives a negative duration, which falls into the first branch
            // and shows "刚刚".
            long duration = newTime - callTime; // 一段时间的差值
            // The milliseconds since local midnight today. For example, at 10:30 local time yu is
            // 37,800,000.
            double yu = (newTime + TimeZone.getDefault().getOffset(newTime)) % (1000 * 60 * 60 * 24); // 余一天
            if (duration < (1000 * 60)) { // 一分钟以内刚刚 0 ~ 60 * 1000
                result = "刚刚";
            } else if (duration < (1000 * 60 * 60)) { // * 分钟前                 60 * 1000 ~ 60 * 60 * 1000
                // Integer division drops the remainder, so 150,000 ms shows as 2分钟前.
                result = duration / 1000 / 60 + "分钟前";
            } else if (duration <= yu) { // 当天显示 今天 ** ：         0 ~               今天结束时间
                SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm"); // 日期显示准备好
                result = sdf.format(new Date(callTime));
            } else if (duration < (1000 * 60 * 60 * 24) + yu) { // 昨天显示 昨天 ** ：          yu + 一天为标准       yu + 1天 ~ yu + 2天
                SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm"); // 日期显示准备好
                result = sdf.format(new Date(callTime));
            } else if (duration < (1000 * 60 * 60 * 24 * 7)) { // 一周内 显示 月-日 时:分        一天 * 7 = 一周 ms
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm"); // 日期显示准备好
                result = sdf.format(new Date(callTime));
            } else if (duration < (1471228928)) { // 显示 年-月-日
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                result = sdf.format(new Date(callTime));
            } else { // 显示 年-月-日
                SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
                result = sdf.format(new Date(callTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转换日期格式，传入参数格式 2015-11-12
     *
     * @param dateString 传入的时间
     * @return 周几
     */
    public static String getWeek(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The string must match the yyyy-MM-dd pattern.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // EEEE gives the full weekday name in the default locale. The mapping below shortens only
        // the 星期 forms, and any other name is returned as formatted.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        String week = dateFm.format(date);
        if (week.equals("星期一")) {
            week = "周一";
        } else if (week.equals("星期二")) {
            week = "周二";
        } else if (week.endsWith("星期三")) {
            week = "周三";
        } else if (week.equals("星期四")) {
            week = "周四";
        } else if (week.endsWith("星期五")) {
            week = "周五";
        } else if (week.equals("星期六")) {
            week = "周六";
        } else if (week.endsWith("星期日")) {
            week = "周日";
        }
        return week;
    }


    /**
     * 转换时间成为指定的格式：yyyy-MM-dd
     *
     * @param date 原始时间：Date date=new Date(long time);
     * @return "yyyy-MM-dd"
     */
    public static String getDataYMD(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 得到系统当前时间指定的格式：yyyy-MM-dd
     *
     * @return "yyyy-MM-dd"
     */
    public static String getNowDateYMD() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }


    /**
     * 获取30天以前的日期
     *
     * @return
     */
    public static String getStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries the 30 days back across month and year boundaries.
        calendar.add(Calendar.DATE, -30);
        Date date = calendar.getTime();
        // 设置日期格式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }


    /**
     * 把时间变成 几天几时几分
     *
     * @param lastTime 待办时间
     * @return
     */
    public static String getToDoTime(String lastTime) {
        String timeString;
        try {
            long surplusTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // Date-long date转换
            Date lastDate = sdf.parse(lastTime); // String-Date date转换
            // Seconds from now until lastTime. A moment already past gives a negative value, which
            // getTimeString turns into "已过期". The input has minute precision, as the pattern above
            // requires.
            surplusTime = (lastDate.getTime() - new Date().getTime()) / 1000; // 剩余时间（秒）
            timeString = getTimeString(surplusTime); // 将长date时间变成X天X时X分
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that fails to parse yields an empty result rather than an exception.
            timeString = "";
        }
        return timeString;
    }

    /**
     * 把长date时间变成X天X时X分 待办事项需求
     *
     * @param time long date 的 时间差
     * @return
     */
    public static String getTimeString(long time) {
        String txt;
        if (time >= 0) {
            // For example, 90,061 seconds gives day 1, hour 1 and minute 1, and shows 1天1时1分.
            // Under a day, 3,660 seconds shows 1时1分. Seconds are left out of the text.
            long day = time / (24 * 60 * 60);
            long hour = (time % (24 * 60 * 60)) / (60 * 60);
            long minute = (time % (60 * 60)) / 60;
            long second = time % 60;
            if (day > 0) {
                txt = day + "天" + hour + "时" + minute + "分";
            } else {
                txt = hour + "时" + minute + "分";
            }
        } else {
            txt = "已过期";
        }
        return txt;
    }


    /**
     * 功能描述：弹出PopupWindow时改变背景透明度
     *
     * @param bgAlpha 透明度
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // alpha runs from 0, fully transparent, to 1, opaque, and applies to the whole window.
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日期显示准备好
        // Starts as the current time, so an unparsable string returns now in milliseconds instead
        // of failing.
        Date date = new Date();

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return date.getTime();

    }
}
