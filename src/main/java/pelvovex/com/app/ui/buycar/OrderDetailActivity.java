/*
 * Shows one ordered goods item that arrives as a serialized MyOrderGoodsBean in the launching
 * Intent: its image, name, quantity, unit price, freight, tariff, the summed totals and the
 * recipient address. processLogic reads the bean first, then showOrderInfo fills the goods block,
 * the totals and the address in that order. Every view must already be bound in initView, and the
 * toolbar's navigation button closes the screen.
 */
package pelvovex.com.app.ui.buycar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;

/**
 * 描述：订单详情
 */

public class OrderDetailActivity extends BaseActivity {
    private ListView lv_goodsList;

  private TextView tv_goodsTotal, tv_emsTotal, tv_tariffTotal, tv_actualTotal;
    private TextView tv_addInfo;
    private TextView tv_cost;

  private  String access_token;
    /**
     * Set once from the Intent; every display method dereferences it, so it must be non-null
     * before showOrderInfo runs.
     */
    private MyOrderGoodsBean mMyOrderGoodsBean;
    private SimpleDraweeView mSimpleDraweeView;
    private TextView tv_goodsName, tv_num, tv_ems, goods_price, tv_tariff;
    private Toolbar mToolbar;
    private String orderId;

    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 0.5 becomes "0.50"
     * and 1234.567 becomes "1234.57".
     */
    private  DecimalFormat fnum = new DecimalFormat("##0.00");

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        setWindowStyle();

      lv_goodsList = getViewById(R.id.lv_goodsList);
      tv_addInfo = getViewById(R.id.tv_addInfo);
        mToolbar = getViewById(R.id.mToolbar);

        tv_goodsTotal=getViewById(R.id.tv_goodsTotal);
        tv_emsTotal=getViewById(R.id.tv_emsTotal);
        tv_tariffTotal=getViewById(R.id.tv_tariffTotal);
        tv_actualTotal=getViewById(R.id.tv_actualTotal);
        tv_cost=getViewById(R.id.tv_cost);

        mSimpleDraweeView=getViewById(R.id.mSimpleDraweeView);
        tv_goodsName=getViewById(R.id.tv_goodsName);
        tv_num=getViewById(R.id.tv_num);
        tv_ems=getViewById(R.id.tv_ems);
        goods_price=getViewById(R.id.goods_price);
        tv_tariff=getViewById(R.id.tv_tariff);
    }

    @Override
    protected void setListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
      // Reads the stored token, with an empty string when none is saved.
      access_token= BaseApp.getInstance().getConfigKit().getString("user_access_token","");

      // The bean has to be loaded before showOrderInfo, which reads it in each of its steps.
      initDataByIntent();
        showOrderInfo();
    }
    /**
     * Each total starts at zero and adds the one bean's value, so the totals equal that bean's
     * goods, freight and tariff prices. The actual total is their sum, e.g. 100 + 10 + 5 shows as
     * "￥115.0", because the doubles are concatenated directly rather than passed through fnum.
     */
    private void getTotalCostView(){
        double temptotalSp=0d;
        double temptotalYf=0d;
        double temptotalGs=0d;

        temptotalSp=temptotalSp+mMyOrderGoodsBean.getTotalPriceSp();
        temptotalYf=temptotalYf+mMyOrderGoodsBean.getTotalPriceYf();
        temptotalGs=temptotalGs+mMyOrderGoodsBean.getTotalPriceGs();


        double actualTotal=temptotalSp+temptotalYf+temptotalGs;

      tv_goodsTotal.setText("￥"+temptotalSp);
      tv_emsTotal.setText("￥"+temptotalYf);
      tv_tariffTotal.setText("￥"+temptotalGs);
      tv_actualTotal.setText("￥"+actualTotal);
    }
    private void initDataByIntent(){
        // The caller must put the bean under the key "MyOrderGoodsBean"; with no such extra the
        // field stays null.
        mMyOrderGoodsBean=(MyOrderGoodsBean)getIntent().getSerializableExtra("MyOrderGoodsBean");
    }
    private void showOrderInfo(){
             initGoodsView();
        getTotalCostView();
        setAddressInfo();


    }

    private void initGoodsView(){
        mSimpleDraweeView.setImageURI(mMyOrderGoodsBean.getGoodsHeadImgUrl());
        tv_goodsName.setText(mMyOrderGoodsBean.getGoodsName());
        // Quantity with an "x" prefix, e.g. "x3".
        tv_num.setText("x"+mMyOrderGoodsBean.getTotalStock());
        tv_ems.setText("运费:"+"￥"+mMyOrderGoodsBean.getTotalPriceYf());
        // The unit price is the total goods price divided by the quantity, shown with two decimals,
        // e.g. 10.0 for 3 shows as "￥3.33".
        goods_price.setText("￥"+fnum.format(mMyOrderGoodsBean.getTotalPriceSp()/mMyOrderGoodsBean.getTotalStock()));
        tv_tariff.setText("关税:"+"￥"+mMyOrderGoodsBean.getTotalPriceGs());
    }
    private void setAddressInfo(){

        // The address block is filled only when a recipient name is present and non-empty;
        // otherwise tv_addInfo keeps its layout text. Phone and address are joined on their own
        // lines without checks of their own.
        if((mMyOrderGoodsBean.getRealName()!=null)&&(mMyOrderGoodsBean.getRealName().length()!=0)){
            String addInfo="收货人："+mMyOrderGoodsBean.getRealName()+"\n电话："+mMyOrderGoodsBean.getPhone()+
                    "\n收货地址："+mMyOrderGoodsBean.getAddr();
            tv_addInfo.setText(addInfo);
        }

    }



}
