/*
 * Shows one category's goods as a paged list that can be pulled to refresh, extended page by page,
 * and resorted by three header buttons. Every fetch goes through getData. The shared fields
 * pageNo, isRefresh and sortType decide what getData asks for and whether its result replaces the
 * list or is appended to it. Each path that starts a fetch sets these fields first: the refresh
 * delegate, load-more, and the sort buttons, which reach the refresh delegate through
 * beginRefreshing.
 */
package pelvovex.com.jsyg.ui.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVGeneralGoodsAdapter;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

@SuppressLint("ValidFragment")
public class GoodsListOfTypeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private TextView tv_saleFirst, tv_orderFirst, tv_timeFirst;
    private BGARefreshLayout mBGARefreshLayout;
    private ListView mListView;
    private LVGeneralGoodsAdapter adapter;

    private String PRICE_DESC = "PRICE_DESC";
    private String PRICE_ASC = "PRICE_ASC";
    private String SELL_DESC = "SELL_DESC";

    /**
     * Last page requested, starting at 1; getData asks for pages of 20 items.
     */
    private int pageNo = 1;
    private String sortType = PRICE_DESC;
    private List<GeneralGoodsBean> list;

    /**
     * True while the pending fetch is a refresh that replaces the list, false for a load-more that
     * appends to it. It is read when the response arrives, so it reflects the last fetch started.
     */
    private boolean isRefresh = true;

    /**
     * The category id comes in through the constructor instead of a Bundle, hence the
     * ValidFragment lint suppression.
     */
    public GoodsListOfTypeFragment(String catalogId){
        this.catalogId = catalogId;
    }

    private String catalogId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_goods_list_type);
        tv_saleFirst = getViewById(R.id.tv_saleFirst);
        tv_orderFirst = getViewById(R.id.tv_orderFirst);
        tv_timeFirst = getViewById(R.id.tv_timeFirst);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        mListView = getViewById(R.id.mListView);
    }

    @Override
    protected void setListener() {
        tv_saleFirst.setOnClickListener(this);
        tv_orderFirst.setOnClickListener(this);
        tv_timeFirst.setOnClickListener(this);
        mBGARefreshLayout.setDelegate(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Attaches the pull header and the load-more footer; the true flag turns loading more on.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    /**
     * Reloads from page 1 as a refresh every time the fragment becomes visible.
     */
    @Override
    protected void onUserVisible() {
        onBGARefreshLayoutBeginRefreshing(mBGARefreshLayout);
    }

    private void initListView(){
        // On a null or empty result, a toast is shown and the previous rows are taken off the
        // screen.
        if (list == null || list.size() == 0){
            showToast("没有获取到数据");
            mListView.setAdapter(null);
            return;
        }
        // Each refresh builds a fresh adapter over the new list. The click listener reads the list
        // field, so clicks index into whatever list is current.
        adapter = new LVGeneralGoodsAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoGoodsDetail(position);
            }
        });
    }

    private void gotoGoodsDetail(int position){
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        // A row position maps straight to a list index because the adapter is built over this same
        // list.
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    /**
     * Called after load-more appends to the list the adapter already holds. It does nothing until
     * a non-empty refresh has built an adapter.
     */
    private void notifyListView(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void getData(String index) {
        // Asks for page index, 20 items, of catalogId in the current sortType; the other arguments
        // are fixed.
        BaseApi.getGoodsList(1, null, catalogId, "", "", sortType, "", index, "20", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                if (isRefresh) {
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    list = (List<GeneralGoodsBean>) data;
                    initListView();
                } else {
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    // Appends to the list the adapter was built with; load-more starts only when
                    // list is non-null.
                    list.addAll((List<GeneralGoodsBean>) data);
                    notifyListView();
                }
            }

            @Override
            public void onError(int event_tag, String msg) {
                // Example: with 45 rows shown, (45+19)/20 = 3, so the next load-more check
                // compares 45 with 60 and stops. With 40 rows it gives 2, and 40 >= 40 lets page 3
                // load.
                if (isRefresh) {
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    // The rows shown stay, so pageNo goes back to the last page they hold.
                    pageNo = list == null ? 1 : Math.max(1, (list.size() + 19) / 20);
                    L.e("请求失败：" + msg);
                    showToast(msg);
                } else {
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    // The failed page is asked for again by the next load-more.
                    pageNo--;
                    L.e("请求失败：" + msg);
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starts again at page 1. A success replaces the list; a failure keeps the rows already
        // shown.
        pageNo = 1;
        isRefresh = true;
        getData(pageNo + "");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more runs only while every page loaded so far came back full (20 items, the page
        // size). Returning false stops the loading footer.
        if (list != null && list.size() >= pageNo * 20) {
            // Example: after two full pages the list holds 40, and 40 >= 2*20, so page 3 is
            // requested. If page 3 returns 15, then 55 < 60 and loading ends.
            pageNo ++;
            isRefresh = false;
            getData (pageNo + "");
           return true;
        }
        ToastUtil.shortToast("暂无更多数据");
        return false;
    }

    @Override
    public void onClick(View v) {

        // Each button sets its sort key (tv_saleFirst PRICE_DESC, tv_orderFirst PRICE_ASC,
        // tv_timeFirst SELL_DESC), resets paging and highlights itself. beginRefreshing then shows
        // the header and calls onBGARefreshLayoutBeginRefreshing, which does the fetch.
        switch (v.getId()) {
            case R.id.tv_saleFirst:
                this.sortType = PRICE_DESC;
                pageNo = 1;
                isRefresh = true;
                tv_saleFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_orderFirst.setTextColor(Color.GRAY);
                tv_timeFirst.setTextColor(Color.GRAY);

                mBGARefreshLayout.beginRefreshing();

                break;
            case R.id.tv_orderFirst:
                this.sortType = PRICE_ASC;
                pageNo = 1;
                isRefresh = true;
                tv_orderFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_saleFirst.setTextColor(Color.GRAY);
                tv_timeFirst.setTextColor(Color.GRAY);
                mBGARefreshLayout.beginRefreshing();
                break;
            case R.id.tv_timeFirst:
                sortType = SELL_DESC;
                pageNo = 1;
                isRefresh = true;
                tv_timeFirst.setTextColor(getResources().getColor(R.color.main_color));
                tv_saleFirst.setTextColor(Color.GRAY);
                tv_orderFirst.setTextColor(Color.GRAY);
                mBGARefreshLayout.beginRefreshing();
                break;
        }
    }
}
