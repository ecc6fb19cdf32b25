/*
 * Shows the shopping cart and a row of recommended goods, and hands the chosen cart rows on to
 * checkout. Each refresh, started from onResume, reloads the cart and the recommendations from the
 * server. A cart load resets the selection so that every row is selected. The select-all button,
 * the per-row radio callbacks and row deletion all edit selectStatusList, which must stay
 * index-aligned with marketCarList. After each change, countCost recomputes the total shown in
 * tv_cost.
 */
package pelvovex.com.app.ui.buycar;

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

import pelvovex.com.app.R;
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

    private RecyclerView rv_recommendGoods;
    private BGARefreshLayout mBGARefreshLayout;
    private MyListView lv_marketCarList;
    private LVMarketCarGoodsAdapter mLVMarketCarGoodsAdapter;
    private String access_token;
    private List<MarketCarGoodsBean> marketCarList = new ArrayList<>();
    // 0 = selected, 1 = not selected
    private List<Integer> selectStatusList = new ArrayList<>();
    private TextView tv_takeOrderButton;
    private TextView tv_cost;
    private RadioButton rb_allChoose;
    /**
     * Mirrors the select-all button: true means every flag is 0. onClick reads it to decide which
     * way to flip all rows.
     */
    private boolean isChecked = true;
    private MyScrollView myScrollView;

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

    /**
     * Refreshes go through the delegate below. MyScrollView is given the cart list, which is laid
     * out at full height inside it.
     */
    @Override
    protected void setListener() {
        //下拉刷新
        mBGARefreshLayout.setDelegate(this);
        tv_takeOrderButton.setOnClickListener(this);
        lv_marketCarList.setDelButtonClickListener(this);
        myScrollView.setMyListView(lv_marketCarList);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // An empty token is used when the user has none stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing, so the cart and
        // recommendations reload each time the fragment resumes.
        mBGARefreshLayout.beginRefreshing();
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Both requests are sent at once. Only the cart callback ends the refresh animation.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initMarketCarData();
        initRecommendData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more, so the cart comes only from a full refresh.
        return false;
    }

    private void gotoGoodsDetail(int position) {
        Intent i = new Intent(getActivity(), GoodsDetailActivity.class);
        i.putExtra("id", marketCarList.get(position).getGoodsId());
        startActivity(i);
    }

    /**
     * An empty or null result hides the list and shows a placeholder total instead of a sum.
     */
    private void initMarketCarListView() {
        if (marketCarList == null || marketCarList.size() == 0) {
            showToast("购物车中没有商品");
            lv_marketCarList.setVisibility(View.GONE);
            tv_cost.setText("￥__.__");
        } else {
            // Each load rebuilds the flags with every row selected, which drops any earlier
            // choice, and the select-all button shows it.
            selectStatusList = new ArrayList<>();
            for (int i = 0; i < marketCarList.size(); i++) {
                selectStatusList.add(0);
            }
            isChecked = true;
            rb_allChoose.setChecked(true);
            initListView();
        }
    }

    /**
     * Builds a new adapter around the current marketCarList and selectStatusList, so it must run
     * again whenever selectStatusList is replaced with a new list. It then fits the list height to
     * its rows and recomputes the cost.
     */
    private void initListView() {
        if (marketCarList == null || marketCarList.size() == 0) {
            showToast("购物车中没有商品");
            lv_marketCarList.setVisibility(View.GONE);
            tv_cost.setText("￥__.__");
        } else {
            lv_marketCarList.setVisibility(View.VISIBLE);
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
            countCost();
        }

    }

    private void initMarketCarData() {
        BaseApi.getMarketCarGoods(1, access_token, new DataListener() {

            @Override
            public void onSuccess(int event_tag, Object object) {
                mBGARefreshLayout.endRefreshing();
                // Replaces the whole list. Any earlier rows and their flags are rebuilt in
                // initMarketCarListView.
                marketCarList = (List<MarketCarGoodsBean>) object;
                initMarketCarListView();
            }

            @Override
            public void onError(int event_tag, String msg) {
                mBGARefreshLayout.endRefreshing();
                L.e("Information:" + msg);
            }
        });

    }

    private void initRecycleView(List<GeneralGoodsBean> list) {
        if (list == null || list.size() == 0) {
            showToast("没有数据");
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_recommendGoods.setLayoutManager(linearLayoutManager);
            RVCustomGoodsAdapter mRVCustomGoodsAdapter = new RVCustomGoodsAdapter(getActivity(), list);
            rv_recommendGoods.setAdapter(mRVCustomGoodsAdapter);
        }
    }

    private void initRecommendData() {
        // Fixed query arguments with event tag 8. The result fills the horizontal recommendation
        // strip.
        BaseApi.getGoodsList(8, null, "", "", "5000", "SELL_DESC", "", "", "", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                List<GeneralGoodsBean> list = (List<GeneralGoodsBean>) object;
                initRecycleView(list);
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e("请求失败：" + msg);
                showToast(msg);
            }
        });
    }

    /**
     * Called by the adapter when a row's radio changes. Since flags are 0 or 1, a sum of 0 means
     * all rows are selected. For example, flags [0,1,0] sum to 1, which unchecks select-all, while
     * [0,0,0] sum to 0 and check it.
     */
    @Override
    public void onRadioStatusChanged(int position, int status) {
        selectStatusList.set(position, status);
        int sum = 0;
        for (int i = 0; i < selectStatusList.size(); i++) {
            sum += selectStatusList.get(i);
        }
        if (sum == 0) {
            rb_allChoose.setChecked(true);
            isChecked = true;
        } else {
            rb_allChoose.setChecked(false);
            isChecked = false;
        }
        mLVMarketCarGoodsAdapter.notifyDataSetChanged();
        countCost();
    }

    /**
     * Sums getStock() times getPrice() over selected rows only. For example, a selected row with
     * stock 2 and price 3.5 plus an unselected row gives 7.0, shown as "￥7.00". With nothing
     * selected it shows "￥0.00".
     */
    private void countCost() {
        double cost = 0;
        for (int i = 0; i < marketCarList.size(); i++) {
            if (selectStatusList.get(i) == 0) {
                MarketCarGoodsBean bean = marketCarList.get(i);
                double price = bean.getPrice();
                cost += marketCarList.get(i).getStock() * price;
            }
        }
        DecimalFormat fnum = new DecimalFormat("##0.00");
        tv_cost.setText("￥" + fnum.format(cost));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takeOrderButton:
                gotoOrderActivity();
                break;
            // When all rows are selected, every flag becomes 1 (none selected), otherwise every
            // flag becomes 0. The replacement list is passed to a new adapter through
            // initListView, and only then are the flag and button toggled to match.
            case R.id.rb_allChoose:
                if (isChecked) {
                    selectStatusList = new ArrayList<>();
                    for (int i = 0; i < marketCarList.size(); i++) {
                        selectStatusList.add(1);
                    }
                } else {
                    selectStatusList = new ArrayList<>();
                    for (int i = 0; i < marketCarList.size(); i++) {
                        selectStatusList.add(0);
                    }
                }
                initListView();
                isChecked = !isChecked;
                rb_allChoose.setChecked(isChecked);
                break;
        }

    }

    /**
     * Copies the selected rows in list order. OrderActivity reads them back from the
     * "MarketCarGoods" extra.
     */
    private void gotoOrderActivity() {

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
            i.putExtra("MarketCarGoods", (Serializable) tempList);
            startActivity(i);
        }
    }

    /**
     * Called with the row position when a row's delete button is pressed. The row is removed
     * locally only after the server confirms.
     */
    @Override
    public void clickHappend(final int position) {
        showLoadingDialog("正在加载...");
        BaseApi.deleteCartGoods(6, access_token, marketCarList.get(position).getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                // The row and its flag are removed at the same index so the two lists stay aligned
                // for countCost and gotoOrderActivity. The list height is then recomputed because
                // the list is laid out at full height.
                marketCarList.remove(position);
                if (selectStatusList != null && position < selectStatusList.size()) {
                    selectStatusList.remove(position);
                }
                mLVMarketCarGoodsAdapter.notifyDataSetChanged();
                CommonUtil.setListViewHeightBasedOnChildren(lv_marketCarList);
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
