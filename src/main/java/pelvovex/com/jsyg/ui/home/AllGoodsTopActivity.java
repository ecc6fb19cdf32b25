/*
 * Shows the goods catalog passed in the Intent as tabs, one FragmentAllGoodsList page per entry,
 * keyed by the entry's code and titled by its name. The catalog is read in initView and the pages
 * are built in setListener, so that order must hold. The activity subscribes to EventBus in
 * initView and unsubscribes in onDestroy. Each EventGoodsCurrentPrice event makes the page on
 * screen reload through setData. A toolbar button opens the customer list, and the navigation icon
 * closes the screen.
 */
package pelvovex.com.jsyg.ui.home;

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

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.SwitchFragmentAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.ui.customer.CustomerListActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;

public class AllGoodsTopActivity extends BaseActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;

    private TabLayout tab_market;
    private ViewPager vp_market;
    private TextView tvToolBar;
    private Button btn_toolbar_done;

    private SwitchFragmentAdapter adapter;

    /**
     * Holds only FragmentAllGoodsList pages, which is what the cast in the event handler relies
     * on. It stays empty when the Intent carries no list.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private List<GoodsClassBean> catalogList = new ArrayList<GoodsClassBean>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_goods_top);
        toolbar = getViewById(R.id.toolbar);


        tab_market = getViewById(R.id.tab_market);
        vp_market = getViewById(R.id.vp_market);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);

        EventBus.getDefault().register(this);

        // Replaces the empty default; a missing extra leaves null, and then no tabs are built.
        catalogList = (List<GoodsClassBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void setListener() {
        btn_toolbar_done.setOnClickListener(this);

        if (catalogList != null){
            List<String> titleList = new ArrayList<>();
            for (int i = 0;i < catalogList.size(); i++) {
                GoodsClassBean catalog = catalogList.get(i);
                titleList.add(catalog.getName());
                FragmentAllGoodsList fragmentAllGoodsList = new FragmentAllGoodsList();
                fragmentAllGoodsList.setIndexData(catalog.getCode());
                fragmentList.add(fragmentAllGoodsList);
            }
            adapter = new SwitchFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
            vp_market.setAdapter(adapter);
            // Keeps one page on each side of the current one alive in the pager.
            vp_market.setOffscreenPageLimit(1);
            // Unselected tabs are grey and the selected tab uses the main color.
            tab_market.setTabTextColors(getResources().getColor(R.color.grey), getResources().getColor(R.color.main_color));
            tab_market.setupWithViewPager(vp_market);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("全部商品");
        btn_toolbar_done.setVisibility(View.VISIBLE);
        btn_toolbar_done.setText("定购单");
        // The toolbar becomes the action bar so the up arrow can be shown; its own title is
        // blanked and the text goes in tv_toolbar_title instead.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            //给左上角图标的左边加上一个返回的图标
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // 设置返回监听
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
        L.e("onEventMainThread收到了消息："+event.getMsg());
        // Skips the call when there are no pages; otherwise only the page on screen is told to
        // reload.
        if (fragmentList.size() > 0) {
            ((FragmentAllGoodsList)fragmentList.get(vp_market.getCurrentItem())).setData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
