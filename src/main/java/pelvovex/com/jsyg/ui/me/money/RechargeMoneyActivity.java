/*
 * Lets the signed-in user top up their balance. A preset amount button or a typed amount sets
 * rechargeNum, and one of four payment-mode buttons is selected; the confirm button then sends
 * either an in-app payment request or a QR-code request through BaseApi. Replies arrive in
 * success(), which uses the request type to choose its action: open the QR-code screen, hand
 * signed order data to the WeChat or Alipay SDK on a worker thread, or hide payment modes the
 * server did not list. Alipay's outcome returns to the main thread through mHandler and is shown
 * as a toast, while EventBus events refresh the shown name and balance.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.PayResult;
import pelvovex.com.jsyg.utils.ToastUtil;

/**
 * Is both the click listener given to every button and the IRequestCallBack for all three BaseApi
 * requests, so success and fail must tell replies apart by requestType.
 */
public class RechargeMoneyActivity extends BaseActivity implements IRequestCallBack {
    private String access_token;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar, tv_name, tv_total, tv_churu_pay;
    private EditText et_money;
    private UserBean user;
    private Button btn_5000, btn_2000, btn_1000, btn_200, btn_100, btn_500, btn_card;
    /**
     * Amount sent with the order, kept as the string the server receives; it starts at the 5000
     * preset to match btn_5000 being selected in initView, and falls back to it when the amount
     * field is emptied.
     */
    private String rechargeNum = "5000";
    private Button btn_weixin, btn_apily, btn_weixinewm, btn_aliewm;
    private LinearLayout layout_main;
    private LinearLayout ll_zfbewm, ll_weixin, ll_zfb, ll_weixinewm;

    public RechargeMoneyActivity() {
        // The user is read once at construction; the shown name and balance come from this object
        // until an EventGoodsCurrentPrice event re-reads it.
        user = BaseApp.getInstance().getCurrentUser();
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_money);
        // Keeps the keyboard closed on entry so the amount field does not take focus over the
        // preset buttons.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 隐藏输入法
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_name = getViewById(R.id.tv_name1);
        tv_total = getViewById(R.id.tv_total);
        tv_churu_pay = getViewById(R.id.tv_churu_pay);
        et_money = getViewById(R.id.et_money);
        btn_5000 = getViewById(R.id.btn_5000);
        btn_2000 = getViewById(R.id.btn_2000);
        btn_1000 = getViewById(R.id.btn_1000);
        btn_500 = getViewById(R.id.btn_500);
        btn_200 = getViewById(R.id.btn_200);
        btn_100 = getViewById(R.id.btn_100);
        btn_card = getViewById(R.id.btn_card);
        btn_weixin = getViewById(R.id.btn_weixin);
        btn_apily = getViewById(R.id.btn_apily);
        layout_main = getViewById(R.id.layout_main);
        ll_zfbewm = getViewById(R.id.ll_zfbewm);
        btn_weixinewm = getViewById(R.id.btn_weixinewm);
        btn_aliewm = getViewById(R.id.btn_aliewm);
        ll_weixin = getViewById(R.id.ll_weixin);
        ll_zfb = getViewById(R.id.ll_zfb);
        ll_weixinewm = getViewById(R.id.ll_weixinewm);
        // Token passed to every BaseApi call here; the empty string is used when none is stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        btn_5000.setSelected(true);
        tv_name.setText(user.getNickName());
        tv_total.setText(user.getBalanceYes());

        // Asks which payment modes are enabled; until the GET_PAY_TYPE reply hides rows in
        // success, all four modes are visible and selectable.
        BaseApi.getPayType(this, access_token, this);
        // Registration is paired with the unregister in onDestroy so the bus drops this activity
        // when it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        btn_5000.setOnClickListener(this);
        btn_2000.setOnClickListener(this);
        btn_1000.setOnClickListener(this);
        btn_500.setOnClickListener(this);
        btn_200.setOnClickListener(this);
        btn_100.setOnClickListener(this);
        btn_card.setOnClickListener(this);
        btn_weixin.setOnClickListener(this);
        btn_apily.setOnClickListener(this);
        layout_main.setOnClickListener(this);
        tv_churu_pay.setOnClickListener(this);
        btn_weixinewm.setOnClickListener(this);
        btn_aliewm.setOnClickListener(this);
        // WeChat in-app payment is the default mode; btn_card tests the selection states in the
        // order WeChat, Alipay, WeChat QR, Alipay QR, and the first selected one decides the
        // request.
        btn_weixin.setSelected(true);
        btn_apily.setSelected(false);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed text overrides the presets: the field's text becomes the amount as is
                // (typing 50 gives rechargeNum "50") and every preset button is cleared; emptying
                // the field restores "5000" with its button reselected.
                if (s.length() > 0) {
                    rechargeNum = et_money.getText().toString();
                    btn_5000.setSelected(false);
                    btn_2000.setSelected(false);
                    btn_1000.setSelected(false);
                    btn_500.setSelected(false);
                    btn_200.setSelected(false);
                    btn_100.setSelected(false);
                } else {
                    rechargeNum = "5000";
                    btn_5000.setSelected(true);
                    btn_2000.setSelected(false);
                    btn_1000.setSelected(false);
                    btn_500.setSelected(false);
                    btn_200.setSelected(false);
                    btn_100.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processLogic(final Bundle savedInstanceState) {
        tvToolBar.setText("充值");
        setSupportActionBar(toolbar);
        if ((actionBar = getSupportActionBar()) != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键可用
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main:
                // Tapping the background closes the keyboard opened by the amount field.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.tv_churu_pay:
                // Opens the recharge and withdrawal rules page; WebViewUseActivity receives the
                // catalogId and title extras.
                Intent intent1 = new Intent(this, WebViewUseActivity.class);
                intent1.putExtra("catalogId", "16");
                intent1.putExtra("title", "充值和提现规则");
                startActivity(intent1);
                break;
            case R.id.btn_5000:
                // Each preset sets the amount and selects only its own button, leaving the typed
                // text in the field untouched.
                rechargeNum = "5000";
                btn_5000.setSelected(true);
                btn_2000.setSelected(false);
                btn_1000.setSelected(false);
                btn_500.setSelected(false);
                btn_200.setSelected(false);
                btn_100.setSelected(false);
                break;
            case R.id.btn_2000:
                rechargeNum = "2000";
                btn_5000.setSelected(false);
                btn_2000.setSelected(true);
                btn_1000.setSelected(false);
                btn_500.setSelected(false);
                btn_200.setSelected(false);
                btn_100.setSelected(false);
                break;
            case R.id.btn_1000:
                rechargeNum = "1000";
                btn_5000.setSelected(false);
                btn_2000.setSelected(false);
                btn_1000.setSelected(true);
                btn_500.setSelected(false);
                btn_200.setSelected(false);
                btn_100.setSelected(false);
                break;
            case R.id.btn_500:
                rechargeNum = "500";
                btn_5000.setSelected(false);
                btn_2000.setSelected(false);
                btn_1000.setSelected(false);
                btn_500.setSelected(true);
                btn_200.setSelected(false);
                btn_100.setSelected(false);
                break;
            case R.id.btn_200:
                rechargeNum = "200";
                btn_5000.setSelected(false);
                btn_2000.setSelected(false);
                btn_1000.setSelected(false);
                btn_500.setSelected(false);
                btn_200.setSelected(true);
                btn_100.setSelected(false);
                break;
            case R.id.btn_100:
                rechargeNum = "100";
                btn_5000.setSelected(false);
                btn_2000.setSelected(false);
                btn_1000.setSelected(false);
                btn_500.setSelected(false);
                btn_200.setSelected(false);
                btn_100.setSelected(true);
                break;
            case R.id.btn_weixin:
                // The four payment-mode buttons act as a single-choice group: each click selects
                // one and clears the other three.
                btn_weixin.setSelected(true);
                btn_apily.setSelected(false);
                btn_weixinewm.setSelected(false);
                btn_aliewm.setSelected(false);
                break;
            case R.id.btn_apily:
                btn_weixin.setSelected(false);
                btn_apily.setSelected(true);
                btn_weixinewm.setSelected(false);
                btn_aliewm.setSelected(false);
                break;
            case R.id.btn_weixinewm:
                btn_weixin.setSelected(false);
                btn_apily.setSelected(false);
                btn_weixinewm.setSelected(true);
                btn_aliewm.setSelected(false);
                break;
            case R.id.btn_aliewm:
                btn_weixin.setSelected(false);
                btn_apily.setSelected(false);
                btn_weixinewm.setSelected(false);
                btn_aliewm.setSelected(true);
                break;
            case R.id.btn_card:
                // In-app modes call appCzMoney with channel "wx" or "alipay", QR modes call
                // createQrCode with "wx" or "zfb"; if no mode is selected nothing is sent.
                if (btn_weixin.isSelected()) {
                    BaseApi.appCzMoney(this, rechargeNum, access_token, "wx", this);
                } else if (btn_apily.isSelected()) {
                    BaseApi.appCzMoney(this, rechargeNum, access_token, "alipay", this);
                } else if (btn_weixinewm.isSelected()) {
                    BaseApi.createQrCode(this, rechargeNum, access_token, "wx", this);
                } else if (btn_aliewm.isSelected()) {
                    BaseApi.createQrCode(this, rechargeNum, access_token, "zfb", this);
                }
                break;
        }
    }

    @Override
    public void success(final Object result, final String requestType) throws JSONException {
        // Matching uses contains on the request type string rather than equality, so the order of
        // these branches matters.
        if (requestType.contains(RequestType.CREATE_QR_CODE)) {//生成二维码
            // The reply text is passed as the url extra to ErWeiMaActivity, and the QR button
            // still selected picks the title; if the user switched to an in-app mode before the
            // reply arrived, neither branch runs and nothing opens.
            if (btn_aliewm.isSelected()) {
                Intent intent = new Intent(this, ErWeiMaActivity.class);
                intent.putExtra("title", "支付宝支付二维码");
                intent.putExtra("url", result.toString());
                startActivity(intent);
            } else if (btn_weixinewm.isSelected()) {
                Intent intent = new Intent(this, ErWeiMaActivity.class);
                intent.putExtra("title", "微信支付二维码");
                intent.putExtra("url", result.toString());
                startActivity(intent);
            }
        } else if (requestType.contains(RequestType.CREATE_QR_CODE_APP)) {
            // The signed order string is kept in a field so the worker threads below can read it
            // after success has returned.
            fan = result.toString();
            // For WeChat the reply is parsed as JSON and its fields copied into a PayReq sent
            // through the app-wide api object; a reply that is not valid JSON only prints a stack
            // trace, so no payment screen appears.
            if (btn_weixin.isSelected()) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        JSONObject weixinObj = null;
                        try {
                            weixinObj = new JSONObject(fan);
                            PayReq payResult = new PayReq();
                            payResult.appId = weixinObj.optString("appid");
                            payResult.partnerId = weixinObj.optString("partnerid");
                            payResult.prepayId = weixinObj.optString("prepay_id");
                            payResult.packageValue = weixinObj.optString("package");
                            payResult.nonceStr = weixinObj.optString("nonceStr");
                            payResult.timeStamp = weixinObj.optString("timeStamp");
                            payResult.sign = weixinObj.optString("sign");
                            BaseApp.getInstance().api.sendReq(payResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (btn_apily.isSelected()) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the Alipay flow ends, which is why it runs on
                        // its own thread; its raw result string is posted to mHandler with what =
                        // 1 so the toast is shown on the main thread.
                        PayTask alipay = new PayTask(RechargeMoneyActivity.this);

                        String result = alipay.pay(fan, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

        } else if (requestType.contains(RequestType.GET_PAY_TYPE)) {
            // The reply is searched as plain text: each mode's row stays visible only if its key
            // (wx_app, zfb_app, wx_scan, zfb_scan) appears anywhere in it, and the code here only
            // hides rows, never shows them again.
            String fan = result.toString();
            if (!fan.contains("wx_app")) {
                ll_weixin.setVisibility(View.GONE);
            }
            if (!fan.contains("zfb_app")) {
                ll_zfb.setVisibility(View.GONE);
            }
            if (!fan.contains("wx_scan")) {
                ll_weixinewm.setVisibility(View.GONE);
            }
            if (!fan.contains("zfb_scan")) {
                ll_zfbewm.setVisibility(View.GONE);
            }
        }

    }

    private String fan;
    /**
     * Created with the constructing thread's looper, the main thread for an activity, so
     * handleMessage can touch the UI and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult splits the Alipay result string; only resultStatus decides the
                    // toast: "8000" reports that the result is still being confirmed, and any
                    // other value besides "9000", including a missing status, reports failure.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.shortToast("支付成功");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.shortToast("支付结果确认中");
                        } else {
                            ToastUtil.shortToast("支付失败");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void fail(final VolleyTaskError error, final String requestType) {
        // Every failed request, whatever its type, only shows the error description; the amount
        // and selections stay as they were.
        ToastUtil.shortToast(error.getDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("eventlog", "onEventMainThread收到了消息：" + event.getMsg());
        user = BaseApp.getInstance().getCurrentUser();
        tv_name.setText(user.getNickName());
        tv_total.setText(user.getBalanceYes());
    }
}
