package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.ok;

/** The shop: version, banners, categories, goods lists and details, and the pages they link to. */
class Shop {

    static void register(LocalServer s) {
        s.route("/shop/api/sys/getVersion.json", req -> {
            Map<String, Object> v = new LinkedHashMap<>(s.seed_("version"));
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
