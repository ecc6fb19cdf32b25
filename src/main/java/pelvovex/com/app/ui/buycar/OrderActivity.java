/*
 * Checkout screen for the cart rows chosen in FragmentBuycar, which arrive as the "MarketCarGoods"
 * intent extra. On every resume the rows are sent to makeOrder. The returned OrderBean supplies
 * the priced rows and the totals shown on screen. Those totals are compared with the current
 * user's balance to decide whether the main button pays or opens recharge. The default address is
 * fetched once, and it can be replaced by a pick from the address list. Paying needs an address
 * with a non-empty name, sends the priced rows with that address to createOrder, and closes the
 * screen on success.
 */
package pelvovex.com.app.ui.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.app.R;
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


    private ListView lv_goodsList;
    private LVOrderGoodsAdapter mAdapter;
    private String access_token;
    private String password;
    /**
     * Rows received from the cart screen. They are the input to makeOrder.
     */
    private List<MarketCarGoodsBean> marketCarList;
    /**
     * Priced rows from the last makeOrder result. They fill the list and are what createOrder
     * submits.
     */
    private List<OrderGoodsBean> resultList;
    private TextView tv_actualTotal;
    private TextView tv_takeOrderButton;
    private TextView tv_cost;
    private TextView tv_goodsTotal;
    private TextView tv_emsTotal;
    private TextView tv_tariffTotal;
    private RelativeLayout rl_address;
    private AddressBean mAddressBean;
    private TextView tv_addInfo;
    /**
     * Chooses the main button's action. It is set by getTotalCostView; until pricing returns it
     * keeps its initial true.
     */
    private boolean isClickToPay = true;
    private Toolbar mToolbar;
    /**
     * Set only when makeOrder succeeds. getTotalCostView reads it.
     */
    private OrderBean mOrderBean;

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
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        ConfigKit configKit = BaseApp.getInstance().getConfigKit();
        access_token = configKit.getString("user_access_token", "");
        password = configKit.getString("password", "");
        initDataByIntent();

        getAddressDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pricing is requested on every resume, so totals and balance are re-checked after
        // returning from recharge or the address list.
        getOrderListByIds();
    }

    /**
     * The balance comes from the current user's getBalanceYes string, and is 0 when there is no
     * user or no balance. If the order total cannot be parsed, cost stays 0 and the screen stays
     * in pay mode. For example, a balance of "50" against a total of "80.5" gives 50 < 80.5, so
     * the button reads recharge and isClickToPay becomes false.
     */
    private void getTotalCostView() {
        tv_goodsTotal.setText("￥" + mOrderBean.getTotalPriceGoods());
        tv_emsTotal.setText("￥" + mOrderBean.getTotalPriceYf());
        tv_tariffTotal.setText("￥" + mOrderBean.getTotalPriceGs());
        tv_actualTotal.setText("￥" + mOrderBean.getTotalPrice());
        UserBean user = BaseApp.getInstance().getCurrentUser();
        double totalMoney = 0;
        if (user != null && user.getBalanceYes() != null) {
            totalMoney = Double.valueOf(user.getBalanceYes());
        }
        double cost = 0;
        try {
            cost = Double.valueOf(mOrderBean.getTotalPrice());
        } catch (Exception e) {

        }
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

    private void initDataByIntent() {
        marketCarList = (List<MarketCarGoodsBean>) getIntent().getSerializableExtra("MarketCarGoods");
    }

    private void getOrderListByIds() {
        showLoadingDialog("正在加载...");
        BaseApi.makeOrder(5, access_token, marketCarList, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                mOrderBean = (OrderBean) object;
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
     * An empty or null result leaves the list as it was.
     */
    private void initListView() {
        if (resultList == null || resultList.size() == 0) {

        } else {
            lv_goodsList = findViewById(R.id.lv_goodsList);
            mAdapter = new LVOrderGoodsAdapter(this, resultList);
            lv_goodsList.setAdapter(mAdapter);
            lv_goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoGoodsDetail(position);
                }
            });

            CommonUtil.setListViewHeightBasedOnChildren(lv_goodsList);

        }
    }

    private void gotoGoodsDetail(int position) {
        Intent i = new Intent(OrderActivity.this, GoodsDetailActivity.class);
        i.putExtra("id", marketCarList.get(position).getId());
        startActivity(i);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_takeOrderButton:
                // The action follows isClickToPay as last set from the order totals.
                if (isClickToPay) {
                    getOrderIdByCreateOrder();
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
     * An address is treated as complete only when its name is non-null and non-empty. Phone and
     * address text are not checked here.
     */
    private void getOrderIdByCreateOrder() {
        if (mAddressBean == null || mAddressBean.getName() == null || mAddressBean.getName().length() == 0) {
            showToast("请完善收货信息");
        } else {
            showLoadingDialog("正在加载...");
            BaseApi.createOrder(4, access_token, resultList, mAddressBean, new DataListener() {
                @Override
                public void onSuccess(int event_tag, Object object) {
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

    }

    private void gotoReCharge() {
        Intent i = new Intent(this, RechargeMoneyActivity.class);
        startActivity(i);
    }

    private void gotoAddressList() {
        Intent i = new Intent(this, AddressListActivity.class);
        // Opens the address list with request code 7. The pick comes back through
        // onActivityResult.
        startActivityForResult(i, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 7 is taken as a picked address. The request code is not checked.
        if (resultCode == 7) {
            mAddressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            setAddressInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAddressInfo() {
        // An address with an empty name leaves the previous text in tv_addInfo. Otherwise
        // receiver, phone and address are shown on three labelled lines.
        if (mAddressBean.getName() == null || mAddressBean.getName().length() == 0) {

        } else {
            String info = "收货人：" + mAddressBean.getName() + "\n" + "电话：" + mAddressBean.getPhone() + "\n" + "收货地址：" + mAddressBean.getAddr();
            tv_addInfo.setText(info);
        }
    }

    private void getAddressDefault() {
        showLoadingDialog("正在加载...");
        BaseApi.getAddressDefault(8, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                List<AddressBean> list = (List<AddressBean>) object;
                // The first entry of the result is taken as the default. An empty result keeps
                // whatever address is already held, such as one picked from the list.
                if (list != null && list.size() > 0) {
                    mAddressBean = list.get(0);
                }
                if (mAddressBean != null) {
                    setAddressInfo();
                }
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e(msg);
            }
        });

    }
}
