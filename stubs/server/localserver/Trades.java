package localserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/**
 * Order positions (定购): open, watch, limit, close, history. A user's open positions are kept in "trades", the closed
 * ones in "closedTrades", each as PreOrderBean reads it.
 * <p>
 * The rules, as the order and position screens show them:
 * <ul>
 * <li>opening takes the order price (priceDg × stock) and the fee (priceSxf × stock) from the balance; a discount
 * coupon (one per hand, all of one discount, tenths) lowers the fee to fee × discount / 10; a cash coupon (one hand
 * only) pays the whole order, as CustomerGoodsActivity shows it (定购费, 手续费 and total 0.00);</li>
 * <li>profit/loss = createStock × priceFdyk × (current − createPrice) for tradeType 1 (rise) and the negative of it
 * for tradeType 2 (fall), as PreOrderDetialActivity and the list rows show it; a loss is never more than the order
 * price;</li>
 * <li>closing pays back what the order held from the balance (znPriceTotal) plus the profit/loss, never below 0.</li>
 * </ul>
 * payType 1 is the balance and 2 a cash coupon (PreOrderDetialActivity and HisCustomeDetialActivity both read so);
 * endType 2 is a manual close.
 */
class Trades {

    static void register(LocalServer s) {
        s.route("/shop/api/order/createTrade.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> g = s.goods(req.get("goodsId"));
            if (g == null || num(g, "priceDg") <= 0) {
                return fail("该商品不能定购");
            }
            int stock = req.getInt("stock", 0);
            int tradeType = req.getInt("tradeType", 0);
            double topRate = rate(req.get("topRate"));
            double lowRate = rate(req.get("lowRate"));
            if (stock < 1 || stock > num(g, "maxStock")) {
                return fail("定购数量超出范围");
            }
            if (tradeType != 1 && tradeType != 2) {
                return fail("请选择看涨或看跌");
            }
            if (!within(topRate, num(g, "maxTopRate")) || !within(lowRate, num(g, "maxLowRate"))) {
                return fail("止盈止损超出范围");
            }
            double current = s.quotes.current((String) g.get("catalogCode"));
            if (current <= 0) {
                return fail("暂无行情");
            }
            double price = num(g, "priceDg") * stock;
            double fee = num(g, "priceSxf") * stock;
            int payType = 1;
            double discount = 0;
            synchronized (user) {
                List<Map<String, Object>> coupons = new ArrayList<>();
                if ("1".equals(req.get("useCouponFlag"))) {
                    for (String id : req.get("couponIds").split(",")) {
                        Map<String, Object> c = find(Coupons.of(s, user), id.trim());
                        if (c == null || num(c, "status") != 0 || coupons.contains(c)
                                || num(c, "tradeSign") != 0 && num(c, "tradeSign") != num(g, "priceDg")) {
                            return fail("优惠券不可用");
                        }
                        coupons.add(c);
                    }
                    Map<String, Object> first = coupons.get(0);
                    if (num(first, "type") != 1) {
                        if (coupons.size() != 1 || stock != 1) {
                            return fail("手数大于1手不能使用代金券");
                        }
                        payType = 2;
                        price = 0;
                        fee = 0;
                    } else {
                        for (Map<String, Object> c : coupons) {
                            if (num(c, "type") != 1 || num(c, "discount") != num(first, "discount")) {
                                return fail("只能选择同一类型的打折券");
                            }
                        }
                        if (coupons.size() != stock) {
                            return fail("打折券数量与手数不符");
                        }
                        discount = num(first, "discount");
                        fee = fee * discount / 10;
                    }
                }
                price = round(price);
                fee = round(fee);
                if (Double.parseDouble((String) user.get("balanceYes")) < price + fee) {
                    return fail("余额不足");
                }
                for (Map<String, Object> c : coupons) {
                    c.put("status", 1);
                }
                long now = System.currentTimeMillis() / 1000;
                String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + s.newId();
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", s.newId());
                t.put("goodsId", g.get("id"));
                t.put("goodsName", g.get("name"));
                t.put("goodsHeadImgUrl", s.imageUrl("goods_" + g.get("id")));
                t.put("catalogName", g.get("catalogName"));
                t.put("catalogCode", g.get("catalogCode"));
                t.put("tradeType", tradeType);
                t.put("createStock", stock);
                t.put("totalPriceDg", round(num(g, "priceDg") * stock));
                t.put("totalPriceSxf", fee);
                t.put("priceFdyk", num(g, "priceFdyk"));
                t.put("znPriceTotal", price);
                t.put("priceYk", 0.0);
                t.put("createPrice", current);
                t.put("endPrice", 0.0);
                t.put("topRate", topRate);
                t.put("lowRate", lowRate);
                t.put("orderNum", orderNum);
                t.put("createTime", String.valueOf(now));
                t.put("endTime", String.valueOf(validUntil(now, (int) num(g, "validityType"))));
                t.put("endType", 0);
                t.put("payType", payType);
                t.put("ticketDiscount", discount / 10);
                t.put("maxTopRate", num(g, "maxTopRate"));
                t.put("maxLowRate", num(g, "maxLowRate"));
                if (price + fee > 0) {
                    s.money(user, -(price + fee), "定购", orderNum);
                }
                s.userList(user, "trades").add(0, t);
            }
            return ok(new ArrayList<>());
        });
        s.route("/shop/api/order/queryTradeList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : s.userList(user, "trades")) {
                Map<String, Object> v = new LinkedHashMap<>(t);
                v.put("priceYk", profit(t, s.quotes.current((String) t.get("catalogCode"))));
                list.add(v);
            }
            return ok(list);
        });
        s.route("/shop/api/order/updateTrade.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> t = find(s.userList(user, "trades"), req.get("tradeId"));
            if (t == null) {
                return fail("该定购单已平仓");
            }
            double topRate = rate(req.get("topRate"));
            double lowRate = rate(req.get("lowRate"));
            if (!within(topRate, num(t, "maxTopRate")) || !within(lowRate, num(t, "maxLowRate"))) {
                return fail("止盈止损超出范围");
            }
            t.put("topRate", topRate);
            t.put("lowRate", lowRate);
            return ok(new ArrayList<>());
        });
        s.route("/shop/api/order/endTrade.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            synchronized (user) {
                Map<String, Object> t = find(s.userList(user, "trades"), req.get("tradeId"));
                if (t == null) {
                    return fail("该定购单已平仓");
                }
                close(s, user, t);
            }
            return ok(new ArrayList<>());
        });
        s.route("/shop/api/order/endAllTrade.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            synchronized (user) {
                if (s.userList(user, "trades").isEmpty()) {
                    return fail("暂无可平仓的定购单");
                }
                for (Map<String, Object> t : s.userList(user, "trades")) {
                    close(s, user, t);
                }
            }
            return ok(new ArrayList<>());
        });
        // data {dataList, totalCount, totalYinKui}, closed between the two dates (yyyy-MM-dd, both included)
        s.route("/shop/api/order/queryEndTradeList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            long from = day(req.get("startTime"), 0);
            long to = day(req.get("endTime"), Long.MAX_VALUE - 86400) + 86400;
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> t : s.userList(user, "closedTrades")) {
                long end = Long.parseLong((String) t.get("endTime"));
                if (end >= from && end < to) {
                    list.add(t);
                    total += num(t, "priceYk");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dataList", Shop.page(list, req));
            data.put("totalCount", list.size());
            data.put("totalYinKui", String.format(java.util.Locale.US, "%.2f", total));
            return ok(data);
        });
    }

    /** Settles a position at the current quote: pays back what it held plus the profit/loss, moves it to the history. */
    private static void close(LocalServer s, Map<String, Object> user, Map<String, Object> t) {
        double current = s.quotes.current((String) t.get("catalogCode"));
        double yk = Math.max(profit(t, current), -num(t, "totalPriceDg"));
        double back = round(Math.max(0, num(t, "znPriceTotal") + yk));
        s.userList(user, "trades").remove(t);
        t.put("priceYk", yk);
        t.put("endPrice", current);
        t.put("endTime", String.valueOf(System.currentTimeMillis() / 1000));
        t.put("endType", 2);
        s.userList(user, "closedTrades").add(0, t);
        if (back > 0) {
            s.money(user, back, "平仓", (String) t.get("orderNum"));
        }
    }

    /** createStock × priceFdyk × (current − createPrice), the other way round for a fall (tradeType 2). */
    static double profit(Map<String, Object> t, double current) {
        double yk = num(t, "createStock") * num(t, "priceFdyk") * (current - num(t, "createPrice"));
        return round(num(t, "tradeType") == 1 ? yk : -yk);
    }

    /** The end of the goods' validity: the end of the day (1), a week (2), or long-term. */
    private static long validUntil(long now, int validityType) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now * 1000);
        if (validityType == 1) {
            c.set(java.util.Calendar.HOUR_OF_DAY, 23);
            c.set(java.util.Calendar.MINUTE, 59);
            c.set(java.util.Calendar.SECOND, 59);
        } else {
            c.add(java.util.Calendar.DAY_OF_MONTH, validityType == 2 ? 7 : 3650);
        }
        return c.getTimeInMillis() / 1000;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** A rate as the app sends it (a Java float string, e.g. "0.3"); -1 when it is not a number. */
    private static double rate(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean within(double rate, double max) {
        return rate >= 0 && rate <= max + 1e-6;
    }

    /** Epoch seconds at the start of a yyyy-MM-dd day; def when it is empty or not a date. */
    private static long day(String date, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return def;
        }
    }

    static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
