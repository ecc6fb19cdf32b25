/*
 * Shows one held position passed in as a PreOrderBean under the "preOrderBean" extra. It lets the
 * user step the stop-loss and take-profit percentages in tens, save them, close the position or
 * open a K-line view. Floating profit or loss is worked out from the latest price for the
 * position's catalog code in the local price table. It is worked out again each time an
 * EventGoodsCurrentPrice arrives over EventBus, which is registered in initView and unregistered
 * in onDestroy. Save and close go through BaseApi with tags 1 and 2, and the DataListener
 * callbacks report the result. On success they post EventRefreshPositionList and finish.
 */
package pelvovex.com.jsyg.ui.customer;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseDB;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventRefreshPositionList;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.view.CustomKlinView.BaseBottomView;

public class PreOrderDetialActivity extends BaseActivity implements
        DataListener {
    private PreOrderBean preOrderBean;
    private String access_token;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar, tv_goodsName, tv_amount, tv_country, tv_sell_price, tv_type, tv_fdyk,
            tv_createTime, tv_ordernum, tv_ordertype, tv_orderNum,
            tv_priceDgj, tv_priceDgf, tv_priceSxf, tv_priceZnj,
            tv_down_value, tv_up_value, tv_stopsun, tv_stopying, tv_buyType,
            tv_current_price;
    private SimpleDraweeView iv_goodsImage;
    private Button btn_down_down, btn_down_up, btn_up_down, btn_up_up,
            btn_sell, btn_save,
            btn_kline;
    /**
     * downValue and upValue hold the stop-loss and take-profit rates as whole percentages; 0 means
     * none and shows as "无".
     */
    private int downValue, upValue, maxStopLow, maxStopTop;
    /**
     * Always two decimal places with at least one integer digit: 5 prints as "5.00" and 0.5 as
     * "0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public PreOrderDetialActivity() {
        this.access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preorder_detial);

        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_goodsName = getViewById(R.id.tv_goodsName);
        tv_country = getViewById(R.id.tv_country);
        tv_current_price = getViewById(R.id.tv_current_price);
        tv_amount = getViewById(R.id.tv_amount);
        tv_sell_price = getViewById(R.id.tv_sell_price);
        tv_type = getViewById(R.id.tv_type);
        tv_createTime = getViewById(R.id.tv_createTime);
        tv_ordernum = getViewById(R.id.tv_ordernum);
        tv_ordertype = getViewById(R.id.tv_ordertype);
        tv_orderNum = getViewById(R.id.tv_orderNum);
        tv_priceDgj = getViewById(R.id.tv_priceDgj);
        tv_priceDgf = getViewById(R.id.tv_priceDgf);
        tv_priceSxf = getViewById(R.id.tv_priceSxf);
        tv_priceZnj = getViewById(R.id.tv_priceZnj);
        iv_goodsImage = getViewById(R.id.iv_goodsImage);

        tv_down_value = getViewById(R.id.tv_down_value);
        tv_up_value = getViewById(R.id.tv_up_value);
        btn_down_down = getViewById(R.id.btn_down_down);
        btn_down_up = getViewById(R.id.btn_down_up);
        btn_up_down = getViewById(R.id.btn_up_down);
        btn_up_up = getViewById(R.id.btn_up_up);
        btn_sell = getViewById(R.id.btn_sell);
        btn_save = getViewById(R.id.btn_save);
        btn_kline = getViewById(R.id.btn_kline);
        tv_stopying = getViewById(R.id.tv_stopying);
        tv_stopsun = getViewById(R.id.tv_stopsun);
        tv_fdyk = getViewById(R.id.tv_fdyk);
        tv_buyType = getViewById(R.id.tv_buyType);
        // Registered before any event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        // The extras must carry this key, or getExtras() or the later getters fail with a
        // NullPointerException.
        preOrderBean = (PreOrderBean) getIntent().getExtras().getSerializable("preOrderBean");
        // The bean is set on the line above, which setTextViewData needs.
        setTextViewData();

        // A zero rate leaves downValue at its default 0 and shows "无"; otherwise a rate of 0.3
        // becomes 30.
        if (preOrderBean.getLowRate() == 0) {
            tv_down_value.setText("无");
        } else {
            downValue = (int) (preOrderBean.getLowRate() * 100);
            tv_down_value.setText(downValue + "");
        }
        if (preOrderBean.getTopRate() == 0) {
            tv_up_value.setText("无");
        } else {
            upValue = (int) (preOrderBean.getTopRate() * 100);
            tv_up_value.setText(upValue + "");
        }
        // These labels show the allowed range as whole percentages, for example a max rate of 0.5
        // shows as 0~50%.
        tv_stopsun.setText("(范围：0" + "~" + (int) (preOrderBean.getMaxLowRate() * 100) + "%)");
        tv_stopying.setText("(范围：0" + "~" + (int) (preOrderBean.getMaxTopRate() * 100) + "%)");
        tv_country.setText(preOrderBean.getCatalogName());
        tv_fdyk.setText(preOrderBean.getPriceFdyk() + "");
        if (preOrderBean.getPayType() == 2) {
            tv_buyType.setText("代金券支付");
        } else {
            tv_buyType.setText("余额支付");
        }

        btn_down_down.setOnClickListener(this);
        btn_down_up.setOnClickListener(this);
        btn_up_down.setOnClickListener(this);
        btn_up_up.setOnClickListener(this);
        btn_sell.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_kline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                //保存设置
                BaseApi.setPriceLimit(1, preOrderBean.getId(), access_token, upValue / 100.0f, downValue / 100.0f,
                        PreOrderDetialActivity.this);
                break;
            case R.id.btn_down_down:
                //止损减少10
                downValue = downValue - 10;
                if (downValue <= 0) {
                    tv_down_value.setText("无");
                    downValue = 0;
                } else {
                    tv_down_value.setText(downValue + "");
                }
                break;
            case R.id.btn_down_up:
                //止损增加10
                if (downValue >= (int) (preOrderBean.getMaxLowRate() * 100)) {
                    tv_down_value.setText((int) (preOrderBean.getMaxLowRate() * 100) + "");
                } else {
                    // never step past the allowed maximum
                    downValue = Math.min(downValue + 10, (int) (preOrderBean.getMaxLowRate() * 100));
                    tv_down_value.setText(downValue + "");
                }
                break;
            case R.id.btn_up_down:
                //止盈减少10
                upValue = upValue - 10;
                if (upValue <= 0) {
                    tv_up_value.setText("无");
                    upValue = 0;
                } else {
                    tv_up_value.setText(upValue + "");
                }
                break;
            case R.id.btn_up_up:
                //止盈增加10
                if (upValue >= (int) (preOrderBean.getMaxTopRate() * 100)) {
                    tv_up_value.setText((int) (preOrderBean.getMaxTopRate() * 100) + "");
                } else {
                    // never step past the allowed maximum
                    upValue = Math.min(upValue + 10, (int) (preOrderBean.getMaxTopRate() * 100));
                    tv_up_value.setText(upValue + "");
                }
                break;
            case R.id.btn_kline:
                //K线
                BaseBottomView view = new BaseBottomView(PreOrderDetialActivity.this, preOrderBean.getCatalogCode());
                view.setCancelable(true);
                view.show();
                break;
            case R.id.btn_sell:
                //平仓
                BaseApi.liquidate(2, access_token, preOrderBean.getId(),
                        PreOrderDetialActivity.this);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("持仓详情");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow just closes this screen without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    /**
     * Fills the static order fields and then the live price and floating profit or loss, and is
     * run again on each price event.
     */
    private void setTextViewData() {
        tv_goodsName.setText(preOrderBean.getGoodsName());
        iv_goodsImage.setImageURI(preOrderBean.getGoodsHeadImgUrl());
        tv_amount.setText("×" + preOrderBean.getCreateStock());
        tv_orderNum.setText("×" + preOrderBean.getCreateStock());
        if (preOrderBean.getTradeType() == 1) {
            tv_type.setText("定购");
            tv_ordertype.setText("定购");
        } else {
            tv_type.setText("退定");
            tv_ordertype.setText("退定");
        }
        tv_ordernum.setText(preOrderBean.getOrderNum());
        // The create time must be at least 10 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        tv_createTime.setText(CommonUtil.times(preOrderBean.getCreateTime().substring(0, 10)));
        tv_priceDgj.setText(fnum.format(preOrderBean.getCreatePrice()));
        tv_priceDgf.setText(fnum.format(preOrderBean.getTotalPriceDg()));
        tv_priceSxf.setText(fnum.format(preOrderBean.getTotalPriceSxf()));
        tv_priceZnj.setText(fnum.format(preOrderBean.getZnPriceTotal()));
        BaseDB db = BaseApp.getInstance().getDb();
        // Each stored price whose code matches the catalog code rewrites the labels; if none
        // matches, the price labels keep their old text.
        List<ExchangeRatePrice> priceList = db.selectPriceList();
        for (int j = 0; j < priceList.size(); j++) {
            ExchangeRatePrice price = priceList.get(j);
            if (price.getCode().equals(preOrderBean.getCatalogCode())) {
                tv_sell_price.setText("￥" + price.getPrice());
                // The profit or loss is createStock × priceFdyk × this gap, and the percentage is
                // that amount over totalPriceDg × 100.
                float cha = Math.abs(preOrderBean.getCreatePrice() - price.getPrice());
                // When the price has fallen below the entry price, trade type 2 gains and any
                // other type loses.
                if (preOrderBean.getCreatePrice() > price.getPrice()) {
                    if (preOrderBean.getTradeType() == 2) {
                        tv_current_price.setTextColor(getResources().getColor(R.color.up));
                        tv_current_price.setText("+" +
                                fnum.format((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha)) +
                                "    +" + fnum.format(((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() *
                                cha) / preOrderBean.getTotalPriceDg()) * 100) + "%");
                    } else {
                        tv_current_price.setTextColor(getResources().getColor(R.color.down));
                        tv_current_price.setText("-" +
                                fnum.format((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha)) +
                                "    -" + fnum.format(((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha) /
                                preOrderBean.getTotalPriceDg()) * 100) + "%");
                    }
                } else {
                    // When the price has risen or stayed level, trade type 1 gains and any other
                    // type loses. Example: 2 units, priceFdyk 10, entry 100, now 103 and
                    // totalPriceDg 600 give "+60.00    +10.00%". Level prices give a 0.00 amount,
                    // signed by the trade type.
                    if (preOrderBean.getTradeType() == 1) {
                        tv_current_price.setTextColor(getResources().getColor(R.color.up));
                        tv_current_price.setText("+" +
                                fnum.format((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha)) +
                                "    +" + fnum.format(((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha) /
                                preOrderBean.getTotalPriceDg()) * 100) + "%");

                    } else {
                        tv_current_price.setTextColor(getResources().getColor(R.color.down));
                        tv_current_price.setText("-" +
                                fnum.format((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha)) +
                                "    -" + fnum.format(((preOrderBean.getCreateStock() * preOrderBean.getPriceFdyk() * cha) /
                                preOrderBean.getTotalPriceDg()) * 100) + "%");
                    }
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("sample_dev", "onEventMainThread收到了消息：" + event.getMsg());
        setTextViewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // redrawing its views on price events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSuccess(int event_tag, Object result) {
        switch (event_tag) {
            case 1:
                ToastUtil.shortToast("保存成功");
                EventBus.getDefault().post(new EventRefreshPositionList("你是"));
                finish();
                break;
            case 2:
                ToastUtil.shortToast("平仓成功");
                EventBus.getDefault().post(new EventRefreshPositionList("你是"));
                finish();
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Failures from either save or close only show the message and leave the screen open with
        // the values unchanged.
        ToastUtil.shortToast(msg);
    }
}
