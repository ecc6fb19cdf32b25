/*
 * Exercises the home tab inside MainActivity against the local server. The banner gallery cycles
 * titles on a timer and opens a web page for the item shown. A pull-down replaces the hot-goods
 * list's adapter with a fresh one, and its rows open goods detail. The customer-service screen
 * opens QQ chats only when the QQ package is installed. Results are read from view state, toasts,
 * and the intents Robolectric records instead of starting activities.
 */
package pelvovex.com.jsyg.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.widgets.MyAdGallery;

/** The home tab's banner, hot goods and customer service, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void bannerPagesAndATapOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyAdGallery gallery = main.findViewById(R.id.adgallery);
        TextView title = main.findViewById(R.id.videobanner_title);
        // Waits for the first banner's title; after 3300 ms more the gallery has moved on and
        // shows the next item's title.
        assertTrue(Idle.until(() -> "新品上市".contentEquals(title.getText())));
        Idle.run(3300);
        assertEquals("限时特惠", title.getText().toString());

        // Tapping the selected item opens WebViewUseActivity with that banner's page url and its
        // title.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewUseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LocalServer.get().pageUrl("banner_2"), page.getStringExtra("url"));
        assertEquals("限时特惠", page.getStringExtra("title"));
    }

    @Test
    public void hotGoodsOpenTheirDetailAndPullDownReloadsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.rv_hotGoods);
        assertTrue(Idle.until(() -> hot.getAdapter() != null));
        // The first adapter is kept so the reload can be told apart: the refresh sets a new
        // adapter instead of updating this one.
        RecyclerView.Adapter<?> first = hot.getAdapter();

        View refresh = main.findViewById(R.id.rl_normalview_refresh);
        // A drag from y 50 down to 400 on the refresh layout, then an up, is the pull-down that
        // starts the reload.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(Idle.until(() -> hot.getAdapter() != first));
        // The reloaded list again holds the four hot goods.
        assertEquals(4, hot.getAdapter().getItemCount());

        // Layout creates the row views so row 1, goods 101, can be read and clicked.
        hot.measure(0, 0);
        hot.layout(0, 0, 2000, 600);
        assertEquals("白银纪念章 50g", ((TextView) hot.getChildAt(1).findViewById(R.id.tv_goodsName)).getText().toString());
        hot.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void customerServiceOpensAQqChatOrSaysQqIsMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar's done button opens the customer-service screen.
        main.findViewById(R.id.btn_toolbar_done).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KeFuUserActivity.class.getName(), next.getComponent().getClassName());
        KeFuUserActivity kefu = Robolectric.buildActivity(KeFuUserActivity.class, next).setup().get();
        assertEquals("客服中心", ((TextView) kefu.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // With no QQ installed, a contact row shows a toast and starts nothing.
        kefu.findViewById(R.id.ll_user1).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(kefu).getNextStartedActivity());

        // Adding a package with QQ's name to the shadow package manager makes the check pass; each
        // row then starts a chat intent carrying its own uin.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(kefu.getPackageManager()).installPackage(qq);
        kefu.findViewById(R.id.ll_user2).performClick();
        Uri chat = shadowOf(kefu).getNextStartedActivity().getData();
        assertEquals("100000003", chat.getQueryParameter("uin"));
        kefu.findViewById(R.id.ll_user4).performClick();
        Intent chat2 = shadowOf(kefu).getNextStartedActivity();
        // Row 4's intent is a plain VIEW on the full mqq chat URI.
        assertEquals(Intent.ACTION_VIEW, chat2.getAction());
        assertEquals("mqq://im/chat?chat_type=wpa&uin=100000004&version=1&src_type=web", chat2.getDataString());
    }
}
