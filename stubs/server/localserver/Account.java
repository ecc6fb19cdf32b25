package localserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/** Users: log in (MD5 passwords), the current user by token, SMS codes, registration, new passwords, the price token. */
class Account {

    static void register(LocalServer s) {
        // phone numbers whose SMS code checkCode accepted: regist (sent without the code) takes one of them
        Set<String> verified = ConcurrentHashMap.newKeySet();
        s.route("/shop/api/user/login.json", req -> {
            Map<String, Object> u = s.users.get(req.get("phoneNum"));
            if (u == null || !u.get("pwd").equals(req.get("pwd"))) {
                return fail("手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, req.get("phoneNum"));
            u.put("access_token", token);
            return ok(Collections.singletonList(view(s, u)));
        });
        s.route("/shop/api/user/getUserData.json", req -> {
            Map<String, Object> u = s.user(req);
            return u == null ? fail("请重新登录") : ok(Collections.singletonList(view(s, u)));
        });
        // The app sends the typed picture code without the picture's token, so it is taken as given.
        s.route("/shop/api/user/sendCheckCode.json", req -> {
            if (req.get("phoneNum").isEmpty()) {
                return fail("请输入手机号");
            }
            s.sendSms(req.get("phoneNum"));
            return ok(null);
        });
        s.route("/shop/api/user/checkCode.json", req -> {
            if (!smsMatches(s, req)) {
                return fail("验证码错误");
            }
            verified.add(req.get("phoneNum"));
            return ok(null);
        });
        s.route("/shop/api/user/regist.json", req -> {
            String phone = req.get("phoneNum");
            if (s.users.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (!verified.remove(phone)) {
                return fail("请先验证手机号");
            }
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", s.newId());
            u.put("phoneNum", phone);
            u.put("pwd", req.get("pwd"));
            u.put("nickName", req.get("nickName"));
            u.put("sex", req.get("sex"));
            u.put("agentCode", req.get("agentCode"));
            u.put("balanceYes", "0.00");
            u.put("balanceNo", "0.00");
            u.put("inviteCode", "JS" + u.get("id"));
            s.users.put(phone, u);
            return ok(null);
        });
        s.route("/shop/api/user/updatePwd.json", req -> {
            Map<String, Object> u = s.users.get(req.get("phoneNum"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!smsMatches(s, req)) {
                return fail("验证码错误");
            }
            u.put("pwd", req.get("newPwd"));
            s.smsCodes.remove(req.get("phoneNum"));
            return ok(null);
        });
        // The price server's OAuth token (form grant).
        s.route("/open/gain-price-server/oauth/token", req -> {
            // Any username and password are accepted here, unlike an OAuth 2 password grant, which
            // checks the resource owner's credentials before it issues a token. An unsupported
            // grant type gets the shop envelope with code 0 and HTTP status 200, where OAuth 2
            // answers status 400 with the error unsupported_grant_type.
            if (!"password".equals(req.get("grant_type"))) {
                return fail("unsupported grant_type");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", UUID.randomUUID().toString());
            m.put("token_type", "bearer");
            m.put("expires_in", 3600);
            return m;
        });
        s.route("/open/api/getVerificationCodeImg", req -> s.imagePng("captcha_" + req.get("token")));
    }

    private static boolean smsMatches(LocalServer s, LocalServer.Req req) {
        String code = req.get("checkCode");
        return !code.isEmpty() && code.equals(s.smsCodes.get(req.get("phoneNum")));
    }

    /** The user as the app's UserBean reads it (no password, none of the user's lists). */
    static Map<String, Object> view(LocalServer s, Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String key : new String[]{"id", "access_token", "nickName", "sex", "balanceYes", "balanceNo"}) {
            v.put(key, u.get(key));
        }
        Object img = u.get("headImg");
        v.put("headImgUrl", img == null ? "" : s.imageUrl((String) img));
        return v;
    }
}
