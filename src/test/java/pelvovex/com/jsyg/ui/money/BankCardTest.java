/*
 * Puts one bound card into the new user's card list on the local server, then goes from the
 * settings row to the unbind screen. That screen must show the card number. Its button unbinds the
 * card, which must empty the server list. The same settings row then toasts that no card is bound.
 */
package pelvovex.com.jsyg.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.me.MeSettingActivity;
import pelvovex.com.jsyg.ui.me.MeTab;
import pelvovex.com.jsyg.ui.me.money.UnbundBankActivity;

/** 解绑银行卡, from the settings: the bound card's number; unbinding leaves the user without a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void unbindingRemovesTheCard() {
        String phone = Session.newUser("5000.00");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", LocalServer.get().newId());
        card.put("realName", "王五");
        card.put("bankName", "中国银行");
        card.put("bankBranch", "福州分行");
        card.put("province", "福建省");
        card.put("city", "福州市");
        card.put("bankCard", "6216600000000000003");
        // The card is added on the server directly, so the app learns of it only through its own
        // requests.
        LocalServer.get().userList(Session.server(phone), "bankCards").add(card);

        MeSettingActivity settings = new MeTab().open(R.id.ll_metting, MeSettingActivity.class);
        // The settings row is clicked, and the started intent is polled for rather than read at
        // once.
        settings.findViewById(R.id.ll_setting5).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found, since a local variable
        // cannot be assigned from inside a lambda.
        assertTrue(Idle.until(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null));
        UnbundBankActivity a = Robolectric.buildActivity(UnbundBankActivity.class, next[0]).setup().get();
        assertEquals("6216600000000000003", ((TextView) a.findViewById(R.id.tv_bank)).getText().toString());
        a.findViewById(R.id.btn_bank).performClick();
        assertTrue(Idle.until(() -> "解绑银行卡成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server list is checked only after the success toast has shown, so the unbind request
        // has been handled.
        assertTrue(LocalServer.get().userList(Session.server(phone), "bankCards").isEmpty());

        // with no card the settings row says so
        settings.findViewById(R.id.ll_setting5).performClick();
        assertTrue(Idle.until(() -> "您还没有绑定银行卡".equals(ShadowToast.getTextOfLatestToast())));
    }
}
