package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/**
 * Cart, delivery addresses, pre-orders and shop orders (checkout, my orders, logistics), and the open server's global
 * recommendations. A user's lists: "cart" rows {id, goodsId, stock} (written by joinCar), "addresses" (one default, flag
 * 1), "orders" (one goods line each; status 1 awaiting shipment, 2 shipped, 3 done, 4 cancelled).
 */
class Orders {

    /** Shipping per goods line, and the tariff rate on goods from abroad. */
    static final double SHIPPING = 10.0;
    static final double TARIFF_RATE = 0.1;

    static void register(LocalServer s) {
        s.route("/shop/api/goods/getUserCarList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> row : s.userList(user, "cart")) {
                Map<String, Object> g = s.goods((String) row.get("goodsId"));
                if (g == null) {
                    continue;
                }
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", row.get("id"));
                v.put("goodsId", g.get("id"));
                v.put("goodsName", g.get("name"));
                v.put("goodsHeadImgUrl", Shop.goodsView(s, g).get("headImgUrl"));
                v.put("price", g.get("price"));
                v.put("stock", row.get("stock"));
                list.add(v);
            }
            return ok(list);
        });
        s.route("/shop/api/goods/removeCar.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> row = find(s.userList(user, "cart"), req.get("carId"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            s.userList(user, "cart").remove(row);
            return ok(null);
        });

        // ---- addresses ----
        s.route("/shop/api/user/getUserAddrList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : s.userList(user, "addresses")) {
                if (!"1".equals(req.get("flag")) || Integer.valueOf(1).equals(a.get("flag"))) {
                    list.add(a);
                }
            }
            return ok(list);
        });
        s.route("/shop/api/user/addNewAddr.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", s.newId());
            return saveAddress(s, user, a, req);
        });
        s.route("/shop/api/user/updateAddr.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> a = find(s.userList(user, "addresses"), req.get("id"));
            return a == null ? fail("地址不存在") : saveAddress(s, user, a, req);
        });
        s.route("/shop/api/user/delAddr.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> a = find(s.userList(user, "addresses"), req.get("addrId"));
            if (a == null) {
                return fail("地址不存在");
            }
            s.userList(user, "addresses").remove(a);
            return ok(null);
        });

        // ---- checkout ----
        s.route("/shop/api/order/preCreateOrder.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<String> goodsIds = new ArrayList<>();
            List<String> stocks = new ArrayList<>();
            for (String id : req.get("userCarIds").split(",")) {
                Map<String, Object> row = find(s.userList(user, "cart"), id);
                if (row == null) {
                    return fail("购物车中没有该商品");
                }
                goodsIds.add((String) row.get("goodsId"));
                stocks.add(Shop.num(row.get("stock")));
            }
            return price(s, goodsIds, stocks);
        });
        s.route("/shop/api/order/createOrder.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> addr = find(s.userList(user, "addresses"), req.get("addrId"));
            if (addr == null) {
                return fail("请选择收货地址");
            }
            List<String> goodsIds = Arrays.asList(req.get("goodsIdStr").split(","));
            List<String> stocks = Arrays.asList(req.get("stockStr").split(","));
            Map<String, Object> priced = price(s, goodsIds, stocks);
            if (!Integer.valueOf(1).equals(priced.get("code"))) {
                return priced;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> bean = (Map<String, Object>) priced.get("data");
            synchronized (s) {
                if (Double.parseDouble((String) user.get("balanceYes")) < Double.parseDouble((String) bean.get("totalPrice"))) {
                    return fail("余额不足");
                }
                // one order per goods line, each paid from the balance
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> lines = (List<Map<String, Object>>) bean.get("dataList");
                for (Map<String, Object> line : lines) {
                    Map<String, Object> g = s.goods((String) line.get("id"));
                    double sp = Double.parseDouble((String) line.get("price")) * (Integer) line.get("stock");
                    double yf = Double.parseDouble((String) line.get("priceYf"));
                    double gs = Double.parseDouble((String) line.get("priceGs"));
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", s.newId());
                    o.put("orderNum", "SO" + System.currentTimeMillis() + o.get("id"));
                    o.put("goodsId", g.get("id"));
                    o.put("goodsName", g.get("name"));
                    o.put("goodsHeadImgUrl", line.get("headImgUrl"));
                    o.put("status", 1);
                    o.put("totalStock", line.get("stock"));
                    o.put("totalPriceSp", round(sp));
                    o.put("totalPriceYf", round(yf));
                    o.put("totalPriceGs", round(gs));
                    o.put("totalPrice", money(sp + yf + gs));
                    o.put("realName", addr.get("name"));
                    o.put("phone", addr.get("phone"));
                    o.put("addr", "" + addr.get("province") + addr.get("city") + addr.get("area") + addr.get("addr"));
                    s.money(user, -Double.parseDouble((String) o.get("totalPrice")), "购物", (String) o.get("orderNum"));
                    s.userList(user, "orders").add(0, o);
                    // the bought goods leave the cart
                    for (Map<String, Object> row : s.userList(user, "cart")) {
                        if (g.get("id").equals(row.get("goodsId"))) {
                            s.userList(user, "cart").remove(row);
                        }
                    }
                }
            }
            return ok(bean);
        });

        // ---- my orders ----
        s.route("/shop/api/order/queryOrderList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : s.userList(user, "orders")) {
                if (req.get("status").isEmpty() || req.get("status").equals(String.valueOf(status(o)))) {
                    list.add(o);
                }
            }
            return ok(Shop.page(list, req));
        });
        s.route("/shop/api/order/cancelOrder.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> o = find(s.userList(user, "orders"), req.get("orderId"));
            synchronized (s) {
                if (o == null || status(o) != 1) {
                    return fail("该订单不能取消");
                }
                o.put("status", 4);
                // the paid amount goes back to the balance
                s.money(user, Double.parseDouble((String) o.get("totalPrice")), "退款", (String) o.get("orderNum"));
            }
            return ok(null);
        });
        s.route("/shop/api/order/sh_order.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> o = find(s.userList(user, "orders"), req.get("orderId"));
            synchronized (s) {
                if (o == null || status(o) != 2) {
                    return fail("该订单未发货");
                }
                o.put("status", 3);
            }
            return ok(null);
        });
        s.route("/shop/api/order/show_orderTrack.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> o = find(s.userList(user, "orders"), req.get("orderId"));
            if (o == null || status(o) == 1 || status(o) == 4) {
                return fail("该订单暂无物流信息");
            }
            return ok(s.pageUrl("track_" + o.get("orderNum")));
        });

        // ---- the open server's global recommendations (seed "globalRecommend": goods ids), at most the path's count ----
        s.route("/open/api/recommand/sku/list/index_global/", req -> {
            int max = Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1));
            List<Object> list = new ArrayList<>();
            for (Object id : (List<?>) s.seed.get("globalRecommend")) {
                Map<String, Object> g = s.goods((String) id);
                if (list.size() < max && g != null) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("url", Shop.goodsView(s, g).get("headImgUrl"));
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", g.get("id"));
                    v.put("name", g.get("name"));
                    v.put("defaultImage", image);
                    list.add(v);
                }
            }
            return ok(list);
        });
    }

    /** Prices goods lines: goods total, shipping per line, tariff on goods from abroad; an OrderBean. */
    private static Map<String, Object> price(LocalServer s, List<String> goodsIds, List<String> stocks) {
        if (goodsIds.size() != stocks.size() || goodsIds.isEmpty()) {
            return fail("参数错误");
        }
        double goods = 0;
        double yf = 0;
        double gs = 0;
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < goodsIds.size(); i++) {
            Map<String, Object> g = s.goods(goodsIds.get(i));
            int stock;
            try {
                stock = Integer.parseInt(stocks.get(i));
            } catch (NumberFormatException e) {
                return fail("参数错误");
            }
            if (g == null || stock <= 0) {
                return fail("商品不存在");
            }
            double price = (Double) g.get("price");
            double lineGs = "中国".equals(g.get("country")) ? 0 : round(price * stock * TARIFF_RATE);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", g.get("id"));
            line.put("name", g.get("name"));
            line.put("headImgUrl", Shop.goodsView(s, g).get("headImgUrl"));
            line.put("stock", stock);
            line.put("price", money(price));
            line.put("priceYf", money(SHIPPING));
            line.put("priceGs", money(lineGs));
            lines.add(line);
            goods += price * stock;
            yf += SHIPPING;
            gs += lineGs;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("totalPriceGoods", money(goods));
        bean.put("totalPriceYf", money(yf));
        bean.put("totalPriceGs", money(gs));
        bean.put("totalPrice", money(goods + yf + gs));
        bean.put("dataList", lines);
        return ok(bean);
    }

    private static Map<String, Object> saveAddress(LocalServer s, Map<String, Object> user, Map<String, Object> a, LocalServer.Req req) {
        for (String k : new String[]{"name", "phone", "idCard", "province", "city", "area", "addr"}) {
            if (req.get(k).trim().isEmpty()) {
                return fail("请完善地址信息");
            }
            a.put(k, req.get(k).trim());
        }
        int flag = "1".equals(req.get("flag")) ? 1 : 0;
        synchronized (s) {
            if (flag == 1) {
                // one default address
                for (Map<String, Object> other : s.userList(user, "addresses")) {
                    other.put("flag", 0);
                }
            }
            a.put("flag", flag);
            if (!s.userList(user, "addresses").contains(a)) {
                s.userList(user, "addresses").add(a);
            }
        }
        return ok(null);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static int status(Map<String, Object> order) {
        return ((Number) order.get("status")).intValue();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
