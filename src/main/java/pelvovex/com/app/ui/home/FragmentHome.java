/*
 * Builds the home tab: a rotating ad banner, a three-column grid of goods categories and a
 * horizontal row of best-selling goods, each filled by its own asynchronous BaseApi request.
 * initView starts the banner and category requests. Once the categories arrive, a second catalog
 * request keyed by the last category's id passes its result to the grid adapter's setData.
 * processLogic starts a pull-to-refresh, and each refresh reloads only the best sellers; load-more
 * is declined, and becoming visible does nothing. Two toolbar buttons open customer service and
 * the message list.
 */
package pelvovex.com.app.ui.home;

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

import pelvovex.com.app.R;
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
	private RecyclerView rv_hotGoods, rv_class;
	private BGARefreshLayout mRefreshLayout;
	private RVGoodsClassAdapter mAdapter;
	private ImageView btn_share;
	private MyAdGallery adgallery;
	private LinearLayout ovalLayout;
	private TextView titleView;
	/**
	 * Parallel arrays: index i holds ad i's image URL and title, in adList order.
	 */
	private String[] pictureUrl, titleUrl;
	private Button btn_toolbar_done;
	/**
	 * Replaced by the first catalog response; its last entry's id keys the request in
	 * geterCatalogGoods.
	 */
	private List<GoodsClassBean> catalogList= new ArrayList<>();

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
		loadTopAdData();
		initGoodsClassData();
	}

	private void initGoodsClassView() {
		// With a null or empty catalog, the grid gets no layout manager and no adapter.
		if (catalogList == null || catalogList.size() == 0) {
			showToast("没有商品分类");
			return;
		}
		GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);// 第二个参数，就是要显示的列数
		mgr.setOrientation(LinearLayoutManager.VERTICAL);
		rv_class.setLayoutManager(mgr);
		mAdapter = new RVGoodsClassAdapter(getActivity(), catalogList);
		rv_class.setAdapter(mAdapter);
	}

	private void initGoodsClassData() {
		BaseApi.getCatalogList(2, new DataListener() {
			@Override
			public void onSuccess(int event_tag, Object data) {
				List<GoodsClassBean> list = (List<GoodsClassBean>) data;
				catalogList = list;
				initGoodsClassView();
				// Both calls see the same catalogList: an empty one makes initGoodsClassView skip
				// creating mAdapter and makes geterCatalogGoods return early, so mAdapter is used
				// only after it has been created.
				geterCatalogGoods();
			}

			@Override
			public void onError(int event_tag, String msg) {
				L.e("获取列表失败");
				showToast(msg);
			}
		});
	}

	// 读取顶部广告
	private void initBanner(List<PinjinBean> adList) {
		// Both arrays are sized to the response, so an empty ad list gives zero-length arrays.
		pictureUrl = new String[adList.size()];
		titleUrl = new String[adList.size()];
		for (int i = 0; i < adList.size(); i++) {
			pictureUrl[i] = adList.get(i).getHeadImgUrl();
			titleUrl[i] = adList.get(i).getTitle();
		}
		adgallery.start(getActivity(), pictureUrl, null, 3000, ovalLayout, R.drawable.oval_blue, R.drawable.oval_red);
		adgallery.setTitle(titleUrl, titleView);
		// curIndex indexes adList directly, in the same order the arrays were filled, so the
		// tapped ad's href and title are opened in WebViewUseActivity.
		adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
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
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btn_toolbar_done: // 跳转到客服会话
				intent = new Intent(getActivity(), KeFuUserActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_share:
				intent = new Intent(getActivity(), MessageListActivity.class);// 消息页面
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));// 设置下拉刷新和上拉加载更多的风格
		// Starts a refresh as soon as the view is set up, which runs the first best-selling goods
		// request through the delegate callback.
		mRefreshLayout.beginRefreshing();
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) { // 不处理加载更多
		return false;
	}

	/**
	 * 把数据设置给RecyclerView
	 *
	 */
	private void initRecycleView(List<GeneralGoodsBean> list) {
		// An empty result leaves whatever the row already showed and only shows a toast.
		if (list == null || list.size() == 0) {
			showToast("没有数据");
			return;
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向显示
		rv_hotGoods.setLayoutManager(linearLayoutManager);// 创建线性布局
		RVCustomGoodsAdapter mRVHotGoodsAdapter = new RVCustomGoodsAdapter(getActivity(), list);
		rv_hotGoods.setAdapter(mRVHotGoodsAdapter);// 设置热销商品的适配器
	}

	private void initData() {
		// A refresh reloads only the best sellers; the banner and categories are fetched once,
		// from initView.
		getHotGoods();
	}

	/**
	 * 获取热销 数据
	 */
	private void getHotGoods() {
		// Best-seller query: an empty catalog id, "4000" as the fifth argument, sort SELL_DESC,
		// and empty page index and page size.
		BaseApi.getGoodsList(1,null,"","","4000","SELL_DESC","","","", new DataListener() {
			@Override
			public void onSuccess(int event_tag, Object data) {
				// Both callbacks end the refresh, so the indicator stops however the request
				// finishes.
				mRefreshLayout.endRefreshing();
				List<GeneralGoodsBean> list = (List<GeneralGoodsBean>) data;
				initRecycleView(list); // 加载数据
			}

			@Override
			public void onError(int event_tag, String msg) {
				mRefreshLayout.endRefreshing();
				L.e("请求失败：" + msg);
				showToast(msg);
			}
		});
	}

	private void geterCatalogGoods() {
		// Without any category there is no id to look up, so no request is made.
		if(!(catalogList != null && catalogList.size() > 0)) {
			return;
		}
		// Keys the second catalog request by the last category's id; errors are only logged and
		// leave the grid unchanged.
		BaseApi.getCatalogList(2, catalogList.get(catalogList.size()-1).getId(), new DataListener() {
				@Override
				public void onSuccess(int event_tag, Object data) {
					List<GoodsClassBean> list = (List<GoodsClassBean>) data;
					mAdapter.setData(list);
				}

				@Override
				public void onError(int event_tag, String msg) {
					L.e("获取列表失败");
				}
			});

	}

}
