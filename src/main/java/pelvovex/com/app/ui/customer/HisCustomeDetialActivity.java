/*
 * Activity that shows one finished pre-order. It takes the PreOrderBean passed under the "order"
 * extra, writes its fields into thirteen labels, turns coded fields (trade type, pay type, end
 * type) into text and colours the profit or loss. The bean is read and displayed from setListener,
 * while processLogic sets up the toolbar, the back button and the bar colours.
 */
package pelvovex.com.app.ui.customer;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.utils.CommonUtil;

/**
 * 订单详情
 */
public class HisCustomeDetialActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    /**
     * setTextViewData does not fill these in numeric order: order10 gets the end reason, order11
     * the profit or loss, and order12 and order13 the two dates.
     */
    private TextView tv_order1,tv_order2,
            tv_order3,tv_order4,tv_order5,tv_order6,tv_order7,
            tv_order8,tv_order9,tv_order10,tv_order11,
            tv_order12,tv_order13;
    private PreOrderBean preOrderBean;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hiscustome_detial);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_order1 = getViewById(R.id.tv_order1);
        tv_order2 = getViewById(R.id.tv_order2);
        tv_order3 = getViewById(R.id.tv_order3);
        tv_order4 = getViewById(R.id.tv_order4);
        tv_order5 = getViewById(R.id.tv_order5);
        tv_order6 = getViewById(R.id.tv_order6);
        tv_order7 = getViewById(R.id.tv_order7);
        tv_order8 = getViewById(R.id.tv_order8);
        tv_order9 = getViewById(R.id.tv_order9);
        tv_order10 = getViewById(R.id.tv_order10);
        tv_order11 = getViewById(R.id.tv_order11);
        tv_order12 = getViewById(R.id.tv_order12);
        tv_order13 = getViewById(R.id.tv_order13);

    }

    @Override
    protected void setListener() {
        // The "order" extra must be present, since setTextViewData dereferences the bean right
        // away.
        preOrderBean = (PreOrderBean) getIntent().getSerializableExtra("order");
        setTextViewData();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("定购详情");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        //显示返回按钮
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
        //自定义状态栏和虚拟按键颜色
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }
    private void setTextViewData(){
        tv_order1.setText(preOrderBean.getOrderNum());//订单编号
        tv_order2.setText(preOrderBean.getGoodsName());//商品名称
        tv_order3.setText(preOrderBean.getCreateStock() + "手");//定购手数
        // Only tradeType 1 maps to 定购; every other value shows 退定.
        if (preOrderBean.getTradeType() == 1) {//定购类型
            tv_order4.setText("定购");
        } else {
            tv_order4.setText("退定");
        }
        tv_order5.setText(preOrderBean.getTotalPriceDg()+"元" );//定购票面额
        tv_order6.setText(preOrderBean.getTotalPriceSxf()+"元" );//定购费用
        tv_order7.setText(preOrderBean.getZnPriceTotal()+"元");//定购总额
        // payType 1 shows balance payment, and any other value is shown as voucher payment.
        if (preOrderBean.getPayType() == 1 ){//支付类型
            tv_order8.setText("余额支付");
        }else {
            tv_order8.setText("代金券支付");
        }
        tv_order9.setText(preOrderBean.getCreatePrice()+"元");//开仓价格
        // Only the first ten characters of each time string reach CommonUtil.times, so both
        // strings need at least ten characters or substring throws.
        tv_order12.setText(CommonUtil.times(preOrderBean.getCreateTime().substring(0, 10)));//定购时间
        tv_order13.setText(CommonUtil.times(preOrderBean.getEndTime().substring(0, 10)));//退定时间
        // Only strictly positive values get the up colour and an explicit "+", so 12.5 shows
        // "+12.5". Zero and negative values use the down colour, so 0 shows "0" and -3 shows "-3".
        if(preOrderBean.getPriceYk() > 0){//盈亏
            tv_order11.setTextColor(getResources().getColor(R.color.up));
            tv_order11.setText("+" +preOrderBean.getPriceYk());
        }else{
            tv_order11.setTextColor(getResources().getColor(R.color.down));
            //负值自带负号
            tv_order11.setText("" +preOrderBean.getPriceYk());
        }
        // End types 1 to 5 each have their own label; any other code falls back to the generic 退定.
        if(preOrderBean.getEndType() == 1){//退定原因
            tv_order10.setText("爆仓");
        }else if(preOrderBean.getEndType()==2){
            tv_order10.setText("客户手动退定");
        }else  if(preOrderBean.getEndType()==3){
            tv_order10.setText("止赢退定");
        }else  if(preOrderBean.getEndType()==4){
            tv_order10.setText("止损退定");
        }else  if(preOrderBean.getEndType()==5){
            tv_order10.setText("结算退定");
        }else{
            tv_order10.setText("退定");
        }
    }
}
