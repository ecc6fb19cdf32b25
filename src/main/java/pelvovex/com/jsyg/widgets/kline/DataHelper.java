/*
 * Fills each entry's indicator fields from its close, high and low prices through five passes.
 * Each pass reads only price fields and writes its own fields, so the passes do not depend on one
 * another. MACD, KDJ and RSI carry smoothed state from bar to bar, so their results depend on the
 * list order and on where the list starts.
 */
package pelvovex.com.jsyg.widgets.kline;

import java.util.List;

/**
 * 计算K线指标, 结果直接写入每个 KLineEntity. 列表按时间从旧到新排列.
 * 数据不足一个周期的前几根, 均线和 BOLL 按已有的根数计算.
 */
public class DataHelper {

    public static void calculate(List<KLineEntity> data) {
        calculateMA(data);
        calculateBOLL(data);
        calculateMACD(data);
        calculateKDJ(data);
        calculateRSI(data);
    }

    /**
     * MA5 / MA10 / MA20 of close
     */
    private static void calculateMA(List<KLineEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            // For example, at i = 2, MA5 averages only the 3 closes available.
            e.MA5Price = average(data, i, 5);
            e.MA10Price = average(data, i, 10);
            e.MA20Price = average(data, i, 20);
        }
    }

    /**
     * BOLL(20, 2): mb = MA20, up/dn = mb ± 2 × standard deviation of the closes in the window
     */
    private static void calculateBOLL(List<KLineEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            int start = Math.max(0, i - 19);
            // For example, at i = 4, start is 0 and n is 5, matching the bars that average uses
            // for mb.
            int n = i - start + 1;
            float mb = average(data, i, 20);
            double sum = 0;
            for (int m = start; m <= i; m++) {
                double diff = data.get(m).Close - mb;
                sum += diff * diff;
            }
            // Divides by n rather than n-1, which gives the population standard deviation of the
            // window.
            float md = (float) Math.sqrt(sum / n);
            e.mb = mb;
            e.up = mb + 2 * md;
            e.dn = mb - 2 * md;
        }
    }

    /**
     * MACD(12, 26, 9): dif = EMA12 - EMA26, dea = EMA9 of dif, macd = (dif - dea) × 2
     */
    private static void calculateMACD(List<KLineEntity> data) {
        float ema12 = 0;
        float ema26 = 0;
        float dea = 0;
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            float close = e.Close;
            if (i == 0) {
                // The first bar seeds both EMAs with its own close, so dif and dea start at 0.
                ema12 = close;
                ema26 = close;
                dea = 0;
            } else {
                // Weights 2/13 and 2/27 follow 2/(N+1) for N = 12 and N = 26.
                ema12 = ema12 * 11f / 13f + close * 2f / 13f;
                ema26 = ema26 * 25f / 27f + close * 2f / 27f;
            }
            float dif = ema12 - ema26;
            // DEA uses the weight 2/10, which is 2/(9+1).
            dea = i == 0 ? 0 : dea * 8f / 10f + dif * 2f / 10f;
            e.dif = dif;
            e.dea = dea;
            e.macd = (dif - dea) * 2f;
        }
    }

    /**
     * KDJ(9, 3, 3): RSV over the last 9 bars, K and D start at 50, J = 3K - 2D
     */
    private static void calculateKDJ(List<KLineEntity> data) {
        // K and D start at 50 before the first bar and carry forward across the whole list.
        float k = 50;
        float d = 50;
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            // Covers the last 9 bars, or fewer at the start of the list.
            int start = Math.max(0, i - 8);
            float high = data.get(start).High;
            float low = data.get(start).Low;
            for (int m = start + 1; m <= i; m++) {
                high = Math.max(high, data.get(m).High);
                low = Math.min(low, data.get(m).Low);
            }
            // 区间最高等于最低时没有波动, RSV 取 50 (不偏不倚)
            float rsv = high == low ? 50f : (e.Close - low) / (high - low) * 100f;
            // For example, on the first bar with RSV 80, K = 33.33 + 26.67 = 60, D = 33.33 + 20 =
            // 53.33, and J = 180 - 106.67 = 73.33.
            k = k * 2f / 3f + rsv / 3f;
            d = d * 2f / 3f + k / 3f;
            e.k = k;
            e.d = d;
            e.j = 3f * k - 2f * d;
        }
    }

    /**
     * RSI(6, 12, 24), Wilder's smoothing of gains and losses
     */
    private static void calculateRSI(List<KLineEntity> data) {
        // One running average of gains and one of losses for each period, all starting at 0.
        float[] gain = new float[3];
        float[] loss = new float[3];
        int[] periods = {6, 12, 24};
        for (int i = 0; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            float change = i == 0 ? 0 : e.Close - data.get(i - 1).Close;
            float[] rsi = new float[3];
            for (int p = 0; p < 3; p++) {
                int n = periods[p];
                // new = (old × (n-1) + current) / n; for example, with n = 6, old 0 and a gain of
                // 3, the result is 0.5.
                gain[p] = (gain[p] * (n - 1) + Math.max(change, 0)) / n;
                loss[p] = (loss[p] * (n - 1) + Math.max(-change, 0)) / n;
                // Reports 0 while there has been no movement at all, which includes the first bar.
                rsi[p] = gain[p] + loss[p] == 0 ? 0 : gain[p] / (gain[p] + loss[p]) * 100f;
            }
            e.rsi1 = rsi[0];
            e.rsi2 = rsi[1];
            e.rsi3 = rsi[2];
        }
    }

    /**
     * Average close of the n bars ending at index i (fewer at the start of the list).
     */
    private static float average(List<KLineEntity> data, int i, int n) {
        // For example, i = 2 with n = 5 gives start 0 and divides by 3.
        int start = Math.max(0, i - n + 1);
        float sum = 0;
        for (int m = start; m <= i; m++) {
            sum += data.get(m).Close;
        }
        return sum / (i - start + 1);
    }
}
