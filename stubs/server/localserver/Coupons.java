package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/**
 * Coupons: each user's coupons, paged by status. A user's list "coupons" holds {id, type (1 打折券, 2 代金券), discount
 * (tenths: 8 = 8折; 0 for a 代金券), tradeSign (the order price it applies to, 0 = any), endTime (yyyy-MM-dd),
 * status ("0" unused, "1" used, "2" expired)}; one past its endTime counts as expired. A user's first read gives them
 * the coupons of seed.json "coupons" (validDays: the end date counted from that day). The app's TicketAdapter reads a
 * coupon's status as 1 usable / 2 used / 3 expired, so the answer carries the stored status plus one.
 */
class Coupons {

    static void register(LocalServer s) {
        s.route("/shop/api/user/getUserCouponList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : of(s, user)) {
                String status = status(c);
                if (req.get("status").isEmpty() || req.get("status").equals(status)) {
                    Map<String, Object> v = new LinkedHashMap<>(c);
                    v.put("status", Integer.parseInt(status) + 1);
                    list.add(v);
                }
            }
            return ok(Shop.page(list, req));
        });
    }

    /** The user's coupons, given from the seed's templates on the first read. */
    static synchronized List<Map<String, Object>> of(LocalServer s, Map<String, Object> user) {
        boolean first = !user.containsKey("coupons");
        List<Map<String, Object>> list = s.userList(user, "coupons");
        if (first) {
            for (Map<String, Object> t : s.list("coupons")) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", s.newId());
                c.put("type", ((Number) t.get("type")).intValue());
                c.put("discount", ((Number) t.get("discount")).intValue());
                c.put("tradeSign", t.get("tradeSign"));
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, ((Number) t.get("validDays")).intValue());
                c.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
                c.put("status", "0");
                list.add(c);
            }
        }
        return list;
    }

    /** "0" unused, "1" used, "2" expired: an unused coupon whose end date has passed is expired. */
    static String status(Map<String, Object> c) {
        String status = Shop.num(c.get("status"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return status.equals("0") && String.valueOf(c.get("endTime")).compareTo(today) < 0 ? "2" : status;
    }
}
