/*
 * Shows the goods categories passed in the launching Intent as swipeable tabs, with one
 * GoodsListOfTypeFragment per category except those whose code is DING_ZHI. processLogic reads the
 * list and start position from the Intent first, then builds the pages and labels the tabs, so the
 * Intent read must come first. Tab labels are set by hand after setupWithViewPager because
 * FragmentAdapter does not override getPageTitle. The tab that matches the start position is
 * selected.
 */
package pelvovex.com.jsyg.ui.goods;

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

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.view.ZoomOutPageTransformer;

public class AllGeneralGoodsActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;

    private List<Fragment> fragmentList;
    private FragmentAdapter mAdapter;
    private List<GoodsClassBean> list;
    /**
     * Index into the full category list, DING_ZHI entries included; it is 0 when the Intent has no
     * position extra.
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

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initDataByIntent();
        initTabLayoutAndViewPager();
    }

    private void initTabLayoutAndViewPager(){
        fragmentList = new ArrayList<>();
        // The loop needs the Intent list to be non-null. Skipping DING_ZHI entries makes fragment
        // indexes differ from list indexes.
        for (GoodsClassBean bean : list){
            if (!"DING_ZHI".equalsIgnoreCase(bean.getCode())){
                GoodsListOfTypeFragment fragment = new GoodsListOfTypeFragment(bean.getId());
                fragmentList.add(fragment);
            }
        }

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // i counts entries of the full list, DING_ZHI ones included; tabIndex counts the tabs.
        int tabIndex = 0;
        for(int i = 0; i < list.size(); i++) {
            if (!"DING_ZHI".equalsIgnoreCase(list.get(i).getCode())){
                // Example: for list [A, DING_ZHI, B] with position 2, tab 0 is labelled A and tab
                // 1 is labelled B and selected. A position that points at a DING_ZHI entry selects
                // nothing here and leaves the selection setupWithViewPager made.
                if(i == position){
                    mTabLayout.getTabAt(tabIndex).setText(list.get(i).getName()).select();
                } else {
                    mTabLayout.getTabAt(tabIndex).setText(list.get(i).getName());
                }
                tabIndex++;
            }
        }

        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    private void initDataByIntent(){
        Intent i = getIntent();
        // Unchecked cast of the serialized extra; a missing extra gives null.
        list = (List<GoodsClassBean>) i.getSerializableExtra("list");
        position = i.getIntExtra("position", 0);
    }

    /**
     * Pages are the given fragments in order. The adapter keeps the caller's list itself, not a
     * copy, so both share it.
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

}
