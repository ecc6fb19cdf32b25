package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/** The shop: version, banners, categories, goods lists and details, and the pages they link to. */
class Shop {

    static void register(LocalServer s) {
        addMoreGoods(s);
        s.route("/shop/api/sys/getVersion.json", req -> {
            Map<String, Object> v = new LinkedHashMap<>(s.seedMap("version"));
            v.put("versionUrl", s.base + v.get("versionUrl"));
            List<Object> list = new ArrayList<>();
            list.add(v);
            return ok(list);
        });
        // The file that an update downloads.
        s.route("/app/", req -> ("local server download " + req.path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.route("/shop/api/other/getTopImgList.json", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : s.list("banners")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", b.get("id"));
                v.put("title", b.get("title"));
                v.put("headImgUrl", s.imageUrl((String) b.get("image")));
                v.put("href", s.pageUrl((String) b.get("page")));
                list.add(v);
            }
            return ok(list);
        });
        s.route("/shop/api/goods/getCatalogList.json", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : s.list("catalogs")) {
                if (req.get("parentCatalogId").equals(c.get("parentId"))) {
                    list.add(c);
                }
            }
            return ok(list);
        });
        s.route("/shop/api/goods/getGoodsList.json", req -> {
            Map<String, Object> user = s.user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : s.list("goods")) {
                if (matches(req, "catalogId", g) && matches(req, "catalogCode", g)
                        && (req.get("sign").isEmpty() || req.get("sign").equals(num(g.get("sign"))))
                        && (req.get("flag").isEmpty() || ((List<?>) g.get("flags")).contains(req.get("flag")))
                        && (!"1".equals(req.get("myFocusFlag")) || user != null && focus(user).contains(g.get("id")))) {
                    list.add(goodsView(s, g));
                }
            }
            String sort = req.get("sortType");
            if (sort.startsWith("PRICE")) {
                list.sort(Comparator.comparingDouble(g -> (Double) g.get("price")));
                if (sort.equals("PRICE_DESC")) {
                    java.util.Collections.reverse(list);
                }
            } else if (sort.equals("SELL_DESC")) {
                list.sort(Comparator.comparingDouble(g -> -(Double) g.get("sales")));
            }
            return ok(page(list, req));
        });
        s.route("/shop/api/goods/getGoodsDetail.json", req -> {
            Map<String, Object> g = s.goods(req.get("goodsId"));
            return g == null ? fail("商品不存在") : ok(java.util.Collections.singletonList(goodsView(s, g)));
        });
        // favourites: the user's "focus" list of goods ids
        s.route("/shop/api/goods/focusGoodsStatus.json", req -> {
            Map<String, Object> user = s.user(req);
            return user == null ? fail("请重新登录") : ok(focus(user).contains(req.get("goodsId")));
        });
        s.route("/shop/api/goods/focusGoods.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            if (s.goods(req.get("goodsId")) == null) {
                return fail("商品不存在");
            }
            synchronized (user) {
                if (!focus(user).contains(req.get("goodsId"))) {
                    focus(user).add(req.get("goodsId"));
                }
            }
            return ok(null);
        });
        s.route("/shop/api/goods/noFocusGoods.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            synchronized (user) {
                focus(user).remove(req.get("goodsId"));
            }
            return ok(null);
        });
        // the cart: rows {id, goodsId, stock}; the same goods again adds to its row
        s.route("/shop/api/goods/joinCar.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            Map<String, Object> g = s.goods(req.get("goodsId"));
            int stock = req.getInt("stock", 0);
            if (g == null) {
                return fail("商品不存在");
            }
            if (stock < 1) {
                return fail("数量有误");
            }
            synchronized (user) {
                Map<String, Object> row = null;
                for (Map<String, Object> r : s.userList(user, "cart")) {
                    if (r.get("goodsId").equals(g.get("id"))) {
                        row = r;
                    }
                }
                int inCart = row == null ? 0 : (Integer) row.get("stock");
                if (inCart + stock > ((Number) g.get("stock")).intValue()) {
                    return fail("库存不足");
                }
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("id", s.newId());
                    row.put("goodsId", g.get("id"));
                    s.userList(user, "cart").add(row);
                }
                row.put("stock", inCart + stock);
            }
            return ok(null);
        });
    }

    /** seed "moreGoods": a run of plain goods of one category (a category with more than one page of goods). */
    private static void addMoreGoods(LocalServer s) {
        Map<String, Object> more = s.seedMap("moreGoods");
        int count = ((Number) more.get("count")).intValue();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> g = new LinkedHashMap<>(more);
            g.remove("count");
            g.put("id", more.get("catalogId") + String.format("%02d", i));
            g.put("name", String.format((String) more.get("name"), i));
            g.put("price", (Double) more.get("price") + i);
            g.put("sales", (double) (count + 1 - i));
            g.put("flags", new ArrayList<Object>());
            s.list("goods").add(g);
        }
    }

    private static boolean matches(LocalServer.Req req, String key, Map<String, Object> g) {
        return req.get(key).isEmpty() || req.get(key).equals(g.get(key));
    }

    /** The goods as the app's goods beans read them: image URLs, picture list and the detail page. */
    static Map<String, Object> goodsView(LocalServer s, Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        v.put("headImgUrl", s.imageUrl("goods_" + g.get("id")));
        List<Object> imgs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("imgUrl", s.imageUrl("goods_" + g.get("id") + "_" + i));
            imgs.add(img);
        }
        v.put("goodsImgList", imgs);
        v.put("detailImgUrl", s.pageUrl("goods_" + g.get("id")));
        return v;
    }

    @SuppressWarnings("unchecked")
    static List<Object> focus(Map<String, Object> user) {
        return (List<Object>) user.computeIfAbsent("focus", k -> new ArrayList<Object>());
    }

    /** pageNo (from 1) and pageSize; both empty means everything. */
    static <T> List<T> page(List<T> list, LocalServer.Req req) {
        int size = req.getInt("pageSize", 0);
        if (size <= 0) {
            return list;
        }
        int from = (Math.max(req.getInt("pageNo", 1), 1) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static String num(Object o) {
        return o instanceof Double && (Double) o == Math.floor((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
    }
}
