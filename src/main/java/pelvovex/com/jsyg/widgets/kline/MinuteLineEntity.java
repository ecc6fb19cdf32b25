/*
 * Holds one point of an intraday price line and exposes its price and time to the chart library
 * through IMinuteLine.
 */
package pelvovex.com.jsyg.widgets.kline;

import com.github.tifezh.kchartlib.chart.entity.IMinuteLine;

import java.util.Date;

/**
 * 分时线上的一个点
 */
public class MinuteLineEntity implements IMinuteLine {

    public Date time;
    public float price;

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public Date getDate() {
        return time;
    }
}
