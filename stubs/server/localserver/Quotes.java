package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/**
 * Quotes: one price per minute for each quoted catalog code over the last 100 days (a random walk from its seed price),
 * moving on at every exchange-rate call; K-line candles and the minute line are computed from that series.
 * Also what the order-goods pages show beside them (seed "orderGoodsPages"): the order goods of the quoted codes,
 * the exclusive recommendations and the four-day economic calendar of the portal.
 */
public class Quotes {
    private static final long MINUTE = 60_000L;
    private static final int DAYS = 100;
    /** The path of the exclusive recommendations. */
    public static final String NEWS = "/shop/api/other/getPjdjList.json";

    private final Map<String, double[]> series = new HashMap<>();
    private final Map<String, Map<String, Object>> seeds = new LinkedHashMap<>();
    private final Random random = new Random(7);
    private long lastMinute;
    private final LocalServer s;
    private List<Map<String, Object>> exclusives;

    @SuppressWarnings("unchecked")
    static Quotes register(LocalServer s) {
        Quotes q = new Quotes(s);
        s.route("/shop/api/data/getData.json", req -> ok(q.rates()));
        s.route("/shop/api/data/getKData.json", req -> {
            if (!q.series.containsKey(req.get("catalogCode"))) {
                return fail("该品种暂无行情");
            }
            return ok(q.kline(req.get("catalogCode"), req.get("interval"), req.getInt("rows", 100)));
        });
        Map<String, Object> pages = s.seedMap("orderGoodsPages");
        addOrderGoods(s, (Map<String, Object>) pages.get("goods"));
        q.exclusives = (List<Map<String, Object>>) pages.get("exclusives");
        s.route(NEWS, q::news);
        List<Map<String, Object>> events = (List<Map<String, Object>>) pages.get("calendar");
        s.route("/portal/htcj/calendar", req -> calendar(events, System.currentTimeMillis()));
        return q;
    }

    /** The current price of a quoted code (0 when it has no quotes). */
    public synchronized double current(String code) {
        double[] p = series.get(code);
        return p == null ? 0 : p[p.length - 1];
    }

    private Quotes(LocalServer s) {
        this.s = s;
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

    /** The order goods (sign 1) of the 定制 category: a run of items priced by a quoted code, as the goods lists read them. */
    private static void addOrderGoods(LocalServer s, Map<String, Object> run) {
        int count = ((Number) run.get("count")).intValue();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> g = new LinkedHashMap<>(run);
            g.remove("count");
            g.put("id", run.get("catalogId") + String.format("%02d", i));
            g.put("name", String.format((String) run.get("name"), i * 10));
            g.put("price", (Double) run.get("price") * i);
            g.put("sales", (double) i);
            g.put("flags", new ArrayList<Object>());
            s.list("goods").add(g);
        }
    }

    /** The exclusive recommendations (getPjdjList), newest first, each with its picture and its article page. */
    public Map<String, Object> news(LocalServer.Req req) {
        List<Map<String, Object>> sorted = new ArrayList<>(exclusives);
        sorted.sort(Comparator.comparing((Map<String, Object> e) -> (String) e.get("publishTime")).reversed());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : sorted) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("title", e.get("title"));
            v.put("sign", e.get("sign"));
            v.put("publisher", e.get("publisher"));
            v.put("publishTime", e.get("publishTime"));
            v.put("headImgUrl", s.imageUrl((String) e.get("image")));
            v.put("href", s.pageUrl((String) e.get("page")));
            list.add(v);
        }
        return ok(list);
    }

    /**
     * The calendar of today and the next three days: date0..date3 ("MM-dd"), week0..week3 ("周一".."周日"), and under each
     * date its events by time. An event's actual value is known only once its time has passed ("--" before).
     */
    private static Map<String, Object> calendar(List<Map<String, Object>> events, long now) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Map<String, Object> answer = new LinkedHashMap<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        String nowTime = new SimpleDateFormat("HH:mm").format(day.getTime());
        for (int d = 0; d < 4; d++) {
            String date = new SimpleDateFormat("MM-dd").format(day.getTime());
            answer.put("date" + d, date);
            answer.put("week" + d, weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> e : events) {
                if (((Number) e.get("day")).intValue() == d) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("content", e.get("content"));
                    row.put("time", e.get("time"));
                    row.put("qz", e.get("qz"));
                    row.put("yqz", e.get("yqz"));
                    boolean past = d == 0 && ((String) e.get("time")).compareTo(nowTime) <= 0;
                    row.put("sjz", past ? e.get("sjz") : "--");
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("time")));
            answer.put(date, rows);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return answer;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
