/*
 * Builds the checkout screen for goods handed over from the cart, then lets the user pay or go to
 * top up their balance. The cart lines come from the launching Intent, and on each resume they are
 * sent to the server, which returns an OrderBean. That bean feeds both the goods list and the
 * totals block, and the totals block decides whether the bottom button pays or opens recharge. A
 * default address is fetched once at start and can be replaced by one picked in the address list.
 * Paying sends the server's order lines plus the chosen address and closes the screen on success.
 */
package pelvovex.com.jsyg.ui.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVOrderGoodsAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;
import pelvovex.com.jsyg.bean.OrderBean;
import pelvovex.com.jsyg.bean.OrderGoodsBean;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class OrderActivity extends BaseActivity {

    private Toolbar  mToolbar;
    private ListView lv_goodsList;
    private RelativeLayout rl_address;

    /**
     * Read from ConfigKit in processLogic and passed to every BaseApi call here, so those calls
     * carry whatever token was stored at that moment, or the empty default.
     */
    private String access_token;
    private String password;

    /**
     * Cart lines as received from the Intent; they are only sent to makeOrder, while the list and
     * payment use resultList instead.
     */
    private List<MarketCarGoodsBean> marketCarList;

    /**
     * Set by the default-address fetch or by a pick from the address list, whichever finishes
     * last; payment refuses to start while it is null or has an empty name.
     */
    private AddressBean mAddressBean;

    private OrderBean mOrderBean;
    /**
     * The server's order lines from mOrderBean; the list rows, goods-detail taps and createOrder
     * all index into this list.
     */
    private List<OrderGoodsBean> resultList;
    private LVOrderGoodsAdapter mAdapter;

    /**
     * Starts true, so a tap before the totals load tries to create the order rather than open
     * recharge.
     */
    private boolean isClickToPay = true;//余额足够时点击按钮支付，否则跳转充值

    private TextView tv_goodsTotal;//商品，运费，关税，实际应付总计
    private TextView tv_emsTotal;
    private TextView tv_tariffTotal;
    private TextView tv_actualTotal;//实付总计
    private TextView tv_cost;//全场金额
    private TextView tv_addInfo;//收获地址
    private TextView tv_takeOrderButton;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        setWindowStyle();
        lv_goodsList = getViewById(R.id.lv_goodsList);
        rl_address = getViewById(R.id.rl_address);
        tv_addInfo = getViewById(R.id.tv_addInfo);
        mToolbar = getViewById(R.id.mToolbar);
        tv_goodsTotal = getViewById(R.id.tv_goodsTotal);
        tv_emsTotal = getViewById(R.id.tv_emsTotal);
        tv_tariffTotal = getViewById(R.id.tv_tariffTotal);
        tv_actualTotal = getViewById(R.id.tv_actualTotal);
        tv_cost = getViewById(R.id.tv_cost);
        tv_takeOrderButton = getViewById(R.id.tv_takeOrderButton);
    }

    @Override
    protected void setListener() {
        rl_address.setOnClickListener(this);
        tv_takeOrderButton.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // These values are read once per creation; a token changed elsewhere later is not seen
        // until the screen is rebuilt.
        ConfigKit configKit = BaseApp.getInstance().getConfigKit();
        access_token = configKit.getString("user_access_token", "");
        password = configKit.getString("password", "");

        initDataByIntent();
        getAddressDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the order request on every resume recomputes totals and the pay/recharge choice
        // when the user comes back, for example from recharge or the address list.
        getOrderListByIds();
    }

    private void getTotalCostView() {
        tv_goodsTotal.setText("￥" + mOrderBean.getTotalPriceGoods());//商品总金额
        tv_emsTotal.setText("￥" + mOrderBean.getTotalPriceYf());//运费
        tv_tariffTotal.setText("￥" + mOrderBean.getTotalPriceGs());//关税
        tv_actualTotal.setText("￥" + mOrderBean.getTotalPrice());//实付


        UserBean user = BaseApp.getInstance().getCurrentUser();
        // A missing user or balance counts as 0, so any positive total switches the button to
        // recharge.
        double totalMoney = 0;
        if (user != null && user.getBalanceYes() != null) {
            totalMoney = Double.valueOf(user.getBalanceYes());
        }
        //全场总计
        double cost = 0;
        // An unparseable total leaves cost at 0; then any balance of 0 or more keeps the button in
        // pay mode.
        try {
            cost = Double.valueOf(mOrderBean.getTotalPrice());
        } catch (Exception e) {
        }
        // Example: balance "50" and total "80" give 50 < 80, so the label asks for a top-up and a
        // tap opens recharge; with balance "80" the two are equal and it stays in pay mode.
        if (totalMoney < cost) {
            tv_cost.setText("余额不足,请充值");
            tv_takeOrderButton.setText("充值");
            isClickToPay = false;
        } else {
            tv_cost.setText("￥" + mOrderBean.getTotalPrice());
            tv_takeOrderButton.setText("支付");
            isClickToPay = true;
        }
    }

    /**
     * 购物车商品列表
     */
    private void initDataByIntent() {
        marketCarList = (List<MarketCarGoodsBean>) getIntent().getSerializableExtra("MarketCarGoods");
    }

    /**
     * 获取订单
     */
    private void getOrderListByIds() {
        showLoadingDialog("正在加载...");
        // The cart lines go out with event tag 5; the reply replaces mOrderBean and resultList
        // each time, then the list and totals are redrawn from it.
        BaseApi.makeOrder(5, access_token, marketCarList, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                mOrderBean = (OrderBean) result;
                resultList = mOrderBean.getDataList();
                initListView();
                getTotalCostView();
            }

            @Override
            public void onError(int event_tag, String msg) {
                showToast("获取列表数据失败");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // With no lines the old adapter, if any, stays in place and no click listener is set.
        if (resultList == null || resultList.size() == 0)
            return;

        lv_goodsList = findViewById(R.id.lv_goodsList);
        mAdapter = new LVOrderGoodsAdapter(this, resultList);
        lv_goodsList.setAdapter(mAdapter);
        lv_goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gotoGoodsDetail(position);
            }
        });

        // Called after the adapter is set, so the list's height is adjusted for the rows just
        // bound.
        CommonUtil.setListViewHeightBasedOnChildren(lv_goodsList);
    }

    /**
     * 点击跳转详情
     */
    private void gotoGoodsDetail(int position) {
        Intent i = new Intent(this, GoodsDetailActivity.class);
        // The position is a row of resultList, whose id is that line's goods id.
        i.putExtra("id", resultList.get(position).getId());
        startActivity(i);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_takeOrderButton://去支付
                if (isClickToPay) {
                    getOrderIdByCreateOrder();//建立订单
                } else {
                    gotoReCharge();
                }
                break;
            case R.id.rl_address:
                gotoAddressList();
                break;

        }
    }

    /**
     * 结算
     */
    private void getOrderIdByCreateOrder() {
        // Guards payment: without a named address nothing is sent and the user is asked to
        // complete delivery details.
        if (mAddressBean == null || mAddressBean.getName() == null || mAddressBean.getName().length() == 0) {
            showToast("请完善收货信息");
            return;
        }
        showLoadingDialog("正在加载...");
        // Sends the server's order lines from resultList, not the raw cart list, together with the
        // chosen address; success closes the screen.
        BaseApi.createOrder(4, access_token, resultList, mAddressBean, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                showToast("支付成功");
                finish();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("支付失败");
            }
        });
    }

    /**
     * 跳充值界面
     */
    private void gotoReCharge() {
        Intent i = new Intent(this, RechargeMoneyActivity.class);
        startActivity(i);
    }

    /**
     * 跳收获地址列表
     */
    private void gotoAddressList() {
        Intent i = new Intent(this, AddressListActivity.class);
        // Request code 7; the reply is handled in onActivityResult.
        startActivityForResult(i, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reply is taken only when the result code, not the request code, is 7, and the picked
        // address then overrides the default one.
        if (resultCode == 7) {
            mAddressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            setAddressInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAddressInfo() {
        // A nameless address leaves the previous text in tv_addInfo unchanged.
        if (mAddressBean.getName() != null && mAddressBean.getName().length() != 0) {
            String info = "收货人：" + mAddressBean.getName() + "\n电话：" + mAddressBean.getPhone() + "\n收货地址：" + mAddressBean.getAddr();
            tv_addInfo.setText(info);
        }
    }

    private void getAddressDefault() {
        showLoadingDialog("正在加载...");
        BaseApi.getAddressDefault(8, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                List<AddressBean> list = (List<AddressBean>) result;
                // Only the first returned address is used; an empty or null list keeps
                // mAddressBean as it was, so an address already picked is not cleared.
                if (list != null && list.size() > 0)
                    mAddressBean = list.get(0);

                if (mAddressBean != null)
                    setAddressInfo();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e(msg);
            }
        });
    }
}
