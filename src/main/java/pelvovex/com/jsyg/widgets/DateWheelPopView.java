/*
 * Shows a full-screen popup with up to three cascading wheels and hands the chosen moment to an
 * OnConfirmListener as a Date. The first wheel lists years. The second lists months or days of the
 * year, and the third lists days of the month, a morning/afternoon pair or times, depending on the
 * mode; Month mode hides the third. initData builds the lists in order, and a finished scroll on
 * an earlier wheel rebuilds the later lists and reselects through contain. On confirm,
 * CalculationDate parses the three joined labels back into a Date.
 */
package pelvovex.com.jsyg.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.view.dateWheelView.WheelView;
import pelvovex.com.jsyg.view.dateWheelView.adapter.ListWheelAdapter;
import pelvovex.com.jsyg.view.dateWheelView.listener.OnWheelScrollListener;

public class DateWheelPopView {

    private static DateWheelPopView instance; // 创建时间选择器的对象
    private Context mContext; // 上下文对象

    private OnConfirmListener listener; // 当点击确认按钮返回给监听者
    private Calendar calendar;
    private PopupWindow pop_date;
    private SHDatePickerViewMode model;

    private WheelView dateWheel, hourWheel, minuteWheel; // 日时分
    private TextView btn_cancle, btn_confirm; // 取消 确定
    private ListWheelAdapter dateAdapter, hourAdapter, minuteAdapter;

    /**
     * Static, so getInstance clears both on every call and bounds must be set after it; a null
     * bound means ten years before or after the current year.
     */
    private static Date minDate; // 最小日期
    private static Date maxDate; // 最大日期
    private Date currentDate; // 当前选择的日期
    /**
     * Used only to round the default time, the minDate start and the maxDate end in time mode; the
     * time list itself is stepped by a fixed 15 minutes.
     */
    private int minuteTnterval = 15;

    /**
     * Every label is made and parsed with these default-locale formats, so a label that
     * CalculationDate parses has the same form as the one shown, including the weekday text.
     */
    private SimpleDateFormat sdfm = new SimpleDateFormat("MM");
    private SimpleDateFormat sdfmde = new SimpleDateFormat("MM-dd EEE");
    private SimpleDateFormat sdfymde = new SimpleDateFormat("yyyyMM-dd EEE");
    private SimpleDateFormat sdfhm = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdfym = new SimpleDateFormat("yyyyMM");
    private SimpleDateFormat sdfde = new SimpleDateFormat("dd EEE");
    /**
     * Wheel contents: years; then months (MM) or days (MM-dd EEE); then days (dd EEE), 上午/下午 or
     * HH:mm times. Each init step replaces its list with a new object, so adapters are rebuilt
     * after it.
     */
    private List<String> list_year = new ArrayList<>();
    private List<String> list_hour = new ArrayList<>();
    private List<String> list_minute = new ArrayList<>();

    /**
     * Selected label of each wheel, in the same form as the list entries; CalculationDate joins
     * these three and contain looks them up after a rebuild.
     */
    private String datestr, hourstr, minutestr;

    /**
     * 设置确认监听
     **/
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the one shared instance. Model, currentDate, interval and listener keep their last
     * values, so callers set what they need after this call and before show.
     */
    public static DateWheelPopView getInstance() {
        if (null == instance) {
            instance = new DateWheelPopView();
        }
        minDate = null;
        maxDate = null;
        return instance;
    }

    /**
     * Selects what the second and third wheels hold and which pattern CalculationDate parses with.
     */
    public enum SHDatePickerViewMode {
        SHDatePickerViewModeMonth, // 年月
        SHDatePickerViewModeDate, // 年月日、周
        SHDatePickerViewModeDateAndAm, // 年月日、周、上下午
        SHDatePickerViewModeDateAndTime // 年月日、周、时分
    }

    /**
     * model and currentDate must be set first: model is compared with equals, and currentDate is
     * formatted for the default labels.
     */
    public void show(Context context) {
        mContext = context;

        // 初始化数据
        initData();

        View view = LayoutInflater.from(mContext).inflate(R.layout.date_picker, null);
        dateWheel = view.findViewById(R.id.date_wheelmorning);
        hourWheel = view.findViewById(R.id.morning_wheelmorning);
        minuteWheel = view.findViewById(R.id.minute_wheelmorning);
        btn_cancle = view.findViewById(R.id.bt_wheel_datemorning_cancle);
        btn_confirm = view.findViewById(R.id.bt_wheel_datemorning_confirm);

        // Month mode has no third level; its list stays empty and its label stays "".
        if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeMonth)) {
            minuteWheel.setVisibility(View.GONE);
        } else {
            minuteWheel.setVisibility(View.VISIBLE);
        }

        // One LayoutParams object with weight 1 goes to all three wheels, so they split the row
        // evenly.
        LayoutParams dateLayoutParams = (LayoutParams) dateWheel.getLayoutParams();
        dateLayoutParams.weight = 1;
        dateWheel.setLayoutParams(dateLayoutParams);
        hourWheel.setLayoutParams(dateLayoutParams);
        minuteWheel.setLayoutParams(dateLayoutParams);

        dateAdapter = new ListWheelAdapter(mContext, list_year);
        hourAdapter = new ListWheelAdapter(mContext, list_hour);
        minuteAdapter = new ListWheelAdapter(mContext, list_minute);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCyclic(false);
        // A year missing from the list selects the last year instead.
        dateWheel.setCurrentItem(contain(list_year, datestr, 1));
        dateWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A new year changes the second list (range limits, weekdays), so it is rebuilt
                // first and the old second label is looked up; only then can the third list be
                // built for the new pair.
                datestr = list_year.get(dateWheel.getCurrentItem());
                initTwo(datestr);
                hourAdapter = new ListWheelAdapter(mContext, list_hour);
                hourWheel.setViewAdapter(hourAdapter);
                hourWheel.setCurrentItem(contain(list_hour, hourstr, 2));
                // hourstr is reread from the list because contain matches only MM-dd, so the label
                // takes the new year's weekday; a 02-29 missing in a non-leap year falls back to
                // the list's last day.
                hourstr = list_hour.get(contain(list_hour, hourstr, 2));
                initThree(datestr, hourstr);
                minuteAdapter = new ListWheelAdapter(mContext, list_minute);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(contain(list_minute, minutestr, 3));
                // Guarded because contain returns -1 on the empty third list of Month mode.
                minutestr = contain(list_minute, minutestr, 3) >= 0 ? list_minute.get(contain(
                        list_minute, minutestr, 3)) : "";
            }
        });

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(contain(list_hour, hourstr, 2));
        hourWheel.setCyclic(false);
        hourWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A second-level change keeps the year and only rebuilds the third list.
                hourstr = list_hour.get(hourWheel.getCurrentItem());
                initThree(datestr, hourstr);
                minuteAdapter = new ListWheelAdapter(mContext, list_minute);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(contain(list_minute, minutestr, 3));
                minutestr = contain(list_minute, minutestr, 3) >= 0 ? list_minute.get(contain(
                        list_minute, minutestr, 3)) : "";
            }
        });

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(contain(list_minute, minutestr, 3));
        minuteWheel.setCyclic(false);
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The last wheel feeds no other list, so only its label is stored.
                minutestr = list_minute.get(minuteWheel.getCurrentItem());
            }
        });

        //取消
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                pop_date.dismiss();
            }
        });

        //确定
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the popup closes either way.
                if (listener != null)
                    listener.onConfirm(CalculationDate(datestr, hourstr, minutestr));
                pop_date.dismiss();
            }
        });

        // Full-screen and focusable, so the popup takes input while it is shown.
        pop_date =  new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop_date.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop_date.setAnimationStyle(R.style.anim_push_bottom);
        pop_date.setBackgroundDrawable(new BitmapDrawable());
        pop_date.setTouchable(true);
        pop_date.setOutsideTouchable(true);
        pop_date.setFocusable(true);
        pop_date.update();
        pop_date.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Clearing the strings makes each init step fill in its default from currentDate. A non-empty
     * string would be kept. Each default is then taken as the entry the wheel shows for it, as a
     * finished scroll does, so a default outside the lists is never returned.
     */
    private void initData() {
        datestr = "";
        hourstr = "";
        minutestr = "";

        initOne();
        // If currentDate's year lies outside the range, contain picks the last year.
        datestr = list_year.get(contain(list_year, datestr, 1));
        initTwo(datestr);
        hourstr = list_hour.get(contain(list_hour, hourstr, 2));
        initThree(datestr, hourstr);
        minutestr = contain(list_minute, minutestr, 3) >= 0 ? list_minute.get(contain(list_minute, minutestr, 3)) : "";
    }

    /**
     * Years run from minDate's year to maxDate's year; with no bounds and current year Y that is
     * Y-10 to Y+10, 21 entries. datestr gets currentDate's year, or the current year if it is
     * null.
     */
    private void initOne(){
        int min, max;
        calendar = Calendar.getInstance();
        list_year     = new ArrayList<String>();
        calendar.setTime(minDate == null ? new Date() : minDate);
        min = minDate == null ? Calendar.getInstance().get(Calendar.YEAR) - 10 : calendar.get(Calendar.YEAR);
        calendar.setTime(maxDate == null ? new Date() : maxDate);
        max = maxDate == null ? Calendar.getInstance().get(Calendar.YEAR) + 10 : calendar.get(Calendar.YEAR);
        for (int i = min; i <= max; i++) {
            list_year.add(i + "");
        }

        calendar.setTime(currentDate == null ? new Date() : currentDate);
        datestr = calendar.get(Calendar.YEAR) + "";
    }


    /**
     * Builds the second list for one year from January 1 to December 31, narrowed to minDate's
     * month and day or maxDate's only in those bounds' own years. An empty hourstr takes
     * currentDate's label.
     */
    private void initTwo(String year){
        int minYear, maxYear;
        calendar = Calendar.getInstance();
        list_hour     = new ArrayList<String>();
        calendar.setTime(minDate == null ? new Date() : minDate);
        minYear = minDate == null ? Calendar.getInstance().get(Calendar.YEAR) - 10 : calendar.get(Calendar.YEAR);
        calendar.setTime(maxDate == null ? new Date() : maxDate);
        maxYear = maxDate == null ? Calendar.getInstance().get(Calendar.YEAR) + 10 : calendar.get(Calendar.YEAR);

        Calendar calendar_begin,calendar_end;
        int iyear = Integer.parseInt(year);
        calendar_begin = Calendar.getInstance();
        calendar_end     = Calendar.getInstance();
        calendar_begin.set(iyear, 0, 1);
        calendar_end.set(iyear,11,31);
        // E.g. minDate in month 03 of year Y limits year Y to months 03 through 12 in month modes.
        if (minDate != null && minYear == iyear){
            calendar.setTime(minDate);
            calendar_begin.set(iyear, calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        }
        if (maxDate != null && maxYear == iyear){
            calendar.setTime(maxDate);
            calendar_end.set(iyear,calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        }
        if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeMonth) || model.equals(SHDatePickerViewMode.SHDatePickerViewModeDate)){
            // Months are stepped from the first day, so a late minimum day cannot skip the last month.
            calendar_begin.set(Calendar.DATE, 1);
            while(calendar_begin.getTime().getTime() <= calendar_end.getTime().getTime()){
                list_hour.add(sdfm.format(calendar_begin.getTime()));
                calendar_begin.add(Calendar.MONTH, 1);
            }
            hourstr = (TextUtils.isEmpty(hourstr)) ? sdfm.format(currentDate.getTime()) : hourstr;
        }else if(model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndAm) || model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndTime)){
            while(calendar_begin.getTime().getTime() <= calendar_end.getTime().getTime()){
                list_hour.add(sdfmde.format(calendar_begin.getTime()));
                calendar_begin.add(Calendar.DATE, 1);
            }
            hourstr = (TextUtils.isEmpty(hourstr)) ? sdfmde.format(currentDate.getTime()) : hourstr;
        }
    }

    /**
     * Builds the third list for the chosen year and second label and fills an empty minutestr with
     * a default. Month mode builds nothing. A ParseException is only printed, leaving the list as
     * far as it got.
     */
    private void initThree(String year, String two){
        try {
            list_minute     = new ArrayList<String>();
            calendar = Calendar.getInstance();
            Calendar calendar_begin,calendar_end;
            calendar_begin = Calendar.getInstance();
            calendar_end     = Calendar.getInstance();

            if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDate)){
                // year+two, such as Y plus 03, parses as the first of that month; the list ends on
                // the month's last day unless a bound falls in the same month.
                calendar.setTime(sdfym.parse(year+two));
                calendar_begin.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),1);
                calendar_end.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                if (maxDate != null && sdfym.format(maxDate.getTime()).equals(year+two)){
                    calendar.setTime(maxDate);
                    calendar_end.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                }
                if (minDate != null && sdfym.format(minDate.getTime()).equals(year+two)){
                    calendar.setTime(minDate);
                    calendar_begin.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                }
                while(calendar_begin.getTime().getTime() <= calendar_end.getTime().getTime()){
                    list_minute.add(sdfde.format(calendar_begin.getTime()));
                    calendar_begin.add(Calendar.DATE, 1);
                }
                minutestr = TextUtils.isEmpty(minutestr) ? sdfde.format(currentDate.getTime()) : minutestr;
            }else if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndAm)){
                list_minute.add("上午");
                list_minute.add("下午");
                // The default half follows currentDate: hour 12 or later is afternoon.
                calendar.setTime(currentDate);
                minutestr = TextUtils.isEmpty(minutestr) ? calendar.get(Calendar.HOUR_OF_DAY) >= 12 ? "下午" : "上午" : minutestr;
            }else if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndTime)){
                // year+two is a full day label here, so begin and end become 00:00 and 23:59 of
                // that day.
                calendar.setTime(sdfymde.parse(year+two));
                calendar_begin.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),0,0);
                calendar_end.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),23,59);
                // Every default below is rounded from currentDate, since calendar is switched to a
                // bound only after the matching default is set: rounded down on maxDate's day,
                // otherwise rounded up.
                calendar.setTime(currentDate);
                if (maxDate != null && sdfymde.format(maxDate.getTime()).equals(year + two)){
                    // Rounding down, e.g. 10:37 with interval 15 gives 10:30, so the default does
                    // not pass the clipped end.
                    minutestr = TextUtils.isEmpty(minutestr) ? addZero(calendar.get(Calendar.HOUR_OF_DAY)) + ":"+ addZero(calendar.get(Calendar.MINUTE)/minuteTnterval * minuteTnterval) : minutestr;
                    calendar.setTime(maxDate);
                    calendar_end.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)/minuteTnterval * minuteTnterval);
                }
                if (minDate != null && sdfymde.format(minDate.getTime()).equals(year + two)){
                    minutestr = TextUtils.isEmpty(minutestr) ? addZero(calendar.get(Calendar.HOUR_OF_DAY)) + ":"+ addZero((calendar.get(Calendar.MINUTE) % minuteTnterval) == 0 ? calendar.get(Calendar.MINUTE) : (calendar.get(Calendar.MINUTE)/minuteTnterval + 1) * minuteTnterval) : minutestr;
                    calendar.setTime(minDate);
                    // Rounding up, e.g. 10:07 gives 10:15 and 10:00 stays, so the first entry is
                    // not before minDate; 10:50 gives 10:60.
                    calendar_begin.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),(calendar.get(Calendar.MINUTE) % minuteTnterval) == 0 ? calendar.get(Calendar.MINUTE) : (calendar.get(Calendar.MINUTE)/minuteTnterval + 1) * minuteTnterval);
                }
                minutestr = TextUtils.isEmpty(minutestr) ? addZero(calendar.get(Calendar.HOUR_OF_DAY)) + ":"+ addZero((calendar.get(Calendar.MINUTE) % minuteTnterval) == 0 ? calendar.get(Calendar.MINUTE) : (calendar.get(Calendar.MINUTE)/minuteTnterval + 1) * minuteTnterval) : minutestr;

                while(calendar_begin.getTime().getTime() <= calendar_end.getTime().getTime()){
                    list_minute.add(sdfhm.format(calendar_begin.getTime()));
                    // With 15-minute steps a full day gives 00:00 to 23:45, 96 entries, since
                    // 24:00 is past the 23:59 end.
                    calendar_begin.add(Calendar.MINUTE, 15);
                }
                //将23:59加入到list
                if (calendar_end.get(Calendar.HOUR_OF_DAY) == 23 && calendar_end.get(Calendar.MINUTE) == 59) {
                    // Makes 23:59 the 97th entry of a day whose end was not clipped.
                    list_minute.add("23:59");
                }
                //如果用户设置的时间是23:60，则变为23:59
                if (minutestr.equals("23:60")) {
                    // Rounding 23:50 up gives 23:60; mapping it to 23:59 selects the extra last
                    // entry instead of rolling into the next day.
                    minutestr = "23:59";
                }
                // Lenient parsing normalizes the other overflows, e.g. 10:60 becomes 11:00, and
                // the format adds padding.
                minutestr = sdfhm.format(sdfhm.parse(minutestr));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认按钮时间的计算
     */
    private Date CalculationDate(String one, String two, String three){
        // Stays the current time if parsing fails or no branch matches. The labels are joined
        // without separators, e.g. Date mode Y + 03 + "15 Fri" fits yyyyMMdd EEE.
        Date date = new Date();
        SimpleDateFormat dateFormat;
        try {
             if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeMonth)){
                // three is "" in this mode, so the result is the first day of the chosen month.
                date = sdfym.parse(one+two+three);
            }else if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDate)){
                dateFormat = new SimpleDateFormat("yyyyMMdd EEE");
                date = dateFormat.parse(one+two+three);
            }else if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndAm)){
                // Morning maps to 11:59 and afternoon to 12:01 of the chosen day.
                if (three.equals("上午")){
                    date = new SimpleDateFormat("yyyyMM-dd EEEHH:mm").parse(one+two+"11:59");
                }else {
                    date = new SimpleDateFormat("yyyyMM-dd EEEHH:mm").parse(one+two+"12:01");
                }
            } else if (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndTime)){
                date = new SimpleDateFormat("yyyyMM-dd EEEHH:mm").parse(one+two+three);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //mode 1 代表 第一级联 2代表第二级联 3代表第三级联
    private int contain(List<String> list, String str, int mode){
        // Day labels in Date mode match on dd and second-level labels in the day modes on MM-dd,
        // because the weekday part changes with month or year; e.g. day 31 in a 30-day month finds
        // nothing and falls back.
        if (mode == 3 && model.equals(SHDatePickerViewMode.SHDatePickerViewModeDate)){
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).startsWith(str.substring(0,2))){
                    return i;
                }
            }
        }else if (mode == 2
                && (model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndTime)
                        || model.equals(SHDatePickerViewMode.SHDatePickerViewModeDateAndAm))){
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).startsWith(str.substring(0,5))){
                    return i;
                }
            }
        }
        else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(str)){
                    return i;
                }
            }
        }
        // The fallback is the last entry, which keeps a selection that a shorter list no longer
        // has at the list's end; an empty list gives -1.
        return list.size()-1;
    }

    private String addZero(int number) {
        // Pads to two digits, e.g. 5 gives 05; 60 stays 60.
        return String.format("%02d", number);
    }

    public SHDatePickerViewMode getModel() {
        return model;
    }

    /**
     * All list building, matching and parsing branch on this, so it must be set before show.
     */
    public void setModel(SHDatePickerViewMode model) {
        this.model = model;
    }

    public Date getMinDate() {
        return minDate;
    }

    /**
     * Writes the static field, which the next getInstance clears.
     */
    public void setMinDate(Date minDate) {
        DateWheelPopView.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        DateWheelPopView.maxDate = maxDate;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    /**
     * Supplies the default labels of the second and third wheels in show.
     */
    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public int getMinuteTnterval() {
        return minuteTnterval;
    }

    /**
     * Must be non-zero: time-mode rounding divides by it.
     */
    public void setMinuteTnterval(int minuteTnterval) {
        this.minuteTnterval = minuteTnterval;
    }

    /**
     * Gets the Date from CalculationDate when confirm is pressed.
     */
    public interface OnConfirmListener {

        void onConfirm(Date selectTime);

    }
}
