/*
 * Shows orders in five swipeable tabs, one per order status, each backed by a MyOrderFragment
 * built with that status. processLogic must run initTabList before initTabLayout, since the tab
 * layout reads the status list. The intent's selectNo then picks which tab opens first.
 */
package pelvovex.com.jsyg.ui.order;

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
import pelvovex.com.jsyg.view.ZoomOutPageTransformer;

public class MyOrderActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentPagerAdapter;
    private List<Fragment> fragmentList;
    private List<Item> list;
    private int selectNo = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_order);
        setWindowStyle();
        mToolbar = getViewById(R.id.mToolbar);
        mTabLayout = getViewById(R.id.mTabLayout);
        mViewPager = getViewById(R.id.mViewPager);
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
        initTabList();
        initTabLayout();
    }

    private void initDataByIntent() {

        // Defaults to 0, the first tab, when the extra is absent.
        selectNo = getIntent().getIntExtra("selectNo", 0);

    }
    private void initTabList(){

        list = new ArrayList<>();
        // List position is the tab position; the status -1 goes to the fragment for the first tab.
        list.add(new Item(-1, "全部"));
        list.add(new Item(1, "待发货"));
        list.add(new Item(2, "待收货"));
        list.add(new Item(3, "已完成"));
        list.add(new Item(4, "已取消"));
    }

    /**
     * Pairs a status code, passed to the fragment, with the tab label.
     */
    public class Item{

        int status;
        String type;

        public Item(int status, String type) {
            this.status = status;
            this.type = type;
        }
    }

    private void initTabLayout(){
        fragmentList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            Fragment fragment = new MyOrderFragment(list.get(i).status);
            fragmentList.add(fragment);
        }

        mFragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // the loop below sets the labels after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < list.size(); i++) {

            // Selecting a tab also moves the linked pager; a selectNo outside 0 to 4 matches no
            // tab, and the pager stays on the first page.
            if (i == selectNo) {

                mTabLayout.getTabAt(i).setText(list.get(i).type).select();

            } else {

                mTabLayout.getTabAt(i).setText(list.get(i).type);

            }
        }

        // The true argument reverses the pages' drawing order while the transformer animates
        // swipes.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

    }

    /**
     * Serves the fragments built in initTabLayout; getItem returns those same instances by
     * position, and getCount returns the list's size.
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
