/*
 * Lets the signed-in user request a cash withdrawal to a bank card. On creation it shows the
 * user's balance and queries the saved bank cards under event tag 3. If any card comes back, the
 * first one fills the card fields and locks them. Clicks open a bank or province/city picker,
 * request an SMS code (tag 1, which starts a 120-second countdown on the code button when it
 * succeeds), or validate every field and submit the withdrawal (tag 2, which closes the screen
 * when it succeeds). Every network reply returns through onSuccess or onError, keyed by the tag
 * passed to each BaseApi call.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.BandCardBean;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class OutMoneyUseActivity extends BaseActivity implements DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private TextView tv_total;
    private EditText et_number;
    private TextView tv_bank;
    private TextView tv_province;
    private TextView tv_city;
    private EditText et_name;

    private EditText et_card;
    private EditText et_bankswitch;
    private EditText et_pwd;
    private LinearLayout layout_main;
    private EditText et_messagecode;
    private Button btn_submit;
    private Button btn_get;
    private TimeCount time;

    /**
     * Both values are read once, when the activity object is constructed, and are not refreshed
     * later; the token falls back to an empty string if none is stored.
     */
    private UserBean user = BaseApp.getInstance().getCurrentUser();
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    /**
     * Set from the picker's "id" extra when a province comes back with result code 101.
     */
    private String parentId = "";
    /**
     * Stays empty unless the bank-card query returns at least one card; it is sent with every
     * withdrawal request.
     */
    private String cardId="";
    private TextView tv_churu_pay;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_out_money);

        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_total = getViewById(R.id.tv_total);
        tv_bank = getViewById(R.id.tv_bank);
        tv_province = getViewById(R.id.tv_province);
        tv_city = getViewById(R.id.tv_city);
        tv_churu_pay = getViewById(R.id.tv_churu_pay);
        et_number = getViewById(R.id.et_number);
        et_name = getViewById(R.id.et_name);
        et_card = getViewById(R.id.et_card);
        et_pwd = getViewById(R.id.et_pwd);
        et_bankswitch = getViewById(R.id.et_bankswitch);
        layout_main = getViewById(R.id.layout_main);
        et_messagecode = getViewById(R.id.et_messagecode);
        btn_submit = getViewById(R.id.btn_submit);
        btn_get = getViewById(R.id.btn_get);

        // Shows the balance held by the user object captured at construction.
        tv_total.setText(user.getBalanceYes());

        // The timer covers 120000 ms in 1000 ms ticks; it is only created here and is started only
        // after a code request succeeds.
        time = new TimeCount(120000, 1000);

        //进入这里直接获取自己的银行卡信息
        BaseApi.getBankCard(3, access_token, this);
    }

    @Override
    protected void setListener() {
        // Each of these views reports to onClick, which picks its action by view id.
        btn_get.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        layout_main.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_churu_pay.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("提现");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));

    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // The tags match those given to BaseApi: 1 from the code button, 2 from submit, 3 from the
        // card query in initView.
        switch (event_tag) {
            case 1:
                ToastUtil.shortToast("验证码已发送您的手机上");
                // While the timer runs, onTick keeps btn_get unclickable, so another code cannot
                // be requested until onFinish.
                time.start();
                break;
            case 2:
                ToastUtil.shortToast("提现申请已提交，请耐心等待");
                finish();
                break;
            case 3://查询用户银行卡信息
                // The cast assumes tag 3 always delivers a list of BandCardBean; a null or empty
                // list leaves every card field editable.
                List<BandCardBean> bankList = (List<BandCardBean>) data;
                if (bankList != null && bankList.size() > 0) {
                    BandCardBean bean = bankList.get(0);
                    cardId = bean.getId();

                    et_name.setText(bean.getRealName());
                    tv_bank.setText(bean.getBankName());
                    et_bankswitch.setText(bean.getBankBranch());
                    tv_province.setText(bean.getProvince());
                    tv_city.setText(bean.getCity());
                    et_card.setText(bean.getBankCard());

                    // Saved-card fields are locked: the pickers stop responding to clicks and the
                    // text fields reject edits, so the submission carries the stored card details.
                    tv_bank.setClickable(false);
                    tv_province.setClickable(false);
                    tv_city.setClickable(false);

                    et_name.setEnabled(false);
                    et_bankswitch.setEnabled(false);
                    et_card.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Every failure only shows the server's message; a failed code request never starts the
        // timer, so the user can retry at once.
        ToastUtil.shortToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main:
                // Tapping the background hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.btn_get:
                // The phone number comes from the stored "userName" key, or an empty string if it
                // is missing.
                String phoneNum = BaseApp.getInstance().getConfigKit().getString("userName", "");
                BaseApi.checkUserMobileExisting(this, 1, phoneNum, "1");
                break;
            case R.id.btn_submit:
                // Checks run in a fixed order, and the first failure toasts and returns. The bank,
                // province and city views start with placeholder text, so they are compared
                // against that text rather than tested for emptiness.
                if (TextUtils.isEmpty(et_number.getText().toString())) {
                    ToastUtil.shortToast("请输入提现金额");
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.shortToast("请输入持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_card.getText().toString())) {
                    ToastUtil.shortToast("请输入银行卡号");
                    return;
                }
                if (tv_bank.getText().toString().equals("请选择银行")) {
                    ToastUtil.shortToast("请选择银行");
                    return;
                }
                if (TextUtils.isEmpty(et_bankswitch.getText().toString())) {
                    ToastUtil.shortToast("请输入银行分行名称");
                    return;
                }
                if (tv_province.getText().toString().equals("请选择省份")) {
                    ToastUtil.shortToast("请选择省份");
                    return;
                }
                if (tv_city.getText().toString().equals("请选择城市")) {
                    ToastUtil.shortToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    ToastUtil.shortToast("请输入交易密码");
                    return;
                }
                if (TextUtils.isEmpty(et_messagecode.getText().toString())) {
                    ToastUtil.shortToast("请输入验证码");
                    return;
                }
                // All values go to the server as raw field text, together with the SMS code and
                // cardId, under tag 2.
                String pwd = et_pwd.getText().toString();
                BaseApi.user_out_money(2, access_token, et_name.getText().toString(), tv_bank.getText().toString(), et_card.getText().toString(),
                        tv_province.getText().toString(), tv_city.getText().toString(), et_bankswitch.getText().toString(), et_number.getText().toString(),
                        et_messagecode.getText().toString(), pwd,cardId, this);
                break;
            case R.id.tv_bank:
                // Request code 100; the "cityName" extra tells the picker what to list, and an
                // empty parentId asks for the top level.
                Intent intent = new Intent(this, CityListActivity.class);
                intent.putExtra("cityName", "银行");
                intent.putExtra("parentId", "");
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_city:
            case R.id.tv_province:
                // The picker goes from a province to its cities and returns both.
                Intent provinceIntent = new Intent(this, CityListActivity.class);
                provinceIntent.putExtra("cityName", "省份");
                provinceIntent.putExtra("parentId", "");
                startActivityForResult(provinceIntent, 101);
                break;
            case R.id.tv_churu_pay:
                Intent rulesIntent = new Intent(this, WebViewUseActivity.class);
                rulesIntent.putExtra("catalogId", "16");
                rulesIntent.putExtra("title", "充值和提现规则");
                startActivity(rulesIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no Intent or no extras, no field changes.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (resultCode == 100) {//银行
                    tv_bank.setText(bundle.getString("name"));
                } else if (resultCode == 101) {//省
                    tv_province.setText(bundle.getString("name"));
                    parentId = bundle.getString("id");
                    tv_city.setText("请选择城市");
                } else {
                    tv_province.setText(bundle.getString("province"));
                    tv_city.setText(bundle.getString("city"));
                }


            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching btn_get once the activity is gone.
        time.cancel();
    }

    /**
     * A non-static inner class, so its callbacks update this activity's btn_get directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get.setClickable(false);
            // Integer division drops the remainder; for example, 45500 ms left shows "45s".
            btn_get.setText((millisUntilFinished / 1000) + "s");
            btn_get.setBackgroundResource(R.drawable.circle_corner_grey);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, label and red background once the 120 seconds are
            // over.
            btn_get.setClickable(true);
            btn_get.setText("获取验证码");
            btn_get.setBackgroundResource(R.drawable.circle_corner_red);
        }
    }

}
