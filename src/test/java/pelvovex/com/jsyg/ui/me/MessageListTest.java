/*
 * Drives the messages screen against the local server for a new user, from the 我的 tab row to the
 * page a message opens. The test waits for the three listed messages, then pulls up for a page the
 * server does not have and checks that the count does not change. A tap on the newest message is
 * checked in two places: the app's database has the message id only after the tap, and the row's
 * title changes colour. The intent that the tap started is then built into the web screen, whose
 * title and loaded URL must match the message.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.PinjinBean;

/** Messages: the server's push messages, paged; a tap opens the message's page and keeps it as read. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the test, so the server is up when Session creates the
        // user and when the screens load their data.
        LocalServer.start();
    }

    @Test
    public void listsTheMessagesAndATapOpensItsPageAndMarksItRead() {
        Session.newUser("5000.00");
        MessageListActivity screen = new MeTab().open(R.id.ll_message, MessageListActivity.class);
        assertEquals("消息", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_message);
        // The list fills after the request returns, so the adapter is polled until it holds all
        // three messages. Item 0 is the newest.
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 3));
        PinjinBean newest = (PinjinBean) list.getAdapter().getItem(0);
        assertEquals("春节发货安排", newest.getTitle());

        // the server has no second page
        MeTab.drag(screen.findViewById(R.id.rl_normalview_refresh), 600, 100);
        // The pull-up is a 500 pixel upward drag on the refresh layout. The server has no page 2,
        // so the toast must appear and the count must stay at 3.
        assertTrue(Idle.until(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, list.getAdapter().getCount());

        // Before the tap there is no database record for msg3 and the title has the unread colour.
        // Calling getView with a null convertView builds a fresh row, so it reflects the current
        // state.
        assertNull(BaseApp.getInstance().getDb().selectMessageById("msg3"));
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals(0xFF333333, title.getCurrentTextColor());
        list.performItemClick(null, 0, 0);
        assertNotNull(BaseApp.getInstance().getDb().selectMessageById("msg3"));
        title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals(0xFF999999, title.getCurrentTextColor());

        // The tap also started the web screen. The page it loads is the server's page named msg_3,
        // a different key from the msg3 stored in the database.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewUseActivity.class.getName(), page.getComponent().getClassName());
        WebViewUseActivity web = Robolectric.buildActivity(WebViewUseActivity.class, page).setup().get();
        assertEquals("春节发货安排", ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(LocalServer.get().pageUrl("msg_3"), shadowOf((WebView) web.findViewById(R.id.wb_webview)).getLastLoadedUrl());
    }
}
