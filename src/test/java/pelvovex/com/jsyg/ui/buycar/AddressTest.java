/*
 * Exercises the address screens through the intents they start: AddressListActivity reached from
 * checkout's address row, and AddressDetailActivity opened by the add button or a row's edit icon.
 * Results are checked on the screens and on the server's address list read back through
 * LocalServer. open builds the form from the list's latest started intent, and type fills its four
 * text fields. The first test takes one address through add, edit and delete, stopping and
 * restarting the list's controller around the form. The second checks the save guard against empty
 * and blank fields, and the third serializes the region data the form parses.
 */
package pelvovex.com.jsyg.ui.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.bean.AddressModel;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.view.addressWheelView.MyWheelView;

/** Delivery addresses: the list from checkout, add with the region wheel, edit, delete; the form's empty-field check. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    private static AddressDetailActivity open(android.app.Activity from) {
        // Asserts that the last started intent targets the form, then builds the form from it so
        // that any extras, such as the address being edited, reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddressDetailActivity.class, next).setup().get();
    }

    /**
     * Fills only the text fields; the region and the default checkbox are set separately by each
     * test.
     */
    private static void type(AddressDetailActivity form, String name, String card, String mobile, String street) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_card)).setText(card);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_address_detail)).setText(street);
    }

    @Test
    public void addEditAndDeleteAddresses() {
        String phone = Session.newUser("5000.00");
        ShopState.joinCar(phone, "101", 1);
        OrderActivity order = ShopState.checkout(1);
        order.findViewById(R.id.rl_address).performClick();
        ActivityController<AddressListActivity> listScreen = Robolectric.buildActivity(AddressListActivity.class, shadowOf(order).getNextStartedActivity()).setup();
        AddressListActivity list = listScreen.get();
        ListView rows = list.findViewById(R.id.lv_address);
        // A new user's list loads empty: the wait ends on an adapter that reports zero rows.
        assertTrue(Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 0));

        list.findViewById(R.id.tv_button_add).performClick();
        // The list is paused and stopped, as it would be behind the form, so that
        // restart().resume() later stands for coming back to it.
        listScreen.pause().stop();
        AddressDetailActivity add = open(list);
        type(add, "王五", "440101199001011234", "13912345678", "天河路1号");
        add.findViewById(R.id.rl_button_add).performClick();
        // The region button opens the wheel as a popup.
        PopupWindow wheel = ShopState.latestPopup();
        assertTrue(wheel.isShowing());
        // the third province of assets/address.txt, its first city and area
        ((MyWheelView) wheel.getContentView().findViewById(R.id.province_wheel)).setCurrentItem(2);
        // Confirm writes province, city and area joined by slashes into tv_address.
        wheel.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省/广州市/天河区", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        ((CheckBox) add.findViewById(R.id.mCheckBox)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        // Saving waits on the server; the form finishes only after the answer comes back.
        assertTrue(Idle.until(add::isFinishing));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // These are the server's own map objects, so the later checks after the edit and the
        // delete see changes without fetching again.
        List<Map<String, Object>> saved = LocalServer.get().userList(Session.server(phone), "addresses");
        assertEquals(1, saved.size());
        assertEquals("广州市", saved.get(0).get("city"));
        // The ticked default box is stored as flag 1; unticking it in the edit stores 0.
        assertEquals(1, saved.get(0).get("flag"));

        // back on the list, the new address is there
        listScreen.restart().resume();
        // The restarted list reloads and shows the saved address as its only row.
        assertTrue(Idle.until(() -> rows.getChildCount() == 1));
        assertEquals("王五-13912345678", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_userInfo)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_isDefault).getVisibility());

        // The row's edit icon opens the same form, filled from that address.
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        AddressDetailActivity edit = open(list);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("广东省/广州市/天河区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.mCheckBox)).isChecked());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王六");
        ((CheckBox) edit.findViewById(R.id.mCheckBox)).setChecked(false);
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Idle.until(edit::isFinishing));
        assertEquals("王六", saved.get(0).get("name"));
        assertEquals(0, saved.get(0).get("flag"));

        // A pull-down on the refresh layout reloads the list; the wait ends once the row shows the
        // new name.
        ShopState.pullDown(list.findViewById(R.id.mBGARefreshLayout));
        assertTrue(Idle.until(() -> rows.getChildCount() == 1
                && "王六-13912345678".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_userInfo)).getText())));
        // A non-default row hides its default tag as INVISIBLE, keeping its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.tv_isDefault).getVisibility());

        // Swipes the row to reveal its delete control; both the server list and the adapter must
        // end up empty.
        ShopState.swipeAndDelete(rows, 0);
        assertTrue(Idle.until(() -> saved.isEmpty() && rows.getAdapter().getCount() == 0));
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() {
        String phone = Session.newUser("5000.00");
        // the list as checkout opens it
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup().get();
        list.findViewById(R.id.tv_button_add).performClick();
        AddressDetailActivity form = open(list);
        // With every field blank, saving is refused with a toast.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善地址信息", ShadowToast.getTextOfLatestToast());
        // every field but the region
        type(form, "王五", "440101199001011234", "13912345678", "天河路1号");
        ShadowToast.reset();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善地址信息", ShadowToast.getTextOfLatestToast());
        // a region, and a name of blanks
        form.findViewById(R.id.rl_button_add).performClick();
        // Confirming without turning the wheel takes its first entries, so a region is now set.
        ShopState.latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((EditText) form.findViewById(R.id.et_name)).setText("  ");
        ShadowToast.reset();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善地址信息", ShadowToast.getTextOfLatestToast());
        // After a wait, the form is still open and the server holds no address, so no refused save
        // reached it.
        Idle.run(300);
        assertFalse(form.isFinishing());
        assertTrue(LocalServer.get().userList(Session.server(phone), "addresses").isEmpty());
    }

    @Test
    public void theRegionListAsTheFormReadsItCanBeHandedOn() throws Exception {
        // Parses the asset through the same JsonUtil call into AddressModel; index 2 is 广东省, the
        // province the first test picks on the wheel.
        AddressModel model = JsonUtil.fromJson(CommonUtil.readAssert(RuntimeEnvironment.getApplication(), "address.txt"), AddressModel.class);
        assertEquals("广东省", model.Result.ProvinceItems.Province.get(2).Name);
        // writeObject throws NotSerializableException if any object reachable from the model is
        // not Serializable, so this passes only if the whole parsed tree can be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model);
    }
}
