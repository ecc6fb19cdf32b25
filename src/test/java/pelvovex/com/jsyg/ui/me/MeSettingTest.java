/*
 * Drives the settings screen reached from the 我的 tab for a newly created user. The avatar test
 * puts a PNG in the public pictures directory and checks that picking it uploads it: the user's
 * head image URL then serves the same bytes, and the tab shows that URL. Nickname and sex go
 * through child screens whose results are passed back by hand with receiveResult. The last test
 * follows the rows that open other screens, one of them depending on a bank card on the server. It
 * then logs out, which must clear the stored login and leave the tab on home with the login screen
 * started.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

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
import pelvovex.com.jsyg.ui.Login.FindPwdActivity;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.buycar.AddressListActivity;
import pelvovex.com.jsyg.ui.me.money.UnbundBankActivity;

/** Settings: avatar, nickname, sex, the rows that open other screens, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void aPickedPictureBecomesTheAvatarOnTheServerAndTheTab() throws Exception {
        String phone = Session.newUser("5000.00");
        // The server's PNG is written into the public pictures directory so the avatar row has a
        // picture to pick; mkdirs makes the directory if it is absent.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] png = LocalServer.get().imagePng("my_face");
        Files.write(new File(pictures, "face.png").toPath(), png);

        MeTab tab = new MeTab();
        MeSettingActivity setting = tab.open(R.id.ll_metting, MeSettingActivity.class);
        // Tapping the avatar row is enough to reach the update toast; no other input is given.
        setting.findViewById(R.id.ll_setting1).performClick();
        assertTrue(Idle.until(() -> "用户信息更新成功".equals(ShadowToast.getTextOfLatestToast())));

        String url = BaseApp.getInstance().getCurrentUser().getHeadImgUrl();
        // The new URL lies under the server's avatar images, and reading it returns exactly the
        // bytes written.
        assertTrue(url.startsWith(LocalServer.get().base + "img/avatar/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        // The server keeps a relative avatar/ path, not the full URL.
        assertTrue(((String) Session.server(phone).get("headImg")).startsWith("avatar/"));
        // the tab hears of the change at once
        assertTrue(String.valueOf(tab.<SimpleDraweeView>view(R.id.sdv_image).getController()).contains(url));
    }

    @Test
    public void theNicknameChangesThroughItsScreen() {
        String phone = Session.newUser("5000.00");
        MeTab tab = new MeTab();
        MeSettingActivity setting = tab.open(R.id.ll_metting, MeSettingActivity.class);
        setting.findViewById(R.id.ll_setting2).performClick();
        // The click only records the request; building the screen from it and passing its result
        // back with receiveResult completes the round trip by hand.
        Intent request = shadowOf(setting).getNextStartedActivity();
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, request).setup().get();
        assertEquals("修改昵称", ((TextView) modify.findViewById(R.id.tv_toolbar_title)).getText().toString());
        EditText name = modify.findViewById(R.id.et_name);
        // The field starts with the default nickname, 用户 plus the phone from index 7.
        assertEquals("用户" + phone.substring(7), name.getText().toString());

        name.setText("小银");
        modify.findViewById(R.id.btn_save).performClick();
        assertTrue(modify.isFinishing());
        // Save finishes with result code 100, which is handed to the settings screen with the
        // result intent.
        assertEquals(100, shadowOf(modify).getResultCode());
        shadowOf(setting).receiveResult(request, 100, shadowOf(modify).getResultIntent());
        assertEquals("小银", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
        // Both the server and the tab must show the new name; the toast and the cached user
        // confirm it.
        assertTrue(Idle.until(() -> "小银".equals(Session.server(phone).get("nickName"))
                && "小银".equals(tab.<TextView>view(R.id.tv_name).getText().toString())));
        assertEquals("用户信息更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小银", BaseApp.getInstance().getCurrentUser().getNickName());
    }

    @Test
    public void theSexRowOpensThePickerAndShowsTheChoice() {
        Session.newUser("5000.00");
        MeSettingActivity setting = new MeTab().open(R.id.ll_metting, MeSettingActivity.class);
        // A new user starts as 男; the picker shows the boy mark and hides the girl one.
        assertEquals("男", ((TextView) setting.findViewById(R.id.tv_sex)).getText().toString());
        setting.findViewById(R.id.ll_setting3).performClick();
        Intent request = shadowOf(setting).getNextStartedActivity();
        assertEquals(SelectSexActivity.class.getName(), request.getComponent().getClassName());
        SelectSexActivity pick = Robolectric.buildActivity(SelectSexActivity.class, request).setup().get();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.boy_img).getVisibility());
        assertEquals(View.GONE, pick.findViewById(R.id.gril_img).getVisibility());
        pick.findViewById(R.id.girl_ll).performClick();
        // Choosing girl returns code 102, and settings shows 女 once that result is passed back.
        assertEquals(102, shadowOf(pick).getResultCode());
        shadowOf(setting).receiveResult(request, 102, shadowOf(pick).getResultIntent());
        assertEquals("女", ((TextView) setting.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutClearsTheLoginAndReturnsHome() {
        String phone = Session.newUser("5000.00");
        MeTab tab = new MeTab();
        MeSettingActivity setting = tab.open(R.id.ll_metting, MeSettingActivity.class);
        setting.findViewById(R.id.ll_setting5).performClick();   // no card yet
        assertTrue(Idle.until(() -> "您还没有绑定银行卡".equals(ShadowToast.getTextOfLatestToast())));
        // A card added to the user's server list is found on the next tap, which opens the unbind
        // screen with the card number.
        Map<String, Object> card = new HashMap<>();
        card.put("id", "c1");
        card.put("bankCard", "6222020200112233");
        LocalServer.get().userList(Session.server(phone), "bankCards").add(card);
        setting.findViewById(R.id.ll_setting5).performClick();
        Intent[] unbind = new Intent[1];
        // The intent appears only after the card list loads, so it is polled; the array keeps the
        // last intent read inside the lambda.
        assertTrue(Idle.until(() -> (unbind[0] = shadowOf(setting).getNextStartedActivity()) != null));
        assertEquals(UnbundBankActivity.class.getName(), unbind[0].getComponent().getClassName());
        assertEquals("6222020200112233", unbind[0].getStringExtra("bankNo"));
        setting.findViewById(R.id.ll_setting4).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.ll_setting6).performClick();
        assertEquals(FindPwdActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // Logout starts the login screen, finishes settings, drops the current user and blanks the
        // stored credential and token keys.
        setting.findViewById(R.id.btn_off).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertNull(BaseApp.getInstance().getCurrentUser());
        for (String key : new String[]{"password", "userName", "user_access_token", "access_token_time"}) {
            assertEquals("", BaseApp.getInstance().getConfigKit().getString(key, ""));
        }
        // The local voucher list must be null or empty afterwards.
        assertTrue(BaseApp.getInstance().getDb().selectDjqList() == null || BaseApp.getInstance().getDb().selectDjqList().isEmpty());

        // back on the tab with nobody logged in: 首页 and the login screen
        tab.controller.pause().resume();
        // With no user after the pause and resume, the tab host is on the home tab and the login
        // screen has been started.
        assertEquals("home", ((FragmentTabHost) tab.main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(LoginActivity.class.getName(), shadowOf(tab.main).getNextStartedActivity().getComponent().getClassName());
    }
}
