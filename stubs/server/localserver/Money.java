package localserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/**
 * Money: statement, recharge, withdrawal, bank card. A user's lists: "bills" (written by s.money on every balance change),
 * "recharges" (pending recharge orders: nothing here pays them, the payment providers would), "bankCards" (at most one
 * bound card) and "withdrawals" (requests awaiting review; their amount is frozen in balanceNo). Seed key "money": the
 * offered pay types, the bank list and the merchant's pay settings.
 */
class Money {

    static void register(LocalServer s) {
        s.route("/shop/api/bill/queryBillList.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            long from, to;
            try {
                from = day(req.get("startTime"));
                to = day(req.get("endTime")) + 24 * 3600;
            } catch (ParseException e) {
                return fail("请选择正确的日期");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            double in = 0, out = 0;
            for (Map<String, Object> bill : s.userList(user, "bills")) {
                long t = Long.parseLong((String) bill.get("createTime"));
                if (t >= from && t < to) {
                    list.add(bill);
                    double price = (Double) bill.get("billPrice");
                    if (price >= 0) {
                        in += price;
                    } else {
                        out -= price;
                    }
                }
            }
            Collections.reverse(list); // newest first
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalShouRu", Math.round(in * 100) / 100.0);
            data.put("totalZhiChu", Math.round(out * 100) / 100.0);
            data.put("dataList", Shop.page(list, req));
            return ok(data);
        });

        s.route("/shop/api/pay/getPayType.json", req ->
                s.user(req) == null ? fail("请重新登录") : ok(settings(s).get("payTypes")));
        // A QR recharge: the pay page's address, which the app draws as a QR code.
        s.route("/shop/api/pay/cz_money.json", req -> {
            Map<String, Object> order = recharge(s, req, req.get("payType"), "wx".equals(req.get("payType")) ? "wx_scan" : "zfb_scan");
            if (order.containsKey("code")) {
                return order;
            }
            return ok(s.pageUrl("pay_" + order.get("orderNum")));
        });
        // An in-app recharge: WeChat's pay request fields (signed as WeChat asks) or Alipay's order string.
        s.route("/shop/api/pay/app_cz_money.json", req -> {
            String channel = req.get("channel");
            Map<String, Object> order = recharge(s, req, channel, "wx".equals(channel) ? "wx_app" : "zfb_app");
            if (order.containsKey("code")) {
                return order;
            }
            Map<String, Object> set = settings(s);
            if ("wx".equals(channel)) {
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("appid", set.get("wxAppId"));
                pay.put("partnerid", set.get("wxPartnerId"));
                // WeChat Pay issues the prepay_id from its own order-creation request, but this
                // stub makes one up from a random UUID and calls no WeChat service, so the signed
                // fields only have the shape of a real payment request.
                pay.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
                pay.put("package", "Sign=WXPay");
                pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", LocalServer.md5("appid=" + pay.get("appid") + "&noncestr=" + pay.get("nonceStr")
                        + "&package=" + pay.get("package") + "&partnerid=" + pay.get("partnerid") + "&prepayid="
                        + pay.get("prepay_id") + "&timestamp=" + pay.get("timeStamp") + "&key=" + set.get("payKey")).toUpperCase(Locale.US));
                order.put("prepayId", pay.get("prepay_id"));
                order.put("sign", pay.get("sign"));
                return ok(pay);
            }
            // signed with MD5 and the merchant key: the local server holds no RSA key
            String info = "app_id=" + set.get("alipayAppId") + "&biz_content={\"out_trade_no\":\"" + order.get("orderNum")
                    + "\",\"total_amount\":\"" + order.get("price") + "\",\"subject\":\"充值\"}&charset=utf-8"
                    + "&method=alipay.trade.app.pay&version=1.0";
            return ok(info + "&sign_type=MD5&sign=" + LocalServer.md5(info + set.get("payKey")));
        });

        s.route("/shop/api/data/getBankList.json", req ->
                s.user(req) == null ? fail("请重新登录") : ok(settings(s).get("banks")));
        // With no card the answer is a refusal, not [] (the settings screen reads the first card unchecked).
        s.route("/shop/api/user/getBankCard.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Map<String, Object>> cards = s.userList(user, "bankCards");
            return cards.isEmpty() ? fail("您还没有绑定银行卡") : ok(cards);
        });
        s.route("/shop/api/user/noBindBankCard.json", req -> {
            Map<String, Object> user = s.user(req);
            if (user == null) {
                return fail("请重新登录");
            }
            List<Map<String, Object>> cards = s.userList(user, "bankCards");
            if (cards.isEmpty()) {
                return fail("您还没有绑定银行卡");
            }
            cards.clear();
            return ok(null);
        });

        s.route("/shop/api/pay/tx_money.json", req -> {
            synchronized (s) {
                Map<String, Object> user = s.user(req);
                if (user == null) {
                    return fail("请重新登录");
                }
                String phone = (String) user.get("phoneNum");
                if (req.get("checkCode").isEmpty() || !req.get("checkCode").equals(s.smsCodes.get(phone))) {
                    return fail("验证码错误");
                }
                if (!user.get("pwd").equals(req.get("pwd"))) {
                    return fail("交易密码错误");
                }
                double amount = amount(req.get("txMoney"));
                if (amount <= 0) {
                    return fail("请输入正确的提现金额");
                }
                if (amount > Double.parseDouble((String) user.get("balanceYes"))) {
                    return fail("可用余额不足");
                }
                List<Map<String, Object>> cards = s.userList(user, "bankCards");
                if (cards.isEmpty()) {
                    if (req.get("bankCard").isEmpty()) {
                        return fail("请输入银行卡号");
                    }
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("id", s.newId());
                    for (String k : new String[]{"realName", "bankName", "bankBranch", "province", "city", "bankCard"}) {
                        card.put(k, req.get(k));
                    }
                    cards.add(card);
                }
                s.smsCodes.remove(phone);
                String no = "TX" + s.newId();
                Map<String, Object> w = new LinkedHashMap<>(cards.get(0));
                w.put("userBankId", w.remove("id"));
                w.put("no", no);
                w.put("txMoney", String.format(Locale.US, "%.2f", amount));
                w.put("status", "0"); // awaiting review
                w.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
                s.userList(user, "withdrawals").add(w);
                s.money(user, -amount, "提现", no);
                user.put("balanceNo", String.format(Locale.US, "%.2f", Double.parseDouble((String) user.get("balanceNo")) + amount));
                return ok(new ArrayList<>());
            }
        });
    }

    /** Records a pending recharge order, or answers a refusal (a map holding "code"). */
    private static Map<String, Object> recharge(LocalServer s, LocalServer.Req req, String channel, String payType) {
        Map<String, Object> user = s.user(req);
        if (user == null) {
            return fail("请重新登录");
        }
        if (!((String) settings(s).get("payTypes")).contains(payType)) {
            return fail("暂不支持该支付方式");
        }
        double amount = amount(req.get("price"));
        if (amount <= 0) {
            return fail("请输入正确的充值金额");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNum", "CZ" + s.newId());
        order.put("price", String.format(Locale.US, "%.2f", amount));
        order.put("payType", payType);
        order.put("status", "0"); // unpaid: credited with s.money(user, +price, "充值", orderNum) once paid
        order.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        s.userList(user, "recharges").add(order);
        return order;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(LocalServer s) {
        return (Map<String, Object>) s.seed.get("money");
    }

    private static double amount(String text) {
        try {
            double d = Double.parseDouble(text);
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : Math.round(d * 100) / 100.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The start of a yyyy-MM-dd day, in epoch seconds. */
    private static long day(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(date));
        return c.getTimeInMillis() / 1000;
    }
}
