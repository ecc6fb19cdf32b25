/*
 * Holds one bar's open, high, low, close and volume set by the caller, plus the indicator fields
 * that DataHelper.calculate writes. The four getters expose the OHLC prices to the chart library
 * through IKLine.
 */
package pelvovex.com.jsyg.widgets.kline;

import com.github.tifezh.kchartlib.chart.entity.IKLine;

/**
 * 一根K线: 开高低收由调用方填写, 指标字段由 DataHelper.calculate 计算
 */
public class KLineEntity implements IKLine {

    /**
     * Kept as display text; the marker beside the field gives its format.
     */
    public String Date; // "HH:mm"
    public float Open;
    public float Close;
    public float High;
    public float Low;
    public float Volume;

    // 均线
    public float MA5Price;
    public float MA10Price;
    public float MA20Price;

    // BOLL
    public float up;
    public float mb;
    public float dn;

    // MACD
    public float dif;
    public float dea;
    /**
     * Twice the gap between dif and dea.
     */
    public float macd;

    // KDJ
    public float k;
    public float d;
    /**
     * Computed as 3K - 2D, so it can fall outside 0..100.
     */
    public float j;

    // RSI
    public float rsi1;
    public float rsi2;
    public float rsi3;

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }
}
