/*
 * Shows one held order passed in under "preOrderBean", with its profit or loss worked out from the
 * latest price stored in the local database. The user can step two limit percentages, save them,
 * liquidate the order or open a bottom view for its catalog code. Save and liquidate report to
 * onSuccess and onError with tags 1 and 2; success broadcasts EventRefreshPositionList and closes
 * the screen. The activity is registered on EventBus from initView to onDestroy, and each
 * EventGoodsCurrentPrice re-runs setTextViewData.
 */
package pelvovex.com.app.ui.customer;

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

import pelvovex.com.app.R;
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

/**客户端：持仓详情
 */

public class PreOrderDetialActivity extends BaseActivity implements DataListener{

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;

    private TextView tv_goodsName;
    private TextView tv_country;
    private TextView tv_current_price;
    private TextView tv_sell_price;
    private TextView tv_amount;
    private TextView tv_type;
    private TextView tv_orderNum;
    private TextView tv_createTime;
    private TextView tv_ordernum;
    private TextView tv_ordertype;
    private TextView tv_priceDgj;
    private TextView tv_priceDgf;
    private TextView tv_priceSxf;
    private TextView tv_priceZnj;
    private TextView tv_stopying;
    private TextView tv_stopsun;
    private TextView tv_fdyk;
    private TextView tv_buyType;

    private SimpleDraweeView iv_goodsImage;
    private TextView tv_down_value;
    private TextView tv_up_value;
    private Button btn_down_down;
    private Button btn_down_up;
    private Button btn_up_down;
    private Button btn_up_up;
    private Button btn_sell;
    private Button btn_save;
    private Button btn_kline;

    private PreOrderBean preOrderBean;

    /**
     * Read once when the activity is constructed and sent with both the save and the liquidate
     * request.
     */
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token","");
    /**
     * Limit percentages held as whole numbers, so a rate of 0.25 is kept as 25. Both start at 0,
     * which the screen shows as "无" and which is saved when the order had no rate.
     */
    private int upValue;
    private int downValue;
    private int maxStopTop;
    private int maxStopLow;
    /**
     * Two decimals and at least one integer digit, without grouping: 0.5 becomes "0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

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

        // Lets price events refresh the view; onDestroy unregisters, and the two must stay paired,
        // or EventBus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        // The screen expects the order under the "preOrderBean" extra; every later step reads
        // preOrderBean.
        preOrderBean = (PreOrderBean)getIntent().getExtras().getSerializable("preOrderBean");
        setTextViewData();

        if (preOrderBean.getLowRate() == 0.0){
            tv_down_value.setText("无");
        }else {
            // The stored fraction is multiplied by 100 and truncated to an int, so 0.25 becomes
            // 25; a rate of exactly 0 leaves downValue at its default 0.
            downValue = (int)(preOrderBean.getLowRate()*100);
            tv_down_value.setText(""+downValue);
        }

        if (preOrderBean.getTopRate() == 0.0){
            tv_up_value.setText("无");

        }else {
            upValue = (int)(preOrderBean.getTopRate()*100);
            tv_up_value.setText(""+upValue);

        }
        // Range hints show each maximum the same way, truncated to a whole percent; tv_stopsun
        // goes with the lower value's maximum and tv_stopying with the upper one's.
        tv_stopsun.setText("(范围：0~"+(int)(preOrderBean.getMaxLowRate()*100)+"%)");
        tv_stopying.setText("(范围：0~"+(int)(preOrderBean.getMaxTopRate()*100)+"%)");
        tv_country.setText(preOrderBean.getCatalogName());
        tv_fdyk.setText(""+preOrderBean.getPriceFdyk());

        // payType 2 is shown as voucher payment, and any other value as balance payment.
        if (preOrderBean.getPayType() == 2){
            tv_buyType.setText("代金券支付");
        }else {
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
        switch (v.getId()){
            case R.id.btn_save:
                // Values go back as fractions: 25 becomes 0.25f, and a limit shown as "无" is sent
                // as 0. Tag 1 routes the result to the save branch of onSuccess.
                BaseApi.setPriceLimit(1,preOrderBean.getId(),access_token,upValue/100.0f,downValue/100.0f,this);
                break;
            case R.id.btn_down_down:
                // Steps down by 10, and a result of 0 or below is clamped to 0 and shown as "无":
                // 15 gives 5, then 5 gives 0.
                downValue = downValue-10;
                if (downValue<=0){
                    tv_down_value.setText("无");
                    downValue = 0;
                }else {
                    tv_down_value.setText(""+downValue);
                }
                break;
            case R.id.btn_down_up:
                // Once the value reaches the maximum percentage, it stops increasing and the
                // maximum is shown again; a step never passes it.
                if (downValue >= (int)(preOrderBean.getMaxLowRate()*100)){
                    tv_down_value.setText(""+(int)(preOrderBean.getMaxLowRate()*100));
                }else {
                    // Example: with a maximum of 25, 10 goes to 20, and then 20 goes to 25 instead
                    // of 30.
                    downValue = Math.min(downValue+10, (int)(preOrderBean.getMaxLowRate()*100));
                    tv_down_value.setText(""+downValue);
                }
                break;
            case R.id.btn_up_down:
                // Same step and clamp at 0 as btn_down_down, applied to upValue.
                upValue = upValue-10;
                if (upValue<=0){
                    tv_up_value.setText("无");
                    upValue = 0;
                }else {
                    tv_up_value.setText(""+upValue);
                }

                break;
            case R.id.btn_up_up:
                // Same cap as btn_down_up, checked against the order's upper maximum: with a
                // maximum of 25, 20 steps to 25, and further presses only show 25 again.
                if (upValue >= (int)(preOrderBean.getMaxTopRate()*100)){
                    tv_up_value.setText(""+(int)(preOrderBean.getMaxTopRate()*100));
                }else {
                    upValue = Math.min(upValue+10, (int)(preOrderBean.getMaxTopRate()*100));
                    tv_up_value.setText(""+upValue);
                }
                break;
            case R.id.btn_kline:
                // Opens a cancelable bottom view for the order's catalog code; nothing on this
                // screen changes.
                BaseBottomView bottomView = new BaseBottomView(PreOrderDetialActivity.this,preOrderBean.getCatalogCode());
                bottomView.setCancelable(true);
                bottomView.show();

                break;
            case R.id.btn_sell:
                // Tag 2 routes the result to the liquidate branch of onSuccess; the screen stays
                // open until then.
                BaseApi.liquidate(2,access_token,preOrderBean.getId(),this);
                break;

        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("持仓详情");
        //获取toolbar 给toolbar添加返回按钮 展示title
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    //设置文本赋值
    private void setTextViewData(){
        // Runs at setup and again on every price event, so each step here overwrites view text
        // rather than adding to it.
        tv_goodsName.setText(preOrderBean.getGoodsName());
        iv_goodsImage.setImageURI(preOrderBean.getGoodsHeadImgUrl());
        // Both quantity fields show the created stock with a "×" prefix.
        tv_amount.setText("×"+preOrderBean.getCreateStock());
        tv_orderNum.setText("×"+preOrderBean.getCreateStock());
        // tradeType 1 is labelled 定购 and any other value 退定; the profit sign below tests 1 and 2
        // explicitly.
        if (preOrderBean.getTradeType() == 1){
            tv_type.setText("定购");
            tv_ordertype.setText("定购");
        }else {
            tv_type.setText("退定");
            tv_ordertype.setText("退定");
        }
        tv_ordernum.setText(preOrderBean.getOrderNum());
        // Only the first 10 characters of createTime are passed on, so it must hold at least 10
        // characters.
        tv_createTime.setText(CommonUtil.times(preOrderBean.getCreateTime().substring(0,10)));
        tv_priceDgj.setText(fnum.format(preOrderBean.getCreatePrice()));
        tv_priceDgf.setText(fnum.format(preOrderBean.getTotalPriceDg()));
        tv_priceSxf.setText(fnum.format(preOrderBean.getTotalPriceSxf()));
        tv_priceZnj.setText(fnum.format(preOrderBean.getZnPriceTotal()));

        BaseDB db = BaseApp.getInstance().getDb();
        // Every stored price is scanned with no break, so if several rows share the catalog code
        // the last one decides the display; with no match, the price and profit fields keep their
        // previous text.
        List<ExchangeRatePrice> priceList = db.selectPriceList();
        for (int j = 0; j < priceList.size(); j++) {
            ExchangeRatePrice price = priceList.get(j);
            if (price.getCode().equals(preOrderBean.getCatalogCode())){
                tv_sell_price.setText("￥"+price.getPrice());
                // cha is the unsigned price move, and the branches below choose the sign. Profit
                // is createStock × priceFdyk × cha, and the percentage is that profit divided by
                // totalPriceDg, times 100. Example: stock 2, priceFdyk 10, created at 100 and now
                // 103 give cha 3 and a profit of 60; with totalPriceDg 200 that is 30%, shown for
                // tradeType 1 as "+60.00    +30.00%".
                float cha = Math.abs(preOrderBean.getCreatePrice()-price.getPrice());
                // A price below the created one is a gain only for tradeType 2, and a price at or
                // above it is a gain only for tradeType 1. Equal prices fall to the else branch
                // with cha 0, shown as +0.00 for tradeType 1 and -0.00 otherwise.
                if (preOrderBean.getCreatePrice()>price.getPrice()){
                    // 退定
                    if (preOrderBean.getTradeType()==2){
                        tv_current_price.setTextColor(getResources().getColor(R.color.up));
                        tv_current_price.setText("+"+fnum.format(preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)+"    +"+fnum.format((preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)/preOrderBean.getTotalPriceDg()*100)+"%");
                    }else {
                        tv_current_price.setTextColor(getResources().getColor(R.color.down));
                        tv_current_price.setText("-"+fnum.format(preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)+"    -"+fnum.format((preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)/preOrderBean.getTotalPriceDg()*100)+"%");
                    }
                }else {
                    // 定购
                    if (preOrderBean.getTradeType()==1){
                        tv_current_price.setTextColor(getResources().getColor(R.color.up));
                        tv_current_price.setText("+"+fnum.format(preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)+"    +"+fnum.format((preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)/preOrderBean.getTotalPriceDg()*100)+"%");
                    }else {
                        tv_current_price.setTextColor(getResources().getColor(R.color.down));
                        tv_current_price.setText("-"+fnum.format(preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)+"    -"+fnum.format((preOrderBean.getCreateStock()*preOrderBean.getPriceFdyk()*cha)/preOrderBean.getTotalPriceDg()*100)+"%");
                    }
                }
            }
        }
    }

    //订阅刷新数据
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event){
        // The event is only logged; the view is rebuilt from the database, not from the event's
        // content.
        Log.d("eventlog","onEventMainThread收到了消息："+event.getMsg());
        setTextViewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        // Tag 1 is the save from btn_save and tag 2 the liquidation from btn_sell; both tell
        // position lists to refresh and close this screen. Other tags are ignored.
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
        // A failure with any tag only shows its message; the limit values stay as they were and
        // the screen stays open.
        ToastUtil.shortToast(msg);
    }
}
