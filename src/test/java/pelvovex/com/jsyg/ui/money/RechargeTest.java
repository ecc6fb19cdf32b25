/*
 * Exercises the recharge screen for a new user, with no money moving. The first test wraps the
 * app's WeChat API in a recording proxy. It pays 1000 with WeChat and a typed 300 with Alipay, and
 * compares each server order with what was sent. It ends by checking the balance, the bills and
 * the order states, and that closing the screen unregisters it from EventBus. The second test
 * picks the Alipay QR type and follows through to the QR screen. There it decodes the image into
 * the server's pay page URL for the order, and checks that the balance is unchanged.
 */
package pelvovex.com.jsyg.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.ui.me.MeTab;
import pelvovex.com.jsyg.ui.me.money.ErWeiMaActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;

/** 充值: the offered pay types; in-app WeChat and Alipay payment; the pay page as a QR code. Nothing is paid here. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void inAppRechargeSendsTheServersPayRequests() throws Exception {
        String phone = Session.newUser("5000.00");
        Map<String, Object> user = Session.server(phone);
        // the real WeChat SDK, watched: what it is given and what it answers
        IWXAPI wx = BaseApp.getInstance().api;
        List<Object[]> sent = new CopyOnWriteArrayList<>();
        // The proxy is put on the application object before the screen is built.
        BaseApp.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, args) -> {
                    Object r = m.invoke(wx, args);
                    if (m.getName().equals("sendReq")) {
                        sent.add(new Object[]{args[0], r});
                    }
                    return r;
                });

        // The controller is kept so that the screen can be destroyed at the end.
        ActivityController<RechargeMoneyActivity> c = Robolectric.buildActivity(RechargeMoneyActivity.class, new MeTab().click(R.id.btn_recharge, RechargeMoneyActivity.class)).setup();
        RechargeMoneyActivity a = c.get();
        // The pay types come from the server. The wait ends once the WeChat QR row is hidden, and
        // the other three rows must then be visible.
        assertTrue(Idle.until(() -> a.findViewById(R.id.ll_weixinewm).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zfb).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zfbewm).getVisibility());
        assertEquals(user.get("nickName"), ((TextView) a.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("5000.00", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());

        // WeChat (the default) for 1000: the pay request the server signed goes to WeChat, which isn't installed
        a.findViewById(R.id.btn_1000).performClick();
        a.findViewById(R.id.btn_card).performClick();
        assertTrue(Idle.until(() -> sent.size() == 1));
        List<Map<String, Object>> orders = LocalServer.get().userList(user, "recharges");
        // Orders are listed in the order they were created, so index 0 is the 1000 recharge. Its
        // prepay id and sign must equal the fields of the request that reached sendReq.
        assertEquals("1000.00", orders.get(0).get("price"));
        assertEquals("wx_app", orders.get(0).get("payType"));
        PayReq req = (PayReq) sent.get(0)[0];
        assertEquals(orders.get(0).get("prepayId"), req.prepayId);
        assertEquals(orders.get(0).get("sign"), req.sign);
        // The second entry is what sendReq returned, which here is false.
        assertEquals(false, sent.get(0)[1]);

        // Alipay for a typed 300: the stand-in answers unpaid, unless told otherwise
        ((EditText) a.findViewById(R.id.et_money)).setText("300");
        // Typing an amount must leave the preset 1000 button unselected.
        assertFalse(a.findViewById(R.id.btn_1000).isSelected());
        a.findViewById(R.id.btn_apily).performClick();
        a.findViewById(R.id.btn_card).performClick();
        // With no preset result, the pay task answers unpaid and the screen toasts failure. A
        // second order was created on the server all the same.
        assertTrue(Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("300.00", orders.get(1).get("price"));
        assertEquals("zfb_app", orders.get(1).get("payType"));
        // The preset status 9000 makes the next pay answer paid, so the screen toasts success. The
        // checks below show that the server still credits nothing.
        PayTask.setNextResultForTest("resultStatus={9000};result={};memo={}");
        a.findViewById(R.id.btn_card).performClick();
        assertTrue(Idle.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));

        // nothing was paid: no credit, every order pending
        assertEquals("5000.00", user.get("balanceYes"));
        assertTrue(LocalServer.get().userList(user, "bills").isEmpty());
        // Every order, whatever its pay type or reported outcome, must still have status "0".
        for (Map<String, Object> o : orders) {
            assertEquals("0", o.get("status"));
        }

        // closed, the screen no longer hears the price events
        c.pause().stop().destroy();
        // The screen was registered with EventBus while it was open, and destroying it must remove
        // the registration.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void qrRechargeShowsThePayPageAsQrCode() throws Exception {
        String phone = Session.newUser("5000.00");
        RechargeMoneyActivity a = Robolectric.buildActivity(RechargeMoneyActivity.class, new MeTab().click(R.id.btn_recharge, RechargeMoneyActivity.class)).setup().get();
        assertTrue(Idle.until(() -> a.findViewById(R.id.ll_weixinewm).getVisibility() == View.GONE));
        a.findViewById(R.id.btn_aliewm).performClick();
        a.findViewById(R.id.btn_100).performClick();
        a.findViewById(R.id.btn_card).performClick();
        Intent[] next = new Intent[1];
        // The QR screen is started only after the order request, so its intent is polled for.
        assertTrue(Idle.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        Map<String, Object> order = LocalServer.get().userList(Session.server(phone), "recharges").get(0);
        assertEquals("100.00", order.get("price"));
        assertEquals("zfb_scan", order.get("payType"));
        assertEquals("0", order.get("status"));

        ErWeiMaActivity qr = Robolectric.buildActivity(ErWeiMaActivity.class, next[0]).setup().get();
        assertEquals("支付宝支付二维码", ((TextView) qr.findViewById(R.id.tv_toolbar_title)).getText().toString());
        String steps = ((TextView) qr.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(steps, steps.startsWith("第一步：将此二维码页面截图保存\n第二步：打开支付宝-扫一扫功能\n第三步："));
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.sdv_photo)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < px.length; i++) {
            px[i] = px[i] == 0xff000000 ? px[i] : 0xffffffff; // the light modules are transparent
        }
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The decoded text must be the server's pay page for this order's number.
        assertEquals(LocalServer.get().pageUrl("pay_" + order.get("orderNum")), url);
        assertEquals("5000.00", Session.server(phone).get("balanceYes"));
    }
}
