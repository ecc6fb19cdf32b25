/*
 * A bottom-anchored dialog that shows price charts for one catalogCode. Each tab sets the interval
 * string in tag and asks BaseApi.kliner for data, with this dialog as the callback. onSuccess
 * reads tag when the response arrives: the "1" interval is drawn as a minute line in
 * MinuteChartView, every other interval as candles in KChartView, and the other chart is hidden.
 * show and dismiss wrap the window in animations, and dismiss holds back the real close until the
 * exit animation has run.
 */
package pelvovex.com.jsyg.view.CustomKlinView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.tifezh.kchartlib.chart.KChartView;
import com.github.tifezh.kchartlib.chart.MinuteChartView;
import com.github.tifezh.kchartlib.chart.formatter.DateFormatter;
import com.github.tifezh.kchartlib.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.widgets.kline.DataHelper;
import pelvovex.com.jsyg.widgets.kline.KChartAdapter;
import pelvovex.com.jsyg.widgets.kline.KLineEntity;
import pelvovex.com.jsyg.widgets.kline.MinuteLineEntity;

/**
 * 底部弹出的K线对话框: 一排周期按钮, "1分"画分时线, 其余画K线. 点外面关闭.
 */
public class BaseBottomView extends Dialog implements View.OnClickListener, DataListener<Object> {

    /**
     * Indexed in the same order as the tabs array, so tab i requests INTERVALS[i]; index 2 is
     * "15", which matches the initial tag.
     */
    private static final String[] INTERVALS = {"1", "5", "15", "30", "1h", "1d"};

    private String catalogCode;
    private String tag = "15";
    private View contentView;
    private TextView[] tabs;
    private KChartView mKChartView;
    private MinuteChartView mMinuteChartView;
    private KChartAdapter mAdapter;
    /**
     * Set while the exit animation runs, so repeated dismiss calls during it start no second
     * animation and no second delayed close.
     */
    private boolean isDismissing;

    public BaseBottomView(Activity ctx, String catalogCode) {
        super(ctx);
        this.catalogCode = catalogCode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_kline, null);
        setContentView(contentView);

        // 贴底, 占满宽度
        Window window = getWindow();
        // A transparent background and zero decor padding let the inflated layout fill the full
        // screen width, flush with the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        tabs = new TextView[]{
                contentView.findViewById(R.id.tv_kline_1),
                contentView.findViewById(R.id.tv_kline_5),
                contentView.findViewById(R.id.tv_kline_15),
                contentView.findViewById(R.id.tv_kline_30),
                contentView.findViewById(R.id.tv_kline_60),
                contentView.findViewById(R.id.tv_kline_day)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        mKChartView = contentView.findViewById(R.id.kchart_view);
        mMinuteChartView = contentView.findViewById(R.id.minuteChartView);

        mAdapter = new KChartAdapter();
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(2);
        mKChartView.setGridColumns(4);
        mKChartView.setScaleEnable(true);

        // Highlights the "15" tab and requests that interval, so data is already loading by the
        // time the dialog is shown.
        selectTab(2);
        BaseApi.kliner(1, catalogCode, tag, this);
    }

    @Override
    public void show() {
        super.show();
        contentView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                AnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /**
     * 先滑出, 动画结束后再真正关闭
     */
    @Override
    public void dismiss() {
        // A dialog that is not on screen has nothing to animate, so it closes at once.
        if (!isShowing()) {
            super.dismiss();
            return;
        }
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        Animation out = AnimationUtils.loadAnimation(getContext(),
                AnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        // Keeps the content at the animation's end position until the window closes, so it does
        // not jump back into view for a frame.
        out.setFillAfter(true);
        contentView.startAnimation(out);
        // isDismissing is cleared before closing, so the close must go through super.dismiss;
        // calling this.dismiss there would start the exit animation again.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDismissing = false;
                BaseBottomView.super.dismiss();
            }
        }, out.getDuration());
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by reference. A click on tab 4 highlights it, stores "1h" in tag and
        // requests that interval.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
                // onSuccess 按 tag 决定画分时线还是K线
                tag = INTERVALS[i];
                BaseApi.kliner(1, catalogCode, tag, this);
            }
        }
    }

    /**
     * Exactly one tab, the one at index, is marked selected and drawn red; all others are reset to
     * grey, so calling it again moves the highlight.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // Unchecked cast: the response for either chart type is read as a list of
        // ExchangeRatePrice.
        List<ExchangeRatePrice> priceList = (List<ExchangeRatePrice>) data;
        if (tag.equals("1")) { // 分时线
            try {
                List<MinuteLineEntity> timeList = new ArrayList<>();
                Date startTime = null;
                Date endTime = null;
                // Every row becomes a minute point, and rows 0 and 99 also supply the end and
                // start times. With fewer than 100 rows, startTime stays null and no start value
                // is set.
                for (int i = 0; i < priceList.size(); i++) {
                    ExchangeRatePrice price = priceList.get(i);
                    // 数据从新到旧: 第0条是结束时间, 第99条是开始时间和起始值
                    if (i == 0) {
                        endTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                    } else if (i == 99) {
                        startTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                        mMinuteChartView.setValueStart(price.getClose());
                    }
                    MinuteLineEntity entity = new MinuteLineEntity();
                    entity.time = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                    entity.price = price.getClose();
                    timeList.add(entity);
                }
                // After reversal the list runs oldest to newest, so timeList.get(0).price passed
                // below is the oldest close.
                Collections.reverse(timeList);

                // An empty response leaves the minute chart's data untouched but still switches
                // that chart into view.
                if (!timeList.isEmpty()) {
                    mMinuteChartView.initData(timeList, startTime, endTime, null, null, timeList.get(0).price);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mKChartView.setVisibility(View.GONE);
            mMinuteChartView.setVisibility(View.VISIBLE);
        } else { // K线
            // Each candle copies open, close, high and low, and its Date is the minute-formatted
            // string from XMGTools.timeMinute.
            List<KLineEntity> kLineData = new ArrayList<>();
            for (int i = 0; i < priceList.size(); i++) {
                ExchangeRatePrice price = priceList.get(i);
                KLineEntity entity = new KLineEntity();
                entity.Open = price.getOpen();
                entity.Close = price.getClose();
                entity.High = price.getHigh();
                entity.Low = price.getLow();
                entity.Date = XMGTools.timeMinute(price.getAddTime());
                kLineData.add(entity);
            }
            // 从旧到新
            Collections.reverse(kLineData);
            // DataHelper.calculate runs over this same list only after it has been given to the
            // adapter and the chart has been refreshed.
            mAdapter.addFooterData(kLineData);
            mKChartView.startAnimation();
            mKChartView.refreshEnd();

            DataHelper.calculate(kLineData);

            mKChartView.setVisibility(View.VISIBLE);
            mMinuteChartView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求失败时图表保留上次的内容
     */
    @Override
    public void onError(int event_tag, String msg) {

    }
}
