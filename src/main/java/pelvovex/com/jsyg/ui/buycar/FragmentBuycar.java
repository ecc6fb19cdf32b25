/*
 * Shopping-cart tab that loads the cart and a row of recommended goods each time it resumes. It
 * lets the user select rows, shows the total of selected rows, deletes rows, and opens the order
 * screen with the selected items. selectStatusList runs in parallel with marketCarList by index (0
 * = selected, 1 = not selected), so every load, delete and select-all keeps the two the same
 * length. isChecked mirrors the select-all button. Totals and the order list both read only rows
 * whose status is 0.
 */
package pelvovex.com.jsyg.ui.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVMarketCarGoodsAdapter;
import pelvovex.com.jsyg.adapter.RVCustomGoodsAdapter;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.view.MyListView;
import pelvovex.com.jsyg.view.MyScrollView;

public class FragmentBuycar extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, LVMarketCarGoodsAdapter.RadioStatusListener, View.OnClickListener, MyListView.DelButtonClickListener {


    /**
     * 推荐商品
     **/
    private RecyclerView rv_recommendGoods;
    /**
     * 购物车列表
     **/
    private MyListView lv_marketCarList;
    private LVMarketCarGoodsAdapter mLVMarketCarGoodsAdapter;
    private List<MarketCarGoodsBean> marketCarList = new ArrayList<>();
    private RadioButton rb_allChoose;
    private TextView tv_takeOrderButton, tv_cost;
    /**
     * Per-row selection, aligned by index with marketCarList: 0 means selected and 1 means not
     * selected, so a sum of 0 means every row is selected.
     */
    private List<Integer> selectStatusList = new ArrayList<>();
    private MyScrollView myScrollView;
    private String access_token;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Select-all state: flipped by the select-all click, and recomputed whenever a single row
     * changes.
     */
    private boolean isChecked = true;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_buycar);
        rv_recommendGoods = getViewById(R.id.rv_recommendGoods);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        lv_marketCarList = getViewById(R.id.lv_marketCarList);
        tv_takeOrderButton = getViewById(R.id.tv_takeOrderButton);
        tv_cost = getViewById(R.id.tv_cost);
        rb_allChoose = getViewById(R.id.rb_allChoose);
        myScrollView = getViewById(R.id.myScrollView);
        rb_allChoose.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        mBGARefreshLayout.setDelegate(this);
        tv_takeOrderButton.setOnClickListener(this);
        lv_marketCarList.setDelButtonClickListener(this);
        myScrollView.setMyListView(lv_marketCarList);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen refetches the cart and
        // resets every row to selected.
        mBGARefreshLayout.beginRefreshing();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both requests start together, but only the cart request ends the refresh indicator.
        initMarketCarData();
        initRecommendData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    /**
     * 跳转到商品详情
     */
    private void gotoGoodsDetail(int position) {
        Intent i = new Intent(getActivity(), GoodsDetailActivity.class);
        // Opens the detail page by the goods id; deletion uses the cart entry's own getId instead.
        i.putExtra("id", marketCarList.get(position).getGoodsId());
        startActivity(i);
    }

    /**
     * 初始化购物列表
     */
    private void initMarketCarListView() {
        // A null or empty cart hides the list and shows a placeholder price instead of a total.
        if (marketCarList == null || marketCarList.size() == 0) {
            showToast("购物车中没有商品");
            lv_marketCarList.setVisibility(View.GONE);
            tv_cost.setText("￥__.__");
        } else {
            // Selections are rebuilt from scratch on each load, so earlier choices are not kept, and
            // the select-all button shows that every row is selected.
            selectStatusList = new ArrayList<>();
            for (int i = 0; i < marketCarList.size(); i++) {
                selectStatusList.add(0);//初始化选中状态为0，全选
            }
            isChecked = true;
            rb_allChoose.setChecked(true);
            initListView();
        }
    }

    /**
     * 将结果显示在LIstView上面
     */
    private void initListView() {
        // Repeats the empty check because the select-all click calls this method directly, not
        // through initMarketCarListView.
        if (marketCarList == null || marketCarList.size() == 0) {
            showToast("购物车中没有商品");
            lv_marketCarList.setVisibility(View.GONE);
            tv_cost.setText("￥__.__");
        } else {
            lv_marketCarList.setVisibility(View.VISIBLE);
            // The adapter keeps the selectStatusList that is current at this point, so whenever
            // that field is replaced with a new list, the adapter has to be rebuilt here.
            mLVMarketCarGoodsAdapter = new LVMarketCarGoodsAdapter(getActivity(), marketCarList, selectStatusList);
            mLVMarketCarGoodsAdapter.setRadioStatusListener(this);
            lv_marketCarList.setAdapter(mLVMarketCarGoodsAdapter);
            lv_marketCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoGoodsDetail(position);
                }
            });
            CommonUtil.setListViewHeightBasedOnChildren(lv_marketCarList);
            // Recomputed after every rebuild so the total matches the new selection.
            countCost();
        }
    }

    /**
     * 获取购物车列表
     */
    private void initMarketCarData() {

        BaseApi.getMarketCarGoods(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                mBGARefreshLayout.endRefreshing();
                // Unchecked cast: the cart callback has to deliver a List of MarketCarGoodsBean.
                marketCarList = (List<MarketCarGoodsBean>) result;
                initMarketCarListView();
            }

            @Override
            public void onError(int event_tag, String msg) {
                mBGARefreshLayout.endRefreshing();
                L.e("Information:" + msg);
            }
        });
    }

    /**
     * 显示推荐商品
     */
    private void initRecycleView(List<GeneralGoodsBean> list) {
        if (list == null || list.size() == 0) {
            showToast("没有数据");
        } else {
            // Recommended goods are laid out as one horizontal row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_recommendGoods.setLayoutManager(linearLayoutManager);
            RVCustomGoodsAdapter mRVCustomGoodsAdapter = new RVCustomGoodsAdapter(getActivity(),list);
            rv_recommendGoods.setAdapter(mRVCustomGoodsAdapter);
        }
    }

    /**
     * 获取推荐商品
     */
    private void initRecommendData() {
        // Fetched without a token; on failure the error message from the callback is shown to the
        // user directly.
        BaseApi.getGoodsList(8, null, "", "", "5000", "SELL_DESC", "", "", "", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                List<GeneralGoodsBean> list = (List<GeneralGoodsBean>) result;
                initRecycleView(list);
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e("请求失败：" + msg);
                showToast(msg);
            }
        });
    }

    @Override
    public void onRadioStatusChanged(int position, int status) {
        // Called by the adapter when one row's selection changes; the new status is stored at that
        // row's index.
        selectStatusList.set(position, status);
        // Example: statuses [0,1,0] sum to 1, so select-all is unchecked; after row 1 becomes 0
        // the sum is 0 and select-all is checked.
        int sum = 0;
        for (int i = 0; i < selectStatusList.size(); i++) {
            sum = sum + selectStatusList.get(i);//通过全加0判断是否需要全选
        }
        if (sum == 0) {
            rb_allChoose.setChecked(true);
            isChecked = true;
        } else {
            rb_allChoose.setChecked(false);
            isChecked = false;
        }
        // Redraws the rows so they show the updated statuses.
        mLVMarketCarGoodsAdapter.notifyDataSetChanged();
        countCost();
    }

    /**
     * 计算价格
     */
    private void countCost() {
        // Adds price times getStock for each selected row. Example: price 12.5 with stock 2, plus
        // price 3 with stock 1, gives 28.0, shown as "￥28.00".
        double cost = 0;
        for (int i = 0; i < marketCarList.size(); i++) {
            if (selectStatusList.get(i) == 0) {
                MarketCarGoodsBean bean = marketCarList.get(i);
                double price = bean.getPrice();
                cost += marketCarList.get(i).getStock() * price;
            }
        }
        //格式化
        DecimalFormat fnum = new DecimalFormat("##0.00");
        tv_cost.setText("￥" + fnum.format(cost));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takeOrderButton:
                gotoOrderActivity();
                break;

            case R.id.rb_allChoose:
                // When everything is selected (isChecked true), a click deselects all rows;
                // otherwise it selects them all. A new status list is built in both cases, so
                // initListView rebuilds the adapter around it.
                if (isChecked) {
                    selectStatusList = new ArrayList<>();
                    for (int i = 0; i < marketCarList.size(); i++) {
                        selectStatusList.add(1);//初始化选中状态为1，全不选
                    }
                } else {
                    selectStatusList = new ArrayList<>();
                    for (int i = 0; i < marketCarList.size(); i++) {
                        selectStatusList.add(0);//初始化选中状态为0，全选
                    }
                }
                initListView();
                // The flag is flipped after the rebuild, and the button is set explicitly because
                // clicking a checked RadioButton does not uncheck it.
                isChecked = isChecked ? false : true;
                rb_allChoose.setChecked(isChecked);
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到订单页面
     */
    private void gotoOrderActivity() {
        // Collects the rows with status 0, keeping cart order.
        List<MarketCarGoodsBean> tempList = new ArrayList<>();
        for (int i = 0; i < marketCarList.size(); i++) {
            if (selectStatusList.get(i) == 0) {
                tempList.add(marketCarList.get(i));
            }
        }
        if (tempList == null || tempList.size() == 0) {
            showToast("请至少选中一种商品");
        } else {
            Intent i = new Intent(getActivity(), OrderActivity.class);
            // The ArrayList of selected items is passed whole under "MarketCarGoods".
            i.putExtra("MarketCarGoods", (Serializable) tempList);
            startActivity(i);
        }
    }

    @Override
    public void clickHappend(final int position) {
        showLoadingDialog("正在加载...");
        // Deletes by the cart entry id; the list, statuses and total change only after the server
        // confirms.
        BaseApi.deleteCartGoods(6, access_token, marketCarList.get(position).getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                marketCarList.remove(position);
                //选中状态与商品按下标对应，需同步删除
                selectStatusList.remove(position);
                mLVMarketCarGoodsAdapter.notifyDataSetChanged();
                CommonUtil.setListViewHeightBasedOnChildren(lv_marketCarList);
                // Recomputes the total without the removed row.
                countCost();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("删除失败");
            }
        });
    }
}
