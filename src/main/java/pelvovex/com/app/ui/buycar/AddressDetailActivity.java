/*
 * Edits one shipping address, either a new one or one passed in through the intent, and saves it
 * through BaseApi. processLogic reads the "flag" extra to pick the mode. Edit mode takes the
 * AddressBean from the "AddressBean" extra and fills the form; any other value starts a blank
 * bean. Province, city and district come from a wheel picker fed by the address.txt asset, and its
 * change callback writes them straight into that same bean. Saving requires every field and the
 * region to be filled, copies the fields into the bean, and sends an add or edit request, closing
 * the screen on success.
 */
package pelvovex.com.app.ui.buycar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.bean.AddressDtailsEntity;
import pelvovex.com.jsyg.bean.AddressModel;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.view.addressWheelView.ChooseAddressWheel;

/**
 * Implementing OnAddressChangeListener lets the picker deliver each selection to onAddressChange.
 */
public class AddressDetailActivity extends BaseActivity implements ChooseAddressWheel.OnAddressChangeListener {
    private RelativeLayout rl_button_add;
    private ChooseAddressWheel chooseAddressWheel = null;
    private TextView tv_address;
    private Button btn_save;
    private Toolbar mToolbar;
    /**
     * Joined "province/city/district" text. It stays null until the picker reports a choice or
     * edit mode rebuilds it, and commitAddressInfo treats null as not filled in.
     */
    private String address;
    private EditText et_name, et_card, et_mobile, et_address_detail;
    private CheckBox mCheckBox;
    private String access_token;
    /**
     * The request body for both add and edit; the form fields and the picker callback all write
     * into this one object.
     */
    private AddressBean bean;

    private void commitAddressInfo() {
        String name = et_name.getText().toString().trim();
        String card = et_card.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String street = et_address_detail.getText().toString().trim();
        // The text fields are trimmed first, so whitespace-only input counts as empty; one empty
        // value blocks the whole save.
        if (isEmptyOrNull(address) || isEmptyOrNull(name) || isEmptyOrNull(card) || isEmptyOrNull(mobile)
                || isEmptyOrNull(street)) {
            showToast("请完善地址信息");
            return;
        }
        bean.setAddr(street);
        bean.setIdCard(card);
        bean.setPhone(mobile);
        bean.setName(name);
        // A checked box is stored as 1 and unchecked as 0, the same encoding setDataToViews reads
        // back.
        bean.setFlag(mCheckBox.isChecked() ? 1 : 0);
        // A flag other than FLAG_ADD or FLAG_EDIT sends no request.
        switch (flag) {
            case FLAG_ADD:
                doSaveAddressRequest();
                break;
            case FLAG_EDIT:
                editAddressRequest();
                break;
            default:
                break;
        }
    }

    private void doSaveAddressRequest() {
        // The loading dialog is dismissed in both callbacks, so it never stays up after the
        // request ends.
        showLoadingDialog("正在提交...");
        BaseApi.addAddress(FLAG_ADD, access_token, bean, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                showToast("保存成功！");
                // Closing returns to AddressListActivity, whose onRestart reloads the list and so
                // shows the new entry.
                finish();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e("添加收货信息失败：" + msg);
                showToast("提交失败！");
            }
        });
    }

    private void editAddressRequest() {
        showLoadingDialog("正在提交...");
        // The listener ignores the event tag, so the value passed here only matters to BaseApi.
        BaseApi.editAddress(7, access_token, bean, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                showToast("保存成功！");
                finish();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e("修改收货信息失败：" + msg);
                showToast("提交失败！");
            }
        });
    }

    private boolean isEmptyOrNull(String str) {
        // Returns true for null or a zero-length string; it does not trim, so callers trim first.
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_detail);
        setWindowStyle();
        // The picker must exist before processLogic calls initWheelData, which fills it with
        // regions.
        initWheel();
        rl_button_add = getViewById(R.id.rl_button_add);
        tv_address = getViewById(R.id.tv_address);
        btn_save = getViewById(R.id.btn_save);
        mToolbar = getViewById(R.id.mToolbar);
        et_name = getViewById(R.id.et_name);
        et_card = getViewById(R.id.et_card);
        et_mobile = getViewById(R.id.et_mobile);
        et_address_detail = getViewById(R.id.et_address_detail);
        mCheckBox = getViewById(R.id.mCheckBox);
    }

    @Override
    protected void setListener() {
        btn_save.setOnClickListener(this);
        rl_button_add.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * FLAG_ADD is also the default when the intent carries no "flag" extra.
     */
    private final int FLAG_ADD = 1, FLAG_EDIT = 2;
    private int flag;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Falls back to an empty token when none is stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initWheelData();
        flag = getIntent().getIntExtra("flag", FLAG_ADD);
        switch (flag) {
            case FLAG_EDIT:
                // setDataToViews dereferences this bean, so edit mode needs a non-null AddressBean
                // extra.
                bean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
                setDataToViews();
                break;
            default:
                bean = new AddressBean();
                break;
        }
    }

    private void setDataToViews() {
        et_name.setText(bean.getName());
        et_card.setText(bean.getIdCard());
        et_mobile.setText(bean.getPhone());
        // Rebuilding the region text from the bean lets an unchanged edit pass the completeness
        // check without opening the picker.
        address = bean.getProvince() + "/" + bean.getCity() + "/" + bean.getArea();
        tv_address.setText(address);
        et_address_detail.setText(bean.getAddr());
        // Only a flag of 1 checks the box; any other value leaves it unchecked.
        if (bean.getFlag() == 1) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                commitAddressInfo();
                break;
            case R.id.rl_button_add:
                chooseAddressWheel.show(v);
                break;
            default:
                break;
        }
    }

    /**
     * 地址选择器
     */
    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
    }

    private void initWheelData() {
        // The asset text is parsed into AddressModel. If the parse result or any nested level is
        // null, the picker is left unfilled.
        String address = CommonUtil.readAssert(this, "address.txt");
        AddressModel model = JsonUtil.fromJson(address, AddressModel.class);
        if (model != null) {
            AddressDtailsEntity data = model.Result;
            if (data != null && data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                // Presets the picker to the province, city and area given in the data file.
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        // The bean is updated immediately, before any save; in edit mode this changes the bean
        // that came from the intent.
        address = province + "/" + city + "/" + district;
        bean.setProvince(province);
        bean.setCity(city);
        bean.setArea(district);
        tv_address.setText(address);
    }
}
