/*
 * Form for adding or editing one delivery address (name, ID card, mobile, region, street detail
 * and a default flag) and sending it to the server. Region choices come from a wheel picker filled
 * from a bundled JSON asset. The picker callback writes province, city and area into the shared
 * bean and the address string. On save, the typed fields are checked and copied into that same
 * bean, which is sent as an add or an edit depending on the intent's "flag". The wheel created in
 * initView is used by processLogic, so initView has to run first.
 */
package pelvovex.com.jsyg.ui.buycar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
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

public class AddressDetailActivity extends BaseActivity implements ChooseAddressWheel.OnAddressChangeListener {

    private Toolbar mToolbar;
    /**
     * Stays null until initWheel runs; initWheelData and the region row's click both dereference
     * it.
     */
    private ChooseAddressWheel chooseAddressWheel = null;
    private RelativeLayout rl_button_add;
    private TextView tv_address;
    /**
     * Combined "province/city/area" text that validation checks; in add mode it stays null until a
     * region is picked, so saving is refused until then.
     */
    private String address;
    private Button btn_save;
    private CheckBox mCheckBox;
    private EditText et_name, et_card, et_mobile, et_address_detail;
    /**
     * Single object that both onAddressChange and commitAddressInfo write into, and that is sent
     * as the request body.
     */
    private AddressBean bean;
    /**
     * Values read from the intent extra "flag": 1 creates a new address, 2 edits the one passed
     * in.
     */
    private final int FLAG_ADD = 1;
    private final int FLAG_EDIT = 2;
    private int flag;
    private String access_token;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_detail);
        setWindowStyle();
        // Created before processLogic so initWheelData has a wheel to fill.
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

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Falls back to an empty string when no token has been stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initWheelData();
        // When the extra is missing, the screen starts in add mode.
        flag = getIntent().getIntExtra("flag", FLAG_ADD);
        switch (flag) {
            case FLAG_ADD:
                bean = new AddressBean();
                break;
            case FLAG_EDIT:
                // Edit mode expects the address under the extra key "AddressBean";
                // AddressListActivity returns a selected row under this same key.
                bean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
                setDataToViews();
                break;
            default:
                bean = new AddressBean();
                break;
        }
    }

    /**
     * 将从上一个页面获取的地址信息提交到UI进行显示及编辑
     */
    private void setDataToViews() {
        et_name.setText(bean.getName());
        et_card.setText(bean.getIdCard());
        et_mobile.setText(bean.getPhone());
        // Provinces "A", city "B", area "C" become "A/B/C". Filling the address field here lets an
        // edit pass validation without picking the region again.
        address = bean.getProvince() + "/" + bean.getCity() + "/" + bean.getArea();
        tv_address.setText(address);
        et_address_detail.setText(bean.getAddr());
        // Only 1 checks the default box; any other value leaves it unchecked.
        if (bean.getFlag() == 1) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

    }

    /**
     * 检测地址信息是否完备
     */
    private void commitAddressInfo() {
        // Trimming makes whitespace-only input count as empty in the check below.
        String name = et_name.getText().toString().trim();
        String card = et_card.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String street = et_address_detail.getText().toString().trim();

        // The region string is not trimmed; it is built by this class and is only null or empty
        // when no region has been set.
        if (isEmptyOrNull(address) || isEmptyOrNull(name) ||
                isEmptyOrNull(card) || isEmptyOrNull(mobile) ||
                isEmptyOrNull(street)) {
            showToast("请完善地址信息");
        } else {
            bean.setAddr(street);
            bean.setIdCard(card);
            bean.setPhone(mobile);
            bean.setName(name);
            // Stored as 1 or 0, the same encoding that setDataToViews reads back.
            bean.setFlag(mCheckBox.isChecked() ? 1 : 0);
            /**提交**/
            switch (flag) {
                case FLAG_ADD:
                    doSaveAddressRequest();
                    break;
                case FLAG_EDIT:
                    editAddressRequest();
                    break;
            }
        }
    }

    /**
     * 添加收获信息接口
     */
    private void doSaveAddressRequest() {
        showLoadingDialog("正在提交...");
        BaseApi.addAddress(1, access_token, bean, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                showToast("保存成功！");
                // The screen closes only on success; on error it stays open with the entered data
                // so the user can submit again.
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

    /**
     * 修改收获信息接口
     */
    private void editAddressRequest() {
        showLoadingDialog("正在提交...");
        // Same flow as the add request, but sent to the edit endpoint; the bean already carries
        // the loaded address's other fields.
        BaseApi.editAddress(7, access_token, bean, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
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

    /**
     * 检测字符串是否为空
     */
    private boolean isEmptyOrNull(String str) {
        // Checks only null and zero length; callers trim first, so spaces count as empty.
        if (null == str || str.length() == 0) {
            return true;
        } else {
            return false;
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
                // The picker is shown from the tapped region row.
                chooseAddressWheel.show(v);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化地址选择控件
     */
    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);

    }

    /**
     * 初始化地址列表
     */
    private void initWheelData() {
        // The region tree is parsed from the asset "address.txt"; if parsing yields null or the
        // province list is missing, the wheel gets no data.
        String address = CommonUtil.readAssert(AddressDetailActivity.this, "address.txt");
        AddressModel model = JsonUtil.fromJson(address, AddressModel.class);
        if (model != null) {
            AddressDtailsEntity data = model.Result;
            if (data != null && data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                // The picker's initial selection comes from the default province, city and area
                // stored in the same file.
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }
    }


    @Override
    public void onAddressChange(String province, String city, String district) {
        // Writes both the display string and the bean so the validated text and the submitted
        // fields match.
        address = province + "/" + city + "/" + district;
        bean.setProvince(province);
        bean.setCity(city);
        bean.setArea(district);
        tv_address.setText(address);
    }
}
