/*
 * Follows a push end to end. Starting MainActivity registers with PushManager, which starts
 * JempIntentService intents that the tests run by hand. A delivered payload makes the service
 * start WebViewGeTuiActivity, and command results come back as further service intents. The
 * helpers keep the order the code needs: drain the intents from registration, deliver, run the
 * next service, then read the activity it started. Results are read from Robolectric's queues of
 * started services and activities and from log lines under the tag pinjin.
 */
package pelvovex.com.jsyg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import localserver.LocalServer;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.JempIntentService;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.Login.WelecomActivity;
import pelvovex.com.jsyg.ui.me.WebViewGeTuiActivity;

/** Push through the GeTui stand-in: registration at start, a delivered message, the pushed page, command results. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    private static Intent nextService() {
        // Each call takes the oldest service intent still queued on the application, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Android runs the service the stand-in started with this intent. */
    private static void run(Intent intent) {
        assertEquals(JempIntentService.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the intent is handed to a
        // built JempIntentService through create and one startCommand.
        Robolectric.buildService(JempIntentService.class, intent).create().startCommand(0, 1);
    }

    /** The app has started (and registered); the push server hands the stand-in a message, which reaches the app. */
    private static Intent deliver(String payload) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Empties the queue of intents left by registration at start, so the next service intent
        // read is the one the message produced.
        while (nextService() != null) {
        }
        PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), "task1", "msg1", payload.getBytes(StandardCharsets.UTF_8));
        run(nextService());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pinjin")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainStartRegistersAndTheAppGetsAClientId() {
        Robolectric.buildActivity(MainActivity.class).setup();
        run(nextService());
        assertTrue(logged("onReceiveClientId -> clientid = "));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("pinjin");
        // The newest pinjin line must be the client-id message followed by exactly 32 word
        // characters.
        assertTrue(logs.get(logs.size() - 1).msg.matches("onReceiveClientId -> clientid = \\w{32}"));
    }

    @Test
    public void aMessageIsAcknowledgedAndOpensItsPage() {
        String url = LocalServer.get().pageUrl("push_news");
        // The payload is a tag, the page URL and a title joined by =====. The URL and title are
        // expected to come out as extras of the started page.
        Intent page = deliver("news=====" + url + "=====新品上市");
        List<FeedbackCmdMessage> acks = PushManager.getInstance().getFeedbackMessages();
        assertEquals("task1", acks.get(acks.size() - 1).getTaskId());
        // The last acknowledgement sent back to PushManager names the delivered task and action id
        // 90001.
        assertEquals("90001", acks.get(acks.size() - 1).getActionId());
        assertEquals(WebViewGeTuiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新品上市", page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
        // The service starts the page from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aMessageWithoutTheSeparatorOpensTheDefaultPage() {
        Intent page = deliver("收到一条透传测试消息");
        // With no ===== in the payload, a fixed default title and URL are used instead of anything
        // from the text.
        assertEquals("产品介绍", page.getStringExtra("title"));
        assertEquals("http://viewer.example/pcviewer/intro", page.getStringExtra("url"));
    }

    @Test
    public void thePushedPageShowsAndBackOrUpReturnsToTheStart() {
        String url = LocalServer.get().pageUrl("push_sale");
        Intent page = deliver("sale=====" + url + "=====限时特惠");
        // The page is built from the same intent the service produced, so it gets the title and
        // url extras.
        ActivityController<WebViewGeTuiActivity> shown = Robolectric.buildActivity(WebViewGeTuiActivity.class, page).setup();
        WebViewGeTuiActivity screen = shown.get();
        assertEquals("限时特惠", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.wb_webview)).getLastLoadedUrl());
        // left for a moment and back, the page is still usable
        shown.pause().resume();
        assertFalse(shadowOf((WebView) screen.findViewById(R.id.wb_webview)).wasDestroyCalled());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(WelecomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = Robolectric.buildActivity(WebViewGeTuiActivity.class, page).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The up arrow is found as an ImageButton child of the toolbar, so every such child is
        // clicked. The screen was rebuilt because the first one is already finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(screen.isFinishing());
        assertEquals(WelecomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commandResultsAreLogged() {
        deliver("news=====" + LocalServer.get().pageUrl("push_news") + "=====新品上市");
        // The acknowledgement from the delivery comes back as its own service intent, which must
        // be run before its result is logged.
        run(nextService());
        assertTrue(logged("taskid = task1\nactionid = 90001\nresult = ok"));
        // A tag-setting result is pushed directly. The log must carry its serial number, its code
        // and the text the app gives that code.
        PushManager.getInstance().commandResult(new SetTagCmdMessage("7", "20003"));
        run(nextService());
        assertTrue(logged("settag result sn = 7, code = 20003, text = 设置标签失败, 标签重复"));
    }
}
