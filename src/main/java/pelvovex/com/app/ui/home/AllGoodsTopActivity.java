/*
 * Shows every goods category from the Intent's "list" extra as a tab, each backed by a
 * FragmentAllGoodsList that is given the category's code, plus a toolbar button that opens
 * CustomerListActivity. The activity registers with the default EventBus in initView and
 * unregisters in onDestroy. While registered, each EventGoodsCurrentPrice event makes the fragment
 * on the selected page call setData. setListener builds the tabs from the catalogList stored by
 * initView, so it depends on initView having run first.
 */
package pelvovex.com.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.adapter.SwitchFragmentAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.ui.customer.CustomerListActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;

public class AllGoodsTopActivity extends BaseActivity{
	private TabLayout tab_market;
	private ViewPager vp_market;
	private TextView tvToolBar;
	private Button btn_toolbar_done;
	private Toolbar toolbar;
	private ActionBar actionBar;
	private SwitchFragmentAdapter adapter;
	private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
	/**
	 * The initial empty list is overwritten by the Intent extra; if that extra is null,
	 * setListener builds no tabs at all.
	 */
	private List<GoodsClassBean> catalogList = new ArrayList<>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_goods_top);
		toolbar = getViewById(R.id.toolbar);
		tab_market = getViewById(R.id.tab_market);
		vp_market = getViewById(R.id.vp_market);
		tvToolBar = getViewById(R.id.tv_toolbar_title);
		btn_toolbar_done = getViewById(R.id.btn_toolbar_done);
		EventBus.getDefault().register(this);
		catalogList = (List<GoodsClassBean>) getIntent().getSerializableExtra("list");
	}
	
	@Override
	protected void setListener() {
		// The activity itself handles the click, in onClick below.
		btn_toolbar_done.setOnClickListener(this);
		if(catalogList != null) {
			List<String> titleList = new ArrayList<>();
			for (int i = 0; i < catalogList.size(); i++) {
				GoodsClassBean catalog = catalogList.get(i);
				titleList.add(catalog.getName());
				FragmentAllGoodsList fragmentAllGoodsList = new FragmentAllGoodsList();
				fragmentAllGoodsList.setIndexData(catalog.getCode());
				// fragmentList and titleList grow together, so page i, tab title i and catalogList
				// entry i always refer to the same category.
				fragmentList.add(fragmentAllGoodsList);
			}
			adapter = new SwitchFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
			vp_market.setAdapter(adapter);
			// Keeps one page on each side of the current page attached.
			vp_market.setOffscreenPageLimit(1);
			// Unselected tab text is grey and the selected tab's text is main_color.
			tab_market.setTabTextColors(getResources().getColor(R.color.grey), getResources().getColor(R.color.main_color));
			tab_market.setupWithViewPager(vp_market);
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		tvToolBar.setText("全部商品");
		btn_toolbar_done.setVisibility(View.VISIBLE);
		btn_toolbar_done.setText("定购单");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
		CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_toolbar_done:
				Intent intent = new Intent(this, CustomerListActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Subscribe
	public void onEventMainThread(EventGoodsCurrentPrice event) {
		L.e("onEventMainThread收到了消息：" + event.getMsg());
		// The current pager index is used directly on fragmentList, which matches because pages
		// were added in list order; the size check skips events that arrive when no tabs were
		// built.
		if (fragmentList.size() > 0) {
			((FragmentAllGoodsList) fragmentList.get(vp_market.getCurrentItem())).setData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView, so the bus stops delivering events to this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}


}
