package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static localserver.LocalServer.ok;

/**
 * Quotes: one price per minute for each quoted catalog code over the last 100 days (a random walk from its seed price),
 * moving on at every exchange-rate call; K-line candles and the minute line are computed from that series.
 */
public class Quotes {
    private static final long MINUTE = 60_000L;
    private static final int DAYS = 100;

    private final Map<String, double[]> series = new HashMap<>();
    private final Map<String, Map<String, Object>> seeds = new LinkedHashMap<>();
    private final Random random = new Random(7);
    private long lastMinute;

    static Quotes register(LocalServer s) {
        Quotes q = new Quotes(s);
        s.route("/shop/api/data/getData.json", req -> ok(q.rates()));
        s.route("/shop/api/data/getKData.json", req -> ok(q.kline(req.get("catalogCode"), req.get("interval"), req.getInt("rows", 100))));
        return q;
    }

    /** The current price of a quoted code (0 when it has no quotes). */
    public synchronized double current(String code) {
        double[] p = series.get(code);
        return p == null ? 0 : p[p.length - 1];
    }

    private Quotes(LocalServer s) {
        lastMinute = System.currentTimeMillis() / MINUTE;
        for (Map<String, Object> q : s.list("quotes")) {
            String code = (String) q.get("code");
            seeds.put(code, q);
            double step = (Double) q.get("step");
            double[] p = new double[DAYS * 1440];
            Random r = new Random(code.hashCode());
            p[p.length - 1] = (Double) q.get("base");
            for (int i = p.length - 2; i >= 0; i--) {
                p[i] = Math.max(step, p[i + 1] + step * r.nextGaussian() * 0.3);
            }
            series.put(code, p);
        }
    }

    /** The current quote of every code; each call moves the prices one step. */
    private synchronized List<Object> rates() {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : series.entrySet()) {
            double[] p = e.getValue();
            long minute = now / MINUTE;
            int shift = (int) Math.min(p.length, minute - lastMinute);
            if (shift > 0) {
                System.arraycopy(p, shift, p, 0, p.length - shift);
                for (int i = p.length - shift; i < p.length; i++) {
                    p[i] = p[i - 1];
                }
            }
            double step = (Double) seeds.get(e.getKey()).get("step");
            p[p.length - 1] = round(Math.max(step, p[p.length - 1] + step * random.nextGaussian() * 0.5));
            int dayStart = p.length - 1 - (int) (minute % 1440);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", e.getKey());
            m.put("name", seeds.get(e.getKey()).get("name"));
            m.put("price", p[p.length - 1]);
            m.put("open", round(p[dayStart]));
            m.put("close", round(p[Math.max(0, dayStart - 1)]));
            double hi = p[dayStart], lo = p[dayStart];
            for (int i = dayStart; i < p.length; i++) {
                hi = Math.max(hi, p[i]);
                lo = Math.min(lo, p[i]);
            }
            m.put("high", round(hi));
            m.put("low", round(lo));
            m.put("updateTime", now);
            m.put("addTime", now);
            list.add(m);
        }
        lastMinute = now / MINUTE;
        return list;
    }

    /** rows candles of interval (1, 5, 15, 30, 1h, 1d minutes), newest first; interval 1 is the minute line. */
    private synchronized List<Object> kline(String code, String interval, int rows) {
        List<Object> list = new ArrayList<>();
        double[] p = series.get(code);
        if (p == null) {
            return list;
        }
        int minutes = interval.equals("1h") ? 60 : interval.equals("1d") ? 1440 : Integer.parseInt(interval);
        long end = lastMinute * MINUTE;
        for (int k = 0; k < rows && (k + 1) * minutes <= p.length; k++) {
            int last = p.length - 1 - k * minutes;
            int first = last - minutes + 1;
            double hi = p[first], lo = p[first];
            for (int i = first; i <= last; i++) {
                hi = Math.max(hi, p[i]);
                lo = Math.min(lo, p[i]);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("open", round(p[first]));
            m.put("close", round(p[last]));
            m.put("high", round(hi));
            m.put("low", round(lo));
            m.put("price", round(p[last]));
            m.put("addTime", end - (long) k * minutes * MINUTE);
            m.put("updateTime", end - (long) k * minutes * MINUTE);
            list.add(m);
        }
        return list;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
