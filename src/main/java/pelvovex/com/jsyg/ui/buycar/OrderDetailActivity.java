/*
 * Shows one already-placed order read-only: a single goods row, its price breakdown and the
 * delivery address. Everything comes from the MyOrderGoodsBean passed in the Intent, with no
 * network call. processLogic loads that bean and then fills the goods row, totals and address, so
 * the bean must be present before any of them runs.
 */
package pelvovex.com.jsyg.ui.buycar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;

public class OrderDetailActivity extends BaseActivity {

    private Toolbar        mToolbar;
    private ListView       lv_goodsList;
    private SimpleDraweeView mSimpleDraweeView;//商品图
    private TextView tv_goodsName,tv_num,goods_price,tv_ems,tv_tariff;

    /**
     * Read in processLogic but not passed to any call shown here.
     */
    private String access_token;
    private String orderId;

    private MyOrderGoodsBean mMyOrderGoodsBean;

    private TextView tv_goodsTotal;//商品，运费，关税，实际应付总计
    private TextView tv_emsTotal;
    private TextView tv_tariffTotal;
    private TextView tv_actualTotal;//实付总计
    private TextView tv_cost;//全场金额
    private TextView tv_addInfo;//收获地址

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        setWindowStyle();
        lv_goodsList = getViewById(R.id.lv_goodsList);
        tv_addInfo = getViewById(R.id.tv_addInfo);
        mToolbar = getViewById(R.id.mToolbar);
        tv_goodsTotal = getViewById(R.id.tv_goodsTotal);
        tv_emsTotal = getViewById(R.id.tv_emsTotal);
        tv_tariffTotal = getViewById(R.id.tv_tariffTotal);
        tv_actualTotal = getViewById(R.id.tv_actualTotal);
        tv_cost = getViewById(R.id.tv_cost);

        mSimpleDraweeView = getViewById(R.id.mSimpleDraweeView);
        tv_goodsName = getViewById(R.id.tv_goodsName);
        tv_num = getViewById(R.id.tv_num);

        tv_ems = getViewById(R.id.tv_ems);
        goods_price = getViewById(R.id.goods_price);
        tv_tariff = getViewById(R.id.tv_tariff);
    }

    @Override
    protected void setListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initDataByIntent();
        showOrderInfo();
    }

    /**
     * Two-decimal pattern, used only for the per-unit price; the other amounts are shown as raw
     * double text.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * The paid total is rebuilt locally as goods plus shipping plus tariff rather than read from
     * the bean. Example: 100.0 + 10.0 + 5.0 gives 115.0, displayed as "￥115.0" without formatting.
     * tv_cost is left unset.
     */
    private void getTotalCostView() {
        double totalSp = 0;//商品总额
        double totalYf = 0;//运费
        double totalGs = 0;//关税
        double actualTotal = 0;//实际付款
        totalSp = totalSp + mMyOrderGoodsBean.getTotalPriceSp();
        totalYf = totalYf + mMyOrderGoodsBean.getTotalPriceYf();
        totalGs = totalGs + mMyOrderGoodsBean.getTotalPriceGs();
        actualTotal = totalSp + totalYf + totalGs;
        tv_goodsTotal.setText("￥" + totalSp);
        tv_emsTotal.setText("￥" + totalYf);
        tv_tariffTotal.setText("￥" + totalGs);
        tv_actualTotal.setText("￥" + actualTotal);
    }

    /**
     * 从Intent获取订单商品
     */
    private void initDataByIntent() {
        // The bean must be put in the Intent by the caller under "MyOrderGoodsBean"; every later
        // method reads from it.
        mMyOrderGoodsBean = (MyOrderGoodsBean) getIntent().getSerializableExtra("MyOrderGoodsBean");
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo() {
        initGoodsView();
        getTotalCostView();
        setAddressInfo();
    }

    private void initGoodsView() {
        mSimpleDraweeView.setImageURI(mMyOrderGoodsBean.getGoodsHeadImgUrl());
        tv_goodsName.setText(mMyOrderGoodsBean.getGoodsName());
        tv_num.setText("x" + mMyOrderGoodsBean.getTotalStock());
        tv_ems.setText("运费:￥" + mMyOrderGoodsBean.getTotalPriceYf());
        // The unit price is derived by dividing the line total by the quantity. Example: a total
        // of 99.0 for 3 items gives 33.0, formatted as "￥33.00".
        goods_price.setText("￥" + fnum.format(mMyOrderGoodsBean.getTotalPriceSp() / mMyOrderGoodsBean.getTotalStock()));
        tv_tariff.setText("关税:￥" + mMyOrderGoodsBean.getTotalPriceGs());
    }

    private void setAddressInfo() {
        // Only a non-empty recipient name fills the address block; otherwise the layout's own text
        // stays.
        if (mMyOrderGoodsBean.getRealName() != null && mMyOrderGoodsBean.getRealName().length() != 0) {
            String info = "收货人：" + mMyOrderGoodsBean.getRealName() + "\n电话：" + mMyOrderGoodsBean.getPhone() + "\n收货地址：" + mMyOrderGoodsBean.getAddr();
            tv_addInfo.setText(info);
        }
    }
}
