/*
 * A read-only detail screen for one finished order. The PreOrderBean passed in the "order" intent
 * extra is read in setListener and copied field by field into thirteen TextViews by
 * setTextViewData. Coded fields become fixed labels, the profit value is signed and colored, and
 * both time strings are cut to their first ten characters before being formatted by
 * CommonUtil.times. processLogic only sets up the toolbar and the system bar colors.
 */
package pelvovex.com.jsyg.ui.customer;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.utils.CommonUtil;

public class HisCustomeDetialActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private PreOrderBean preOrderBean;
    private TextView tv_order1,tv_order2,tv_order3,tv_order4,tv_order5,tv_order6,tv_order7;
    private TextView tv_order8,tv_order9,tv_order10,tv_order11,tv_order12,tv_order13;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hiscustome_detial);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_order1=getViewById(R.id.tv_order1);
        tv_order2=getViewById(R.id.tv_order2);
        tv_order3=getViewById(R.id.tv_order3);
        tv_order4=getViewById(R.id.tv_order4);
        tv_order5=getViewById(R.id.tv_order5);
        tv_order6=getViewById(R.id.tv_order6);
        tv_order7=getViewById(R.id.tv_order7);
        tv_order8=getViewById(R.id.tv_order8);
        tv_order9=getViewById(R.id.tv_order9);
        tv_order10=getViewById(R.id.tv_order10);
        tv_order11=getViewById(R.id.tv_order11);
        tv_order12=getViewById(R.id.tv_order12);
        tv_order13=getViewById(R.id.tv_order13);

    }

    @Override
    protected void setListener() {
        // setTextViewData writes into the views bound in initView, so those must already be bound.
        // A missing extra gives null here, and the first getter call in setTextViewData would then
        // throw.
        preOrderBean= (PreOrderBean) getIntent().getSerializableExtra("order");
        setTextViewData();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shown in the custom title TextView; the action bar's own title is blanked below so the
        // two don't overlap.
        tvToolBar.setText("定购详情");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    private void setTextViewData(){
        tv_order1.setText(preOrderBean.getOrderNum());
        tv_order2.setText(preOrderBean.getGoodsName());
        // The stock count is shown followed by the unit "手".
        tv_order3.setText(preOrderBean.getCreateStock()+"手");
        // Trade type 1 shows "定购"; any other value, including unexpected ones, shows "退定".
        if(preOrderBean.getTradeType()==1){
            tv_order4.setText("定购");
        }else{
            tv_order4.setText("退定");
        }
        tv_order5.setText(preOrderBean.getTotalPriceDg()+"元");
        tv_order6.setText(preOrderBean.getTotalPriceSxf()+"元");
        tv_order7.setText(preOrderBean.getZnPriceTotal()+"元");
        // Pay type 1 shows balance payment; every other value shows voucher payment.
        if(preOrderBean.getPayType()==1){
            tv_order8.setText("余额支付");
        }else{
            tv_order8.setText("代金券支付");
        }
        tv_order9.setText(preOrderBean.getCreatePrice()+"元");
        // substring(0,10) needs strings of at least ten characters, or it throws
        // StringIndexOutOfBoundsException. Only that prefix is passed to CommonUtil.times.
        tv_order12.setText(CommonUtil.times(preOrderBean.getCreateTime().substring(0,10)));
        tv_order13.setText(CommonUtil.times(preOrderBean.getEndTime().substring(0,10)));
        // Only values strictly above zero get the up color and a "+" prefix; for example, 35 shows
        // as "+35".
        if(preOrderBean.getPriceYk()>0){
            tv_order11.setTextColor(getResources().getColor(R.color.up));
            tv_order11.setText("+"+preOrderBean.getPriceYk());
        }else{
            // Zero also lands in this branch. The sign is added by hand and the magnitude is
            // appended, so -12 shows as "-12".
            tv_order11.setTextColor(getResources().getColor(R.color.down));
            // the value is already negative here, so show its magnitude after the sign
            tv_order11.setText("-"+Math.abs(preOrderBean.getPriceYk()));
        }
        // End types 1 to 5 each have their own label; any other value falls through to the generic
        // "退定".
        if(preOrderBean.getEndType()==1){
            tv_order10.setText("爆仓");
        }else if(preOrderBean.getEndType()==2){
            tv_order10.setText("客户手动退定");
        }else if(preOrderBean.getEndType()==3){
            tv_order10.setText("止赢退定");
        }else if(preOrderBean.getEndType()==4){
            tv_order10.setText("止损退定");
        }else if(preOrderBean.getEndType()==5){
            tv_order10.setText("结算退定");
        }else{
            tv_order10.setText("退定");
        }
    }
}
