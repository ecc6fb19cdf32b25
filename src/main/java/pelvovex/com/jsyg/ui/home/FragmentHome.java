/*
 * Builds the home screen: an auto-scrolling banner, a three-column grid of goods categories and a
 * horizontal row of hot goods. The banner and the categories are fetched once, when the view is
 * created. The hot goods are fetched on each pull-to-refresh, including the one started in
 * processLogic. Once the categories arrive, a second catalog request keyed by the last category's
 * id replaces the grid's data. Toolbar buttons open customer service and the message list.
 */
package pelvovex.com.jsyg.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.RVCustomGoodsAdapter;
import pelvovex.com.jsyg.adapter.RVGoodsClassAdapter;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.me.MessageListActivity;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.widgets.MyAdGallery;

public class FragmentHome extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView rv_hotGoods, rv_class;
    private RVGoodsClassAdapter mAdapter;
    private Button btn_toolbar_done;
    private ImageView btn_share;

    private MyAdGallery adgallery;
    private LinearLayout ovalLayout;
    private TextView titleView;
    /**
     * Parallel arrays filled from the banner list, holding the image address and the title at the
     * same index.
     */
    private String[] pictureUrl;
    private String[] titleUrl;

    /**
     * Replaced as a whole by the first catalog response; its last entry keys the second catalog
     * request.
     */
    private List<GoodsClassBean> catalogList = new ArrayList<GoodsClassBean>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);

        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        rv_hotGoods = getViewById(R.id.rv_hotGoods);
        rv_class = getViewById(R.id.rv_class);
        btn_share = getViewById(R.id.btn_share);
        adgallery = getViewById(R.id.adgallery);
        ovalLayout = getViewById(R.id.ovalLayout);
        titleView = getViewById(R.id.videobanner_title);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);

        // These two fetches run only here, so a pull-to-refresh does not reload the banner or the
        // categories.
        loadTopAdData();
        initGoodsClassData();
    }

    private void initGoodsClassView(){
        // With no categories no adapter is made. geterCatalogGoods returns early on the same
        // condition, so it never reaches a null mAdapter.
        if (catalogList == null || catalogList.size() == 0){
            showToast("没有商品分类");
            return;
        }

        // Three columns, filled row by row from top to bottom.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        rv_class.setLayoutManager(mgr);
        mAdapter = new RVGoodsClassAdapter(getActivity(), catalogList);
        rv_class.setAdapter(mAdapter);
    }

    private void initGoodsClassData(){
        BaseApi.getCatalogList(2, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                List<GoodsClassBean> list = (List<GoodsClassBean>) data;
                catalogList = list;
                initGoodsClassView();
                // Runs after initGoodsClassView so that mAdapter exists when the second response
                // arrives.
                geterCatalogGoods();
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e("获取列表失败");
                showToast(msg);
            }
        });
    }

    private void initBanner(final List<PinjinBean> adList) {
        // The arrays are sized to the banner list; an empty list gives empty arrays to the
        // gallery.
        pictureUrl = new String[adList.size()];
        titleUrl = new String[adList.size()];

        for (int i = 0; i < adList.size(); i++) {
            pictureUrl[i] = adList.get(i).getHeadImgUrl();
            titleUrl[i] = adList.get(i).getTitle();
        }
        adgallery.start(getActivity(), pictureUrl, null, 3000, ovalLayout,
                R.drawable.oval_blue, R.drawable.oval_red);
        adgallery.setTitle(titleUrl, titleView);
        adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                // curIndex indexes adList, and that entry's link and title are passed to the web
                // page screen.
                String url = adList.get(curIndex).getHref();
                Intent intent = new Intent(getActivity(), WebViewUseActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", adList.get(curIndex).getTitle());
                startActivity(intent);
            }
        });

    }

    private void loadTopAdData() {
        BaseApi.getTopImgList(1, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                List<PinjinBean> adList = (List<PinjinBean>) data;
                initBanner(adList);
            }

            @Override
            public void onError(int event_tag, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        btn_toolbar_done.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_done://在线客服
                Intent intent = new Intent(getActivity(), KeFuUserActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_share://消息
                Intent intentMsg = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intentMsg);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Starts the first refresh, which calls onBGARefreshLayoutBeginRefreshing and so loads the
        // hot goods.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Left empty, so showing the fragment again reloads nothing.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps load-more off; the home screen loads no further pages.
        return false;
    }

    /**
     * On a null or empty result only a toast is shown, and any earlier row stays on screen.
     */
    private void initRecycleView(List<GeneralGoodsBean> list){
        if (list == null || list.size() == 0){
            showToast("没有数据");
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hotGoods.setLayoutManager(linearLayoutManager);

        RVCustomGoodsAdapter mRVHotGoodsAdapter = new RVCustomGoodsAdapter(getActivity(), list);
        rv_hotGoods.setAdapter(mRVHotGoodsAdapter);
    }

    private void initData() {

        getHotGoods();
    }

    private void getHotGoods() {
        // Hot goods come from fixed query arguments with the SELL_DESC sort and no page index.
        BaseApi.getGoodsList(1, null, "", "", "4000", "SELL_DESC", "", "", "", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // The refresh header is ended on both success and failure so it does not keep
                // spinning.
                mRefreshLayout.endRefreshing();
                List<GeneralGoodsBean> list = (List<GeneralGoodsBean>) data;
                initRecycleView(list);
            }

            @Override
            public void onError(int event_tag, String msg) {
                mRefreshLayout.endRefreshing();
                L.e("请求失败：" + msg);
                showToast(msg);
            }
        });
    }

    private void geterCatalogGoods(){
        if (catalogList == null || catalogList.size() <= 0){
            return;
        }
        // Requests the catalog for the last category's id. The reply goes to setData, so the grid
        // first shows the top-level list and then this one.
        BaseApi.getCatalogList(2, catalogList.get(catalogList.size() - 1).getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                List<GoodsClassBean> list = (List<GoodsClassBean>) data;
                mAdapter.setData(list);
            }

            @Override
            public void onError(int event_tag, String msg) {
                // A failure is only logged, and the grid keeps the first list.
                L.e("获取列表失败");
            }
        });
    }
}
