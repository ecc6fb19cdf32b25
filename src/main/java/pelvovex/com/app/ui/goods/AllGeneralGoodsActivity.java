/*
 * Shows the goods categories passed in through the launching Intent as swipeable tabs, with one
 * GoodsListOfTypeFragment for each category except those whose code equals DING_ZHI, ignoring
 * case. processLogic first reads the category list and the starting position from the Intent
 * extras. It then builds the fragments, binds them through FragmentAdapter to the ViewPager, and
 * links the TabLayout to that pager. Skipped categories have no tab, so tab titles and the first
 * selection are matched to categories through a separate tab counter.
 */
package pelvovex.com.app.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.view.ZoomOutPageTransformer;

public class AllGeneralGoodsActivity extends BaseActivity {
	private List<Fragment> fragmentList;
	private FragmentAdapter mAdapter;
	private List<GoodsClassBean> list;
	private Toolbar mToolbar;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * Index into the unfiltered category list, not into the tabs; it is 0 when the Intent has no
	 * "position" extra.
	 */
	private int position;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_general_goods);
		setWindowStyle();
		mTabLayout = getViewById(R.id.mTabLayout);
		mViewPager = getViewById(R.id.mViewPager);
		mToolbar = getViewById(R.id.mToolbar);
	}

	@Override
	protected void setListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Serves a fixed list of fragments that were built up front: the page count is the list size,
	 * and page i is list element i.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		initDataByIntent();
		initTabLayoutAndViewPager();
	}

	private void initTabLayoutAndViewPager() {
		fragmentList = new ArrayList<>();
		for (GoodsClassBean bean : list) {
			if(!"DING_ZHI".equalsIgnoreCase(bean.getCode())){
				GoodsListOfTypeFragment fragment = new GoodsListOfTypeFragment(bean.getId());
				fragmentList.add(fragment);
			}
		}
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mAdapter);
		// setupWithViewPager makes one tab per adapter page, and FragmentAdapter supplies no page
		// titles, so the titles are set on those tabs afterwards by index.
		mTabLayout.setupWithViewPager(mViewPager);
		// 跳过的分类没有对应的标签，标签下标单独计数
		int tabIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			if(!"DING_ZHI".equalsIgnoreCase(list.get(i).getCode())){
				// Example: with codes [A, DING_ZHI, B] and position 2, B's title goes on tab 1 and
				// that tab is selected; a position that points at a DING_ZHI entry selects no tab
				// here.
				if (i == position) {
					mTabLayout.getTabAt(tabIndex).setText(list.get(i).getName()).select();
				} else {
					mTabLayout.getTabAt(tabIndex).setText(list.get(i).getName());
				}
				tabIndex++;
			}
		}
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	private void initDataByIntent() {
		Intent i = getIntent();
		// The extra has to hold a serialized List of GoodsClassBean, since the cast is unchecked.
		list = (List<GoodsClassBean>) i.getSerializableExtra("list");
		position = i.getIntExtra("position", 0);
	}

}
