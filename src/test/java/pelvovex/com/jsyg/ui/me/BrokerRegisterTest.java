/*
 * Follows a broker application from the 我的 tab. MeTab opens the screen for a new user, and the
 * form's fields are checked in order before anything is sent. An SMS code is requested and read
 * back from the local server; a wrong code is turned down and the right one submits. The test then
 * edits the stored application on the server and reopens the screen, watching the status line go
 * from pending to approved.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.me.broker.BrokerRegisterActivity;

/** Broker: the application's status from the server, the SMS code, the checked fields, the application. */
@RunWith(RobolectricTestRunner.class)
public class BrokerRegisterTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Fills the three fields and presses submit; empty strings leave fields blank so each check
     * before sending can be reached in turn.
     */
    private static void submit(BrokerRegisterActivity screen, String name, String code, String org) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_messagecode)).setText(code);
        ((EditText) screen.findViewById(R.id.et_code)).setText(org);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void applyWithTheSmsCodeAndTheStatusFollowsTheServer() {
        String phone = Session.newUser("5000.00");
        MeTab tab = new MeTab();
        // tab.click returns the intent that tapping row ll_me11 starts; the controller is kept so
        // the screen can be destroyed later.
        ActivityController<BrokerRegisterActivity> opened = Robolectric.buildActivity(BrokerRegisterActivity.class, tab.click(R.id.ll_me11, BrokerRegisterActivity.class)).setup();
        BrokerRegisterActivity screen = opened.get();
        assertEquals(phone, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        Idle.run(300);
        // With no application on the server the status line stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_status).getVisibility());

        // each field is checked in turn
        submit(screen, "", "", "");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        submit(screen, "张三", "", "");
        assertEquals("输入手机验证码", ShadowToast.getTextOfLatestToast());
        submit(screen, "张三", "123", "");
        assertEquals("请输入机构代码", ShadowToast.getTextOfLatestToast());

        // Asking for a code makes the server record one for this phone in smsCodes, read just
        // below.
        screen.findViewById(R.id.btn_get).performClick();
        assertTrue(Idle.until(() -> "验证码已发送到您手机上".equals(ShadowToast.getTextOfLatestToast())));
        String code = LocalServer.get().smsCodes.get(phone);
        // Picks a code that differs from the real one, whatever it is, so the rejection is
        // certain.
        submit(screen, "张三", code.equals("111111") ? "222222" : "111111", "ORG01");
        assertTrue(Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves the screen open.
        assertFalse(screen.isFinishing());

        submit(screen, "张三", code, "ORG01");
        assertTrue(Idle.until(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        // the code button's countdown ends with the screen
        opened.destroy();
        // The button text read after destroy must be the same after 2100 ms of idling.
        String left = ((TextView) screen.findViewById(R.id.btn_get)).getText().toString();
        Idle.run(2100);
        assertEquals(left, ((TextView) screen.findViewById(R.id.btn_get)).getText().toString());
        // The server stored the application with status 0 and the given org code.
        Map<String, Object> agent = (Map<String, Object>) Session.server(phone).get("agent");
        assertEquals("0", agent.get("status"));
        assertEquals("ORG01", agent.get("orgCode"));

        // Status 0 shows as the pending message once the reopened screen loads it.
        TextView status = tab.open(R.id.ll_me11, BrokerRegisterActivity.class).findViewById(R.id.tv_status);
        assertTrue(Idle.until(() -> "您的账号正在审核中".equals(status.getText().toString())));
        assertEquals(View.VISIBLE, status.getVisibility());

        agent.put("status", "1");   // the server's review approves it
        TextView approved = tab.open(R.id.ll_me11, BrokerRegisterActivity.class).findViewById(R.id.tv_status);
        // Status 1 shows the approval text with the agent's id appended.
        assertTrue(Idle.until(() -> ("您的账号已经审核通过\n您的经纪人代码是" + agent.get("id")).equals(approved.getText().toString())));
    }
}
