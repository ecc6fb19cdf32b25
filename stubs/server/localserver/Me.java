package localserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

/** The 我的 tab: profile, favourites list, invitation, broker, messages, web pages. */
class Me {

    /** Pictures the users uploaded, by name (served under /img/avatar/). */
    static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    static void register(LocalServer s) {
        s.route("/img/avatar/", req -> {
            byte[] png = pictures.get(req.path.substring("/img/".length(), req.path.length() - ".png".length()));
            return png != null ? png : s.imagePng(req.path);
        });
        // the profile: headPhoto (the picture's Base64 text) and nickName, each when sent
        s.route("/shop/api/user/updateUser.json", req -> {
            Map<String, Object> u = s.user(req);
            if (u == null) {
                return fail("请重新登录");
            }
            if (!req.get("headPhoto").isEmpty()) {
                byte[] picture;
                try {
                    picture = Base64.getMimeDecoder().decode(req.get("headPhoto"));
                } catch (IllegalArgumentException e) {
                    return fail("图片格式有误");
                }
                if (javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture)) == null) {
                    return fail("图片格式有误");
                }
                String name = "avatar/" + u.get("id") + "_" + s.newId();
                pictures.put(name, picture);
                u.put("headImg", name);
            }
            if (!req.get("nickName").trim().isEmpty()) {
                u.put("nickName", req.get("nickName").trim());
            }
            return ok(Collections.singletonList(Account.view(s, u)));
        });
        // web pages by catalog id (14, 15, 16): title, the page's address and its text
        s.route("/shop/api/other/getOneClassTrain.json", req -> {
            List<Object> list = new ArrayList<>();
            Object p = s.seedMap("webPages").get(req.get("catalogId"));
            if (p != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) p);
                v.put("id", req.get("catalogId"));
                v.put("href", s.pageUrl((String) v.remove("page")));
                list.add(v);
            }
            return ok(list);
        });
        s.route("/open/api/inviteCode/findInviteCode", req -> {
            Map<String, Object> u = s.user(req);
            return u == null ? fail("请重新登录") : ok(u.get("inviteCode"));
        });
        // the broker application: none, "0" under review, "1" approved (agent id), "2" refused
        s.route("/shop/api/user/getAgentStatus.json", req -> {
            Map<String, Object> u = s.user(req);
            if (u == null) {
                return fail("请重新登录");
            }
            Map<String, Object> status = new LinkedHashMap<>();
            @SuppressWarnings("unchecked")
            Map<String, Object> agent = (Map<String, Object>) u.get("agent");
            if (agent != null) {
                status.put("agentStatus", agent.get("status"));
                status.put("agent", Collections.singletonMap("id", agent.get("id")));
            }
            return ok(status);
        });
        s.route("/shop/api/user/replyAgent.json", req -> {
            Map<String, Object> u = s.user(req);
            if (u == null) {
                return fail("请重新登录");
            }
            if (req.get("name").trim().isEmpty() || req.get("orgCode").trim().isEmpty()) {
                return fail("请填写姓名和机构代码");
            }
            String code = s.smsCodes.get(req.get("phoneNum"));
            if (!u.get("phoneNum").equals(req.get("phoneNum")) || code == null || !code.equals(req.get("checkCode"))) {
                return fail("验证码错误");
            }
            synchronized (u) {
                @SuppressWarnings("unchecked")
                Map<String, Object> old = (Map<String, Object>) u.get("agent");
                if (old != null && !"2".equals(old.get("status"))) {
                    return fail("您已提交过申请");
                }
                Map<String, Object> agent = new LinkedHashMap<>();
                agent.put("id", s.newId());
                agent.put("status", "0");
                agent.put("name", req.get("name").trim());
                agent.put("orgCode", req.get("orgCode").trim());
                u.put("agent", agent);
            }
            s.smsCodes.remove(req.get("phoneNum"));
            return ok(new ArrayList<>());
        });
        // push messages, newest first, 10 a page (the app sends only page)
        s.route("/shop/api/other/getGetuiList.json", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : s.list("messages")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", m.get("id"));
                v.put("title", m.get("title"));
                v.put("headImgUrl", s.imageUrl((String) m.get("image")));
                v.put("href", s.pageUrl((String) m.get("page")));
                list.add(0, v);
            }
            int from = (Math.max(req.getInt("page", 1), 1) - 1) * 10;
            return ok(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()))));
        });
    }
}
