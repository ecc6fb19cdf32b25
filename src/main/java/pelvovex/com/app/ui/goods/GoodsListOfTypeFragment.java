/*
 * Shows one category's goods in a ListView inside a BGARefreshLayout, fetched 20 per page from
 * BaseApi.getGoodsList using the category id given to the constructor and a selectable sort order.
 * Pull-to-refresh, becoming visible and tapping a sort label all restart at page 1 with isRefresh
 * set, so the reply replaces list and rebuilds the adapter. Load-more increments pageNo, clears
 * isRefresh and appends the reply to list. The delegate callbacks and the asynchronous
 * DataListener share pageNo, isRefresh, sortType and list, so a reply acts on isRefresh as it
 * stands when the reply arrives.
 */
package pelvovex.com.app.ui.goods;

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

import pelvovex.com.app.R;
import pelvovex.com.jsyg.adapter.LVGeneralGoodsAdapter;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/**
 * ValidFragment lint is suppressed here; the fragment gets its category id only through the
 * constructor below and has no no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class GoodsListOfTypeFragment extends BaseFragment implements
		BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

	private ListView mListView;
	private BGARefreshLayout mBGARefreshLayout;
	private TextView tv_saleFirst, tv_orderFirst, tv_timeFirst;
	private String PRICE_DESC = "PRICE_DESC"; // 价格降序
	private String PRICE_ASC = "PRICE_ASC"; // 价格升序
	private String SELL_DESC = "SELL_DESC"; // 销量降序
	/**
	 * 1-based number of the page last requested; page n covers items (n-1)*20+1 to n*20.
	 */
	private int pageNo = 1;
	private String sortType = PRICE_DESC; // 排序方式
	/**
	 * True when the pending request replaces the rows, false when it appends one more page.
	 */
	private boolean isRefresh = true;
	/**
	 * Replaced as a whole on refresh and extended in place on load-more, then read by
	 * gotoGoodsDetail by row position.
	 */
	private List<GeneralGoodsBean> list;
	private LVGeneralGoodsAdapter adapter;
	private String catalogId;

	// 构造函数，传入fragment代表的分类ID
	public GoodsListOfTypeFragment(String catalogId) {
		this.catalogId = catalogId;
	}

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
		// 设置下拉刷新和上拉加载更多的风格
		mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(
				getActivity(), true));
	}

	@Override
	protected void onUserVisible() {
		// Reloads from page 1 as a refresh every time the fragment becomes visible.
		onBGARefreshLayoutBeginRefreshing(mBGARefreshLayout);
	}

	private void initListView() {
		// An empty or null result shows a toast and takes the previous rows off the screen.
		if (list == null || list.size() == 0) {
			showToast("没有获取到数据");
			mListView.setAdapter(null);
			return;
		}
		adapter = new LVGeneralGoodsAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				gotoGoodsDetail(position);
			}
		});
	}

	private void gotoGoodsDetail(int position) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	/**
	 * Does nothing until a non-empty refresh has created the adapter.
	 */
	private void notifyListView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getData(String index) {
		// Requests page index of catalogId in sortType order with a page size of "20", the size
		// that the paging arithmetic in onError and in the load-more check relies on.
		BaseApi.getGoodsList(1, null, catalogId, "", "", sortType, "",index, "20", new DataListener() {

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
					list.addAll((List<GeneralGoodsBean>) data);
					notifyListView();
				}
			}

			@Override
			public void onError(int event_tag, String msg) {
				// Example for a failed refresh: with 45 rows still shown, pageNo becomes
				// (45+19)/20 = 3; with an empty list, Math.max keeps it at 1.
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

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// pageNo is reset before the request, so the load-more check compares against page 1 once
		// the reply lands.
		pageNo = 1;
		isRefresh = true;
		getData(pageNo + "");
	}

	/**
	 * 上拉加载
	 * */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// More is requested only while every page loaded so far was full (20 items). With 15
		// items this returns false, and the layout shows no loading-more state.
		if (list != null && list.size() >= pageNo * 20) {
			// Example: 40 rows at pageNo 2 passes 40 >= 40, so page 3 is requested; if that page
			// brings only 5 rows, 45 >= 60 fails and loading stops.
			pageNo++;
			isRefresh = false;
			getData(pageNo + "");
			return true;
		} else {
			ToastUtil.shortToast("暂无更多数据");
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Each sort label sets sortType, turns its own text main_color and greys the other two,
		// then starts the layout's refresh, whose delegate callback reloads from page 1.
		switch (v.getId()) {
		// tv_saleFirst selects PRICE_DESC and tv_timeFirst selects SELL_DESC; the order sent
		// follows these constants, not the view names.
		case R.id.tv_saleFirst:
			sortType = PRICE_DESC;
			pageNo = 1;
			isRefresh = true;
			tv_saleFirst.setTextColor(getResources().getColor(R.color.main_color));
			tv_orderFirst.setTextColor(Color.GRAY);
			tv_timeFirst.setTextColor(Color.GRAY);
			mBGARefreshLayout.beginRefreshing();
			break;
		case R.id.tv_orderFirst:
			sortType = PRICE_ASC;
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
		default:
			break;
		}
	}

}
