package pelvovex.com.jsyg;

import static org.junit.Assert.assertTrue;

import java.util.List;

import localserver.LocalServer;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/** A logged-in user for tests whose job starts behind the login: logs in through BaseApi and keeps what LoginActivity keeps. */
public final class Session {
    private static int next = 1;

    private Session() {
    }

    /** Registers a fresh user on the local server with the given balance and logs them in; returns the phone number. */
    public static String newUser(String balance) {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + next++) % 100_000_000);
        LocalServer.get().addUser(phone, "123456", balance);
        login(phone, "123456");
        return phone;
    }

    @SuppressWarnings("unchecked")
    public static void login(String phone, String password) {
        UserBean[] user = new UserBean[1];
        BaseApi.login(1, phone, CommonUtil.encryptStringByMD5(password), new DataListener() {
            @Override
            public void onSuccess(int tag, Object data) {
                user[0] = ((List<UserBean>) data).get(0);
            }

            @Override
            public void onError(int tag, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertTrue(Idle.until(() -> user[0] != null));
        ConfigKit config = BaseApp.getInstance().getConfigKit();
        config.putString("userName", phone).commit();
        config.putString("password", CommonUtil.encryptStringByMD5(password)).commit();
        config.putString("user_access_token", user[0].getAccess_token()).commit();
        config.putString("access_token_time", System.currentTimeMillis() + "").commit();
        BaseApp.getInstance().setCurrentUser(user[0]);
    }

    /** The server's record of a user. */
    public static java.util.Map<String, Object> server(String phone) {
        return LocalServer.get().users.get(phone);
    }
}
