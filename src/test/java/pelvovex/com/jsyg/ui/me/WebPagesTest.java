/*
 * Checks three screens that show server text or fixed text. The rules row opens the web screen on
 * the server's rules page. The intent from the about row is built into a controller that the test
 * keeps, so it can drive the screen's lifecycle: the screen's WebView must survive a pause and
 * resume, and must be destroyed with the screen. ShowTextActivity is started with no intent and
 * must show its fixed title and body.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;

/** The server's web pages: the rules page by catalog id, 关于我们 with the app's name and version, and ShowTextActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void rulesAndAboutPagesComeFromTheServer() {
        Session.newUser("5000.00");
        // One tab object serves both rows, because click and open work on the same fragment.
        MeTab tab = new MeTab();
        WebViewUseActivity rules = tab.open(R.id.ll_me5, WebViewUseActivity.class);
        WebView page = rules.findViewById(R.id.wb_webview);
        // The rules URL may be loaded after setup, so the last loaded URL is polled rather than
        // read once.
        assertTrue(Idle.until(() -> LocalServer.get().pageUrl("rules_money").equals(shadowOf(page).getLastLoadedUrl())));
        assertEquals("充值和提现规则", ((TextView) rules.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // click returns the intent without starting the screen. The test builds the controller
        // itself and keeps it for the lifecycle steps below.
        ActivityController<AboutUsActivity> aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, tab.click(R.id.ll_me6, AboutUsActivity.class)).setup();
        AboutUsActivity about = aboutScreen.get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("金石易购  1.0版本", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        WebView text = about.findViewById(R.id.wb_webview);
        // The about text is loaded as data, not as a URL, so the test waits for the shadow's last
        // loaded data and then searches it.
        assertTrue(Idle.until(() -> shadowOf(text).getLastLoadData() != null));
        assertTrue(shadowOf(text).getLastLoadData().data.contains("金石易购：贵金属与大宗商品的定制和购物平台。"));
        // left for a moment and back, the page is still there; it goes with the screen
        aboutScreen.pause().resume();
        assertFalse(shadowOf(text).wasDestroyCalled());
        aboutScreen.pause().stop().destroy();
        assertTrue(shadowOf(text).wasDestroyCalled());

        // nothing starts it; started, it shows its text
        ShowTextActivity show = Robolectric.buildActivity(ShowTextActivity.class).setup().get();
        assertEquals("订购规则和常见问题", ((TextView) show.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("金石易购的订购规则和常见问题请咨询在线客服。", ((TextView) show.findViewById(R.id.tv_content)).getText().toString());
    }
}
