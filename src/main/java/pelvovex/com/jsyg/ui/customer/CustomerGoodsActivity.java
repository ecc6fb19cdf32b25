/*
 * Shows an order form for one goods item passed in the launching intent: the user picks a
 * direction, a quantity, stop-loss and take-profit percentages and a coupon, then submits the
 * order. Click handlers and the coupon result change the field state (amountValue, downValue,
 * upValue, yjq_id, yjq_zhekou, keyongMoney). Each change that affects cost goes through
 * setDealMoneyValue, which rewrites the fee labels and switches the deal button between recharge
 * and confirm. The deal click reads the total back from its label and either opens recharge or
 * calls sendHttp, whose outcome arrives through the DataListener callbacks. EventBus registration
 * in initView and unregistration in onDestroy bracket the price-event handler.
 */
package pelvovex.com.jsyg.ui.customer;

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

import pelvovex.com.jsyg.R;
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

public class CustomerGoodsActivity extends BaseActivity implements DataListener {
    /**
     * Item being ordered, read from the "goodsBean" intent extra in initView. setListener, the
     * click handlers and the fee math all dereference it, so it must be set before any of them
     * run.
     */
    private GeneralGoodsDetailBean goodsBean;
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private SimpleDraweeView sdv_image;//图片
    private TextView tv_goodsName;//名称
    private TextView tv_dinggoufei;//定购费
    private TextView tv_shouxufei;//手续费
    private TextView tv_youxiaoqi;//有效期
    private Button btn_buy_down;//看跌
    private Button btn_buy_up;//看涨
    private Button btn_amount_up;//数量+
    private Button btn_amount_down;//数量-
    private TextView tv_amount_value;//数量
    private Button btn_down_down;//止损-
    private Button btn_down_up;//止损+
    private Button btn_up_down;//止盈-
    private Button btn_up_up;//止盈+
    private TextView tv_down_value;//止损数量
    private TextView tv_up_value;//止盈数量
    private Button btn_deal;//成交按钮
    private TextView tv_yjq;//优惠券
    private LinearLayout ll_yhq;//优惠券主件
    /**
     * Take-profit percentage in whole points. It changes in steps of 10 from 0 up to the item's
     * top-rate cap. A value of 0 shows as 无 and is sent as rate 0.
     */
    private int upValue;//止盈
    /**
     * Stop-loss percentage in whole points, with the same stepping and display rules as upValue
     * but capped by the item's low-rate limit.
     */
    private int downValue;//止损
    private TextView tv_total_money;//成交费
    private TextView tv_shengyu;//剩余
    private TextView tv_price;//价格
    /**
     * Order quantity, kept between 1 and the item's max stock by the quantity buttons.
     */
    private int amountValue = 1;//数量
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Available balance held as a decimal string and parsed with Float.parseFloat at each
     * comparison. onRestart reloads it.
     */
    private String keyongMoney = "0.0";//可用余额
    /**
     * Chosen coupon id. setDealMoneyValue and sendHttp treat any value of at most one character as
     * no coupon.
     */
    private String yjq_id = "";//优惠券id
    /**
     * Coupon discount in tenths: 8 makes the handling fee 8/10 of full. A value of 0 with a coupon
     * id means a voucher, which zeroes the whole cost.
     */
    private int yjq_zhekou;//折扣
    private TextView tv_stopsun;//止损范围
    private TextView tv_stopying;//止盈范围
    private TextView tv_no_money;//余额不足
    private TextView tv_bdyk;//波动盈亏
    private Button btn_toolbar_done;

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
        //总价格
        tv_total_money = getViewById(R.id.tv_total_money);
        tv_shengyu = getViewById(R.id.tv_shengyu);
        tv_price = getViewById(R.id.tv_price);
        tv_stopying = getViewById(R.id.tv_stopying);
        tv_stopsun = getViewById(R.id.tv_stopsun);
        tv_bdyk = getViewById(R.id.tv_bdyk);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);


        // The balance is read before setDealMoneyValue below, because that method compares it with
        // the total.
        keyongMoney = BaseApp.getInstance().getCurrentUser().getBalanceYes();
        // goodsBean must be loaded before setDealMoneyValue, which multiplies its prices. With
        // yjq_id still empty, the first totals shown are the full, undiscounted fees.
        goodsBean = (GeneralGoodsDetailBean) getIntent().getSerializableExtra("goodsBean");
        //默认成交价格
        setDealMoneyValue();

        // The colour extra picks the initial direction. Only the exact string 红色 preselects up
        // with the up colour; null or any other value preselects down.
        String color = getIntent().getExtras().getString("color");
        if (color != null && color.equals("红色")) {
            btn_buy_up.setSelected(true);
            btn_deal.setBackgroundColor(getResources().getColor(R.color.up));
        } else {
            btn_buy_down.setSelected(true);
            btn_deal.setBackgroundColor(getResources().getColor(R.color.down));
        }
        //初始化evenbus
        EventBus.getDefault().register(this);
    }


    /**
     * Besides wiring clicks, fills the item labels from goodsBean, so it relies on initView having
     * loaded it. Range labels show the caps as whole percents, e.g. getMaxLowRate 0.3 gives 0~30%.
     * Validity type 1 maps to same-day, 2 to one week, and any other value to long-term.
     */
    @Override
    protected void setListener() {
        //初始化控件的点击事件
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

        tv_stopsun.setText("(范围：0~" + (int) (goodsBean.getMaxLowRate() * 100) + "%)");
        tv_stopying.setText("(范围：0~" + (int) (goodsBean.getMaxTopRate() * 100) + "%)");
        sdv_image.setImageURI(goodsBean.getHeadImgUrl());
        tv_goodsName.setText(goodsBean.getName());
        tv_dinggoufei.setText(goodsBean.getPriceDg() + "");
        tv_shouxufei.setText(goodsBean.getPriceSxf() + "");
        if (goodsBean.getValidityType() == 1) {
            tv_youxiaoqi.setText("当天");
        } else if (goodsBean.getValidityType() == 2) {
            tv_youxiaoqi.setText("一周有效");
        } else {
            tv_youxiaoqi.setText("长期有效");
        }
        tv_bdyk.setText(goodsBean.getPriceFdyk() + "");
        // Initial remaining stock, e.g. max stock 50 with amount 1 shows 49 left.
        tv_shengyu.setText("已选择" + amountValue + "件，剩余" + (goodsBean.getMaxStock() - amountValue) + "件");
    }

    /**
     * Puts the rules button and title on the toolbar, adds a back arrow that finishes the
     * activity, and tints the status and navigation bars.
     */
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

    /**
     * Dispatches on the view id of the buttons registered in setListener. Only the quantity and
     * coupon paths change the cost, and only the deal path sends a network request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_amount_down://数量-
                // Decrement, then clamp: from 1 it briefly becomes 0 and is reset to 1, so the
                // quantity never falls below one.
                amountValue--;
                if (amountValue <= 1) {
                    amountValue = 1;
                    tv_amount_value.setText(1 + "");
                } else {
                    tv_amount_value.setText(amountValue + "");
                }
                tv_shengyu.setText("已选择" + amountValue + "件，剩余" + (goodsBean.getMaxStock() - amountValue) + "件");
                // A quantity change drops any chosen coupon, because the coupon screen was given
                // the old amount. The user must pick again, and setDealMoneyValue then shows the
                // full fees.
                yjq_zhekou = 0;
                yjq_id = "";
                tv_yjq.setText("请选择优惠券");
                setDealMoneyValue();

                break;
            case R.id.btn_amount_up://数量+
                // At max stock the value is left unchanged, so the remaining count can reach 0 but
                // not go negative.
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

            // Direction is held only in the selected state of these two buttons; sendHttp reads
            // btn_buy_up.isSelected() to choose op.
            case R.id.btn_buy_up://看涨
                btn_buy_up.setSelected(true);
                btn_buy_down.setSelected(false);
                btn_deal.setBackgroundColor(getResources().getColor(R.color.up));
                break;
            case R.id.btn_buy_down://看跌
                btn_buy_up.setSelected(false);
                btn_buy_down.setSelected(true);
                btn_deal.setBackgroundColor(getResources().getColor(R.color.down));
                break;

            case R.id.ll_yhq://选择优惠券
                // The coupon screen receives the current quantity and unit order fee. Its choice
                // comes back through onActivityResult under request code 102.
                Intent intent = new Intent(CustomerGoodsActivity.this, Keyong_DJQ_Activity.class);
                intent.putExtra("amountValue", amountValue);
                intent.putExtra("priceDg", goodsBean.getPriceDg());
                startActivityForResult(intent, 102);
                break;

            case R.id.btn_down_down://止损-
                // Step down by 10. Any result at or below 0 resets to 0 and shows 无, e.g. 5 goes
                // to -5 and then to 0.
                downValue = downValue - 10;
                if (downValue <= 0) {
                    tv_down_value.setText("无");
                    downValue = 0;
                } else {
                    tv_down_value.setText(downValue + "");
                }
                break;
            case R.id.btn_down_up://止损+
                // Step up by 10, clamped to the cap: with a cap of 25 the steps are 0, 10, 20, 25,
                // and further presses keep 25.
                if (downValue >= (int) (goodsBean.getMaxLowRate() * 100)) {
                    tv_down_value.setText((int) (goodsBean.getMaxLowRate() * 100) + "");
                } else {
                    downValue = Math.min(downValue + 10, (int) (goodsBean.getMaxLowRate() * 100));
                    tv_down_value.setText(downValue + "");
                }
                break;

            case R.id.btn_up_down://止盈-
                // Same stepping as the stop-loss buttons, applied to the take-profit value and the
                // top-rate cap.
                upValue = upValue - 10;
                if (upValue <= 0) {
                    tv_up_value.setText("无");
                    upValue = 0;
                } else {
                    tv_up_value.setText(upValue + "");
                }
                break;
            case R.id.btn_up_up://止盈+
                if (upValue >= (int) (goodsBean.getMaxTopRate() * 100)) {
                    tv_up_value.setText((int) (goodsBean.getMaxTopRate() * 100) + "");
                } else {
                    upValue = Math.min(upValue + 10, (int) (goodsBean.getMaxTopRate() * 100));
                    tv_up_value.setText(upValue + "");
                }
                break;


            case R.id.btn_deal://成交
                //如果账户余额不足以支撑某个下单操作会提醒充值。
                if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                    Intent intent1 = new Intent(this, RechargeMoneyActivity.class);
                    startActivity(intent1);
                } else {
                    //去下单
                    showLoadingDialog("正在下单...");
                    // The loading dialog shown here is dismissed in onSuccess or onError.
                    sendHttp();
                }
                break;
            case R.id.btn_toolbar_done:
                Intent intent1 = new Intent(this, WebViewUseActivity.class);
                intent1.putExtra("catalogId", "14");
                intent1.putExtra("title", "充值和提现规则");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Any returned intent with extras is taken as a coupon choice, whatever the requestCode or
     * resultCode. The label first shows the discount, e.g. 8折, and is replaced with the voucher
     * text when the discount is 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                yjq_id = b.getString("yjq_id");
                yjq_zhekou = b.getInt("yjq_zhekou");
                tv_yjq.setText("已选择折扣券(" + yjq_zhekou + "折)");
                if (yjq_zhekou == 0) {
                    tv_yjq.setText("已选择代金券支付");
                }
                setDealMoneyValue();
            }
        }
    }

    //按数量和所选优惠券计算定购费、手续费和总价，余额不足时提示充值。
    private void setDealMoneyValue() {
        // A coupon counts only when its id is longer than one character; otherwise the full fees
        // apply.
        if (yjq_id.length() > 1) {
            if (yjq_zhekou != 0) {
                // Discount coupon: the order fee stays full and only the handling fee is scaled.
                // For example, amount 2, order fee 10, handling fee 3 and discount 8 give 20.00 +
                // 4.80 = 24.80.
                tv_dinggoufei.setText(fnum.format(amountValue * goodsBean.getPriceDg()));
                tv_shouxufei.setText(fnum.format(amountValue * goodsBean.getPriceSxf() * yjq_zhekou / 10f));
                tv_total_money.setText(fnum.format((amountValue * (goodsBean.getPriceDg()) + (amountValue * goodsBean.getPriceSxf() * yjq_zhekou / 10f))));
                // Each branch ends with the same balance check. A short balance turns the button
                // into 充值 and shows the warning; the deal path in onClick checks again before
                // acting.
                if (Float.parseFloat(keyongMoney) < Float.parseFloat(tv_total_money.getText().toString())) {
                    btn_deal.setText("充值");
                    tv_no_money.setVisibility(View.VISIBLE);
                } else {
                    btn_deal.setText("确认");
                    tv_no_money.setVisibility(View.GONE);
                }
            } else {
                // Voucher (discount 0): the whole cost shows as 0.00, so any non-negative balance
                // passes the check below.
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
            // No coupon: e.g. amount 2 with fees 10 and 3 gives 20.00, 6.00 and a total of 26.00.
            tv_dinggoufei.setText(fnum.format(amountValue * goodsBean.getPriceDg()));
            tv_shouxufei.setText(fnum.format(amountValue * goodsBean.getPriceSxf()));
            tv_total_money.setText(fnum.format((amountValue * (goodsBean.getPriceDg()) + (amountValue * goodsBean.getPriceSxf()))));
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
     * Builds the order request from the current screen state. The result comes back to this
     * listener through onSuccess or onError.
     */
    private void sendHttp() {
        int op;//1看涨，2看跌
        if (btn_buy_up.isSelected()) {
            op = 1;
        } else {
            op = 2;
        }
        String accessToken = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        // fanhua is "1" when a coupon id is sent and "0" otherwise. In the no-coupon case yjq_id
        // is set to empty, which onSuccess reads to skip the coupon refresh.
        String fanhua = "0";
        if (yjq_id.length() > 1) {
            fanhua = "1";
        } else {
            yjq_id = "";
        }
        float topRate;
        float lowRate;
        // Whole-point percentages become fractions, e.g. 20 becomes 0.2, matching the 0..1 scale
        // of the item's rate caps.
        topRate = upValue / 100f;
        lowRate = downValue / 100f;
        BaseApi.orderCreate(1, op, goodsBean.getId(),
                amountValue,
                topRate,
                lowRate,
                accessToken,
                yjq_id,
                fanhua,
                this);
    }


    /**
     * finish() only schedules the close, so the event post and coupon refresh below still run.
     * Other subscribers receive the EventRefreshPositionList posted here.
     */
    @Override
    public void onSuccess(int event_tag, Object result) {
        dismissLoadingDialog();
        ToastUtil.shortToast("下单成功");
        finish();
        EventBus.getDefault().post(new EventRefreshPositionList("你是逗逼吧"));
        //使用了优惠券时，重新获取未使用的代金券
        if (yjq_id.length() > 0) {
            // yjq_id is non-empty here only if sendHttp sent a coupon, because it cleared shorter
            // ids to empty.
            XMGTools.getNouseDjq();
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Only closes the dialog and shows the server message; the form keeps its state so the
        // user can retry.
        dismissLoadingDialog();
        ToastUtil.shortToast(msg);
    }


    /**
     * 收到当前价格事件后刷新价格显示
     */
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        // The event's message is only logged; the price shown is looked up by catalog code through
        // XMGTools. Because @Subscribe sets no threadMode, this runs on the thread that posts the
        // event.
        Log.d("event_user", "onEventMainThread收到了消息：" + event.getMsg());
        tv_price.setText(goodsBean.getCatalogName() + "    " + XMGTools.getGoodsPrice(goodsBean.getCatalogCode()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the recharge screen: the balance may have changed there.
        keyongMoney = BaseApp.getInstance().getCurrentUser().getBalanceYes();
        // Recomputes the fee labels and the deal button text against the new balance.
        setDealMoneyValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering price events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
