/*
 * Places an order for one goods item passed in as a serialized GeneralGoodsDetailBean. The user
 * picks a direction (tradeType 1 or 2), a quantity, lower and upper rate percentages and an
 * optional coupon. Each quantity or coupon change flows into setDealMoneyValue, which recomputes
 * the fee fields and the total and switches the deal button between confirm and recharge by
 * comparing the total with the available balance. Pressing the deal button either opens the
 * recharge screen or sends the order through BaseApi.orderCreate, which reports back to this
 * activity as its DataListener. The activity stays registered with EventBus from initView to
 * onDestroy so it can refresh the price line.
 */
package pelvovex.com.app.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventRefreshPositionList;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;
import pelvovex.com.jsyg.ui.me.ticket.Keyong_DJQ_Activity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;

/**
 * Implements DataListener so it can pass itself to BaseApi.orderCreate and receive the order
 * result in onSuccess or onError.
 */
public class CustomerGoodsActivity extends BaseActivity implements DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private GeneralGoodsDetailBean goodsBean;
    private SimpleDraweeView sdv_image;
    private TextView tv_goodsName, tv_dinggoufei, tv_shouxufei, tv_youxiaoqi, tv_amount_value, tv_down_value, tv_up_value;
    private Button btn_buy_down, btn_buy_up, btn_amount_up, btn_amount_down, btn_down_down, btn_down_up, btn_up_down, btn_up_up;
    private Button btn_deal, btn_toolbar_done;
    private TextView tv_yjq, tv_no_money, tv_total_money, tv_shengyu, tv_price, tv_stopying, tv_stopsun, tv_bdyk;
    /**
     * Quantity starts at 1 and the buttons keep it between 1 and maxStock. downValue and upValue
     * are whole percentages that start at 0 and move in steps of 10.
     */
    private int amountValue = 1, downValue, upValue;
    private LinearLayout ll_yhq;
    /**
     * Chosen coupon id. Only a length above 1 counts as a selected coupon in setDealMoneyValue and
     * sendHttp.
     */
    private String yjq_id = "";
    /**
     * Discount in tenths, so 8 multiplies the handling fee by 8/10. A value of 0 with a coupon id
     * means a voucher pays the whole amount.
     */
    private int yjq_zhekou;
    /**
     * Available balance kept as a decimal string; it is compared with Float.parseFloat against the
     * displayed total.
     */
    private String keyongMoney = "0.0";
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_goods);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        sdv_image = getViewById(R.id.sdv_image);
        tv_goodsName = getViewById(R.id.tv_goodsName);
        tv_dinggoufei = getViewById(R.id.tv_dinggoufei);
        tv_shouxufei = getViewById(R.id.tv_shouxufei);
        tv_youxiaoqi = getViewById(R.id.tv_youxiaoqi);
        btn_buy_down = getViewById(R.id.btn_buy_down);
        btn_buy_up = getViewById(R.id.btn_buy_up);
        btn_amount_up = getViewById(R.id.btn_amount_up);
        btn_amount_down = getViewById(R.id.btn_amount_down);
        tv_amount_value = getViewById(R.id.tv_amount_value);
        btn_down_down = getViewById(R.id.btn_down_down);
        btn_down_up = getViewById(R.id.btn_down_up);
        btn_up_down = getViewById(R.id.btn_up_down);
        btn_up_up = getViewById(R.id.btn_up_up);
        tv_down_value = getViewById(R.id.tv_down_value);
        tv_up_value = getViewById(R.id.tv_up_value);
        btn_deal = getViewById(R.id.btn_deal);
        tv_yjq = getViewById(R.id.tv_yjq);
        ll_yhq = getViewById(R.id.ll_yhq);
        tv_no_money = getViewById(R.id.tv_no_money);
        tv_total_money = getViewById(R.id.tv_total_money);
        tv_shengyu = getViewById(R.id.tv_shengyu);
        tv_price = getViewById(R.id.tv_price);
        tv_stopying = getViewById(R.id.tv_stopying);
        tv_stopsun = getViewById(R.id.tv_stopsun);
        tv_bdyk = getViewById(R.id.tv_bdyk);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);
        // Dereferences the current user directly, so a user must be set before this screen opens.
        keyongMoney = BaseApp.getInstance().getCurrentUser().getBalanceYes();
        goodsBean = (GeneralGoodsDetailBean) getIntent().getSerializableExtra("goodsBean");
        // Has to come after goodsBean is read, since it multiplies by the bean's prices. Here it
        // fills the fees for one item with no coupon.
        setDealMoneyValue();
        // Any colour other than "红色", including none, starts with the down button selected.
        String color = getIntent().getExtras().getString("color");
        if (color != null && color.equals("红色")) {
            btn_buy_up.setSelected(true);
            btn_deal.setBackgroundColor(getResources().getColor(R.color.up));
        } else {
            btn_buy_down.setSelected(true);
            btn_deal.setBackgroundColor(getResources().getColor(R.color.down));
        }
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        btn_buy_up.setOnClickListener(this);
        btn_buy_down.setOnClickListener(this);
        btn_amount_up.setOnClickListener(this);
        btn_amount_down.setOnClickListener(this);
        btn_down_down.setOnClickListener(this);
        btn_down_up.setOnClickListener(this);
        btn_up_down.setOnClickListener(this);
        btn_up_up.setOnClickListener(this);
        btn_deal.setOnClickListener(this);
        ll_yhq.setOnClickListener(this);
        btn_toolbar_done.setOnClickListener(this);
        // Reads goodsBean, so this depends on initView having set it. Ranges show as truncated
        // percentages, e.g. a max rate of 0.5 shows "0~50%".
        tv_stopsun.setText("(范围：0~" + (int) (goodsBean.getMaxLowRate() * 100) + "%)");
        tv_stopying.setText("(范围：0~" + (int) (goodsBean.getMaxTopRate() * 100) + "%)");
        sdv_image.setImageURI(goodsBean.getHeadImgUrl());
        tv_goodsName.setText(goodsBean.getName());
        tv_dinggoufei.setText(goodsBean.getPriceDg() + "");
        tv_shouxufei.setText(goodsBean.getPriceSxf() + "");
        // Validity types 1 and 2 have their own labels; any other value gets the long-term label.
        if (goodsBean.getValidityType() == 1) {
            tv_youxiaoqi.setText("当天");
        } else if (goodsBean.getValidityType() == 2) {
            tv_youxiaoqi.setText("一周有效");
        } else {
            tv_youxiaoqi.setText("长期有效");
        }
        tv_bdyk.setText(goodsBean.getPriceFdyk() + "");
        // Remaining count is maxStock minus the chosen quantity, e.g. maxStock 5 with 1 chosen
        // shows 4.
        tv_shengyu.setText("已选择" + amountValue + "件，剩余" + (goodsBean.getMaxStock() - amountValue) + "件");

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        btn_toolbar_done.setVisibility(View.VISIBLE);
        btn_toolbar_done.setText("定购规则");
        tvToolBar.setText("定购");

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
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Decrements, then clamps at 1. Any quantity change clears the chosen coupon, because
            // the coupon list is requested with the quantity, and then recalculates the total.
            case R.id.btn_amount_down:
                amountValue--;
                if (amountValue <= 1) {
                    amountValue = 1;
                    tv_amount_value.setText("1");
                } else {
                    tv_amount_value.setText(amountValue + "");
                }
                tv_shengyu.setText("已选择" + amountValue + "件，剩余" + (goodsBean.getMaxStock() - amountValue) + "件");
                yjq_zhekou = 0;
                yjq_id = "";
                tv_yjq.setText("请选择优惠券");
                setDealMoneyValue();
                break;
            case R.id.btn_amount_up:
                // Only increments while below maxStock; at maxStock the value is redisplayed
                // unchanged.
                if (amountValue == goodsBean.getMaxStock()) {
                    tv_amount_value.setText(amountValue + "");
                } else {
                    amountValue++;
                    tv_amount_value.setText(amountValue + "");
                }
                tv_shengyu.setText("已选择" + amountValue + "件，剩余" + (goodsBean.getMaxStock() - amountValue) + "件");
                yjq_zhekou = 0;
                yjq_id = "";
                tv_yjq.setText("请选择优惠券");
                setDealMoneyValue();
                break;
            // The direction buttons only toggle their selection and the deal button colour;
            // sendHttp reads btn_buy_up.isSelected() to choose tradeType.
            case R.id.btn_buy_up:
                btn_buy_up.setSelected(true);
                btn_buy_down.setSelected(false);
                btn_deal.setBackgroundColor(getResources().getColor(R.color.up));
                break;
            case R.id.btn_buy_down:
                btn_buy_up.setSelected(false);
                btn_buy_down.setSelected(true);
                btn_deal.setBackgroundColor(getResources().getColor(R.color.down));
                break;
            case R.id.ll_yhq:
                // Passes the quantity and the order price so the coupon screen can offer coupons
                // for this order; the choice comes back through onActivityResult.
                Intent intent = new Intent(this, Keyong_DJQ_Activity.class);
                intent.putExtra("amountValue", amountValue);
                intent.putExtra("priceDg", goodsBean.getPriceDg());
                startActivityForResult(intent, 102);
                break;
            case R.id.btn_down_down:
                // Going below 10 lands at 0, which is shown as "无", e.g. 20 → 10 → 0.
                downValue -= 10;
                if (downValue <= 0) {
                    tv_down_value.setText("无");
                    downValue = 0;
                } else {
                    tv_down_value.setText(downValue + "");
                }
                break;
            case R.id.btn_down_up:
                // Steps up by 10 until the value reaches the truncated max percent, never past it.
                if (downValue >= (int) (goodsBean.getMaxLowRate() * 100)) {
                    tv_down_value.setText(((int) (goodsBean.getMaxLowRate() * 100)) + "");
                } else {
                    // Math.min caps the last step, e.g. with a max rate of 0.25 the values go 0,
                    // 10, 20, 25.
                    downValue = Math.min(downValue + 10, (int) (goodsBean.getMaxLowRate() * 100));
                    tv_down_value.setText(downValue + "");
                }
                break;
            case R.id.btn_up_down:
                upValue -= 10;
                if (upValue <= 0) {
                    tv_up_value.setText("无");
                    upValue = 0;
                } else {
                    tv_up_value.setText(upValue + "");
                }
                break;
            case R.id.btn_up_up:
                // Same stepping as the lower rate, bounded by the truncated maxTopRate percentage.
                if (upValue >= (int) (goodsBean.getMaxTopRate() * 100)) {
                    tv_up_value.setText(((int) (goodsBean.getMaxTopRate() * 100)) + "");
                } else {
                    upValue = Math.min(upValue + 10, (int) (goodsBean.getMaxTopRate() * 100));
                    tv_up_value.setText(upValue + "");
                }
                break;
            case R.id.btn_deal:

                // Uses the same test as setDealMoneyValue, so the button label and this branch
                // agree: too little balance opens recharge, otherwise the order is sent.
                if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                    //充值
                    Intent intent1 = new Intent(this, RechargeMoneyActivity.class);
                    startActivity(intent1);
                } else {
                    // The dialog is closed again in onSuccess or onError.
                    showLoadingDialog("正在下单...");
                    sendHttp();

                }
                break;
            case R.id.btn_toolbar_done:
                Intent intent2 = new Intent(this, WebViewUseActivity.class);
                intent2.putExtra("catalogId", "14");
                intent2.putExtra("title", "充值和提现规则");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result code is checked; any returned bundle replaces
        // the coupon choice and triggers a recalculation.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                yjq_id = bundle.getString("yjq_id");
                yjq_zhekou = bundle.getInt("yjq_zhekou");
                tv_yjq.setText("已选择折扣券(" + yjq_zhekou + "折)");
                // A zero discount means a full voucher payment, so this label replaces the
                // discount text set just above.
                if (yjq_zhekou == 0) {
                    tv_yjq.setText("已选择代金券支付");
                }
                setDealMoneyValue();
            }
        }
    }

    /**
     * Three cases. With no coupon, 2 items at order price 10 and handling fee 5 give 20.00 + 10.00
     * = 30.00. With a discount of 8, the handling fee becomes 2*5*8/10 = 8.00 and the total is
     * 28.00. With a voucher (discount 0), every field is 0.00. In each case, a balance below the
     * total shows the recharge label and the no-money notice.
     */
    private void setDealMoneyValue() {
        if (yjq_id.length() > 1) {
            if (yjq_zhekou != 0) {
                tv_dinggoufei.setText(fnum.format(1f * amountValue * goodsBean.getPriceDg()));
                tv_shouxufei.setText(fnum.format(1f * amountValue * goodsBean.getPriceSxf() * yjq_zhekou / 10));
                tv_total_money.setText(fnum.format(1f * amountValue * goodsBean.getPriceDg() + amountValue * goodsBean.getPriceSxf() * yjq_zhekou / 10));
                if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                    btn_deal.setText("充值");
                    tv_no_money.setVisibility(View.VISIBLE);
                } else {
                    btn_deal.setText("确认");
                    tv_no_money.setVisibility(View.GONE);
                }

            } else {
                //使用代金券全额支付
                tv_dinggoufei.setText("0.00");
                tv_shouxufei.setText("0.00");
                tv_total_money.setText("0.00");
                if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                    btn_deal.setText("充值");
                    tv_no_money.setVisibility(View.VISIBLE);
                } else {
                    btn_deal.setText("确认");
                    tv_no_money.setVisibility(View.GONE);
                }
            }
        } else {
            tv_dinggoufei.setText(fnum.format(1f * amountValue * goodsBean.getPriceDg()));
            tv_shouxufei.setText(fnum.format(1f * amountValue * goodsBean.getPriceSxf()));
            tv_total_money.setText(fnum.format(1f * amountValue * goodsBean.getPriceDg() + amountValue * goodsBean.getPriceSxf()));
            if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                btn_deal.setText("充值");
                tv_no_money.setVisibility(View.VISIBLE);
            } else {
                btn_deal.setText("确认");
                tv_no_money.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tradeType is 1 when the up button is selected and 2 otherwise. Percentages become fractions,
     * e.g. upValue 30 is sent as 0.3.
     */
    private void sendHttp() {
        int tradeType;
        if (btn_buy_up.isSelected()) {
            tradeType = 1;
        } else {
            tradeType = 2;
        }

        String accessToken = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        String fanhua;
        // fanhua is "1" with a coupon and "0" without. In the second case yjq_id is emptied, so
        // onSuccess can test it for emptiness.
        if (yjq_id.length() > 1) {
            fanhua = "1";
        } else {
            fanhua = "0";
            yjq_id = "";
        }
        float topRate = 1f * upValue / 100;
        float lowRate = 1f * downValue / 100;
        BaseApi.orderCreate(1, tradeType, goodsBean.getId(), amountValue, topRate, lowRate, accessToken, yjq_id, fanhua, this);
    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        // Closes the dialog and the screen, then posts EventRefreshPositionList for any
        // subscribers.
        dismissLoadingDialog();
        ToastUtil.shortToast("下单成功");
        finish();
        EventBus.getDefault().post(new EventRefreshPositionList("你是逗逼吧"));
        // After sendHttp a non-empty id always means a coupon was sent, so the remaining-voucher
        // check runs only then.
        if (yjq_id.length() > 0) {

            XMGTools.getNouseDjq();//是否还有可用的代金券
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        dismissLoadingDialog();
        ToastUtil.shortToast(msg);
    }

    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("tester", "onEventMainThread收到了消息：" + event.getMsg());
        tv_price.setText(goodsBean.getCatalogName() + "    " + XMGTools.getGoodsPrice(goodsBean.getCatalogCode()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the recharge screen: the balance may have changed there.
        keyongMoney = BaseApp.getInstance().getCurrentUser().getBalanceYes();
        // Recomputes so the deal button label and the no-money notice follow the new balance.
        setDealMoneyValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
