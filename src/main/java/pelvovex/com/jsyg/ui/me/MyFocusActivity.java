/*
 * Shows the user's favourite goods as a list fetched 20 at a time in a chosen sort order, together
 * with a horizontal strip of recommended goods. processLogic needs the views found in initView,
 * reads the stored access token and starts a refresh. Each refresh goes through
 * onBGARefreshLayoutBeginRefreshing, which resets pageNo to 1 and sends both the favourites
 * request and the recommendation request. The pageNo, isRefresh and focusList fields are shared by
 * the refresh and load-more callbacks and the network listener. isRefresh decides whether a
 * response replaces focusList and rebuilds the adapter, or is appended and redrawn.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVFocusGoodsAdapter;
import pelvovex.com.jsyg.adapter.RVCustomGoodsAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/*
*我的收藏
* */
public class MyFocusActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Toolbar mToolbar;
    private TextView tv_saleFirst;
    private TextView tv_orderFirst;
    private TextView tv_timeFirst;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Rebuilt on each refresh that returns a list; refreshFocusListView uses it directly, so a
     * load-more can only follow a refresh that filled focusList.
     */
    private LVFocusGoodsAdapter mLVFocusGoodsAdapter;
    private ListView lv_address;
    private RecyclerView rv_recommend;
    /**
     * Null until the first favourites response; replaced on refresh and grown in place on
     * load-more; gotoGoodsDetail indexes straight into it.
     */
    private List<GeneralGoodsBean> focusList;
    /**
     * One of "PRICE_DESC", "PRICE_ASC" or "SELL_DESC", sent as the sort argument of every
     * favourites request.
     */
    private String sortType,access_token;
    /**
     * 1-based number of the page of 20 items most recently asked for.
     */
    private int pageNo;
    /**
     * True when the next favourites response should replace the list rather than be appended to
     * it.
     */
    private boolean isRefresh = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_focus);
        setWindowStyle();
        mToolbar = getViewById(R.id.mToolbar);
        tv_saleFirst = getViewById(R.id.tv_saleFirst);
        tv_orderFirst = getViewById(R.id.tv_orderFirst);
        tv_timeFirst = getViewById(R.id.tv_timeFirst);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        lv_address = getViewById(R.id.lv_address);
        rv_recommend = getViewById(R.id.rv_recommend);
    }

    @Override
    protected void setListener() {
        tv_saleFirst.setOnClickListener(this);
        tv_orderFirst.setOnClickListener(this);
        tv_timeFirst.setOnClickListener(this);
        mBGARefreshLayout.setDelegate(this);
        mToolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Empty when no token is stored; it is passed unchanged to the favourites request.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        // Matches the first tab, tv_saleFirst, which the screen starts on.
        sortType = "PRICE_DESC";
        // The refresh header is set before beginRefreshing, which triggers
        // onBGARefreshLayoutBeginRefreshing and so the first load.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mBGARefreshLayout.beginRefreshing();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab stores its sort key, colours itself main_color, greys the other two and
        // restarts from page 1; the refresh callback resets pageNo and isRefresh as well.
        switch (v.getId()) {
            case R.id.tv_saleFirst:
                sortType = "PRICE_DESC";
                pageNo = 1;
                isRefresh = true;
                tv_saleFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_orderFirst.setTextColor(Color.GRAY);
                tv_timeFirst.setTextColor(Color.GRAY);
                mBGARefreshLayout.beginRefreshing();
                break;
            case R.id.tv_orderFirst:
                sortType = "PRICE_ASC";
                pageNo = 1;
                isRefresh = true;
                tv_orderFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_saleFirst.setTextColor(Color.GRAY);
                tv_timeFirst.setTextColor(Color.GRAY);
                mBGARefreshLayout.beginRefreshing();
                break;
            case R.id.tv_timeFirst:
                sortType = "SELL_DESC";
                pageNo = 1;
                isRefresh = true;
                tv_timeFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_saleFirst.setTextColor(Color.GRAY);
                tv_orderFirst.setTextColor(Color.GRAY);
                mBGARefreshLayout.beginRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Called from the recommendation response; a new horizontal layout manager and adapter are
     * made each time, so each refresh replaces the strip. A null or empty list leaves the old
     * strip and only shows a toast.
     */
    private void initRecycleView(List<GeneralGoodsBean> list) {
        if (list != null && list.size() != 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_recommend.setLayoutManager(linearLayoutManager);
            RVCustomGoodsAdapter mRVCustomGoodsAdapter = new RVCustomGoodsAdapter(this, list);
            rv_recommend.setAdapter(mRVCustomGoodsAdapter);
        } else {
            showToast("没有数据");
        }
    }

    private void initFocusListView() {
        // A null page leaves the current adapter and click listener as they are.
        if (focusList != null) {
            mLVFocusGoodsAdapter = new LVFocusGoodsAdapter(this, focusList);
            lv_address.setAdapter(mLVFocusGoodsAdapter);
            CommonUtil.setListViewHeightBasedOnChildren(lv_address);
            lv_address.setSelection(0);
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoGoodsDetail(position);
                }
            });
        }
    }

    /**
     * The ListView position maps straight to a focusList index because the adapter is built from
     * that same list.
     */
    private void gotoGoodsDetail(int position) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("id", focusList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Runs after items were appended to the list the adapter already holds, so
     * notifyDataSetChanged shows them without a new adapter; the height helper is rerun as after
     * the first fill.
     */
    private void refreshFocusListView() {
        mLVFocusGoodsAdapter.notifyDataSetChanged();
        CommonUtil.setListViewHeightBasedOnChildren(lv_address);
    }

    private void getMyFavouriteGoodsList() {
        // Besides the fixed 9, "1" and empty strings, the request carries the token, sortType, the
        // page as a string and a page size of "20". That 20 must match the 20 in the load-more
        // check and in the error fallback.
        BaseApi.getGoodsList(9, access_token, "", "", "", sortType, "1", pageNo + "", "20", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                // The branch follows isRefresh as it stands when the response arrives.
                if (isRefresh) {
                    mBGARefreshLayout.endRefreshing();
                    // A refresh swaps in a new list object, so initFocusListView builds a new
                    // adapter around it.
                    focusList = (List<GeneralGoodsBean>) result;
                    initFocusListView();
                } else {
                    mBGARefreshLayout.endLoadingMore();
                    List<GeneralGoodsBean> list = (List<GeneralGoodsBean>) result;
                    // Appends to the list the adapter holds: 20 items from page 1 plus 20 from
                    // page 2 gives 40 rows.
                    focusList.addAll(list);
                    refreshFocusListView();
                }
            }

            @Override
            public void onError(int event_tag, String msg) {
                // Only the spinner for the current request type is stopped; the list is left
                // unchanged, so pageNo goes back to the last page it holds.
                if (isRefresh) {
                    mBGARefreshLayout.endRefreshing();
                    // With 40 items held, (40 + 19) / 20 = 2, so pageNo becomes 2; with 0 items,
                    // max(1, 0) gives 1.
                    pageNo = focusList == null ? 1 : Math.max(1, (focusList.size() + 19) / 20);
                } else {
                    mBGARefreshLayout.endLoadingMore();
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore, so the next
                    // load-more asks for the same page again.
                    pageNo--;
                }
            }
        });
    }

    private void initRecommendData() {
        // The recommendation request carries no token, a fixed "5000" and "SELL_DESC", and empty
        // paging. It runs on each refresh and does not depend on sortType.
        BaseApi.getGoodsList(7, null, "", "","5000","SELL_DESC", "", "", "", new DataListener() {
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both a pull-down and beginRefreshing land here; the first page and the recommendations
        // are requested at the same time.
        pageNo = 1;
        isRefresh = true;
        getMyFavouriteGoodsList();
        initRecommendData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean hasMore = false;
        // Asks for the next page only while every page loaded so far was full. With 20 items from
        // page 1, page 2 is requested; with fewer items nothing is fetched.
        if (focusList != null && focusList.size() >= pageNo * 20) {
            // With 40 items held after page 2, 40 >= 2 * 20 moves to page 3; with 35 items, 35 <
            // 40 stops.
            pageNo++;
            isRefresh = false;
            getMyFavouriteGoodsList();
            hasMore = true;
        } else {
            ToastUtil.shortToast("暂无更多数据");
        }
        // The layout shows its loading-more state only when true is returned.
        return hasMore;
    }
}
