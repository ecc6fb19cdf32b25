/*
 * Shows the user's saved delivery addresses and supports deleting an address, opening the form to
 * add one, and picking one to hand back to the caller. Each load goes through the pull-to-refresh
 * layout: beginRefreshing in processLogic and in onRestart reaches the delegate, which calls
 * getAddressList, and a successful fetch rebuilds the adapter. The `list` field is shared by the
 * fetch, the row click and the delete, and list positions are used as indexes into it.
 */
package pelvovex.com.jsyg.ui.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.Serializable;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVAddressAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.view.MyListView;
import pelvovex.com.jsyg.view.MyScrollView;

public class AddressListActivity extends BaseActivity implements MyListView.DelButtonClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**收获地址**/
    private TextView tv_button_add;
    /**
     * Nested in MyScrollView, so its height is recomputed with setListViewHeightBasedOnChildren
     * after each change in the data.
     */
    private MyListView lv_address;
    private MyScrollView myScrollView;
    private LVAddressAdapter mAdapter;
    /**
     * Replaced on every successful fetch; row positions from the adapter index straight into it.
     */
    private List<AddressBean> list;
    private Toolbar mToolbar;
    private String access_token;
    private BGARefreshLayout mBGARefreshLayout;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        setWindowStyle();
        tv_button_add = getViewById(R.id.tv_button_add);
        lv_address = getViewById(R.id.lv_address);
        mToolbar = getViewById(R.id.mToolbar);
        myScrollView = getViewById(R.id.myScrollView);
        mBGARefreshLayout=getViewById(R.id.mBGARefreshLayout);
    }

    @Override
    protected void setListener() {
        tv_button_add.setOnClickListener(this);
        mBGARefreshLayout.setDelegate(this);
        // The scroll view needs a reference to the inner list view.
        myScrollView.setMyListView(lv_address);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Starts the first load: the refresh layout calls onBGARefreshLayoutBeginRefreshing, which
        // fetches the list.
        mBGARefreshLayout.beginRefreshing();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the address form: an address may have been added or changed there.
        mBGARefreshLayout.beginRefreshing();
    }

    /**
     *获取地址列表
     */
    private void getAddressList() {
        BaseApi.getAddressList(2, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                mBGARefreshLayout.endRefreshing();
                // Unchecked cast: the fetch callback has to deliver a List of AddressBean.
                list = (List<AddressBean>) result;
                initAddressListView();
            }

            @Override
            public void onError(int event_tag, String msg) {
                mBGARefreshLayout.endRefreshing();
                showToast("获取地址列表失败");
            }
        });
    }

    /**
     * 将地址列表列表设置给ListView
     */
    private void initAddressListView() {
        // A new adapter is made for every fetched list, not an update of the old one.
        mAdapter = new LVAddressAdapter(this, list);
        lv_address.setAdapter(mAdapter);
        lv_address.setDelButtonClickListener(this);
        CommonUtil.setListViewHeightBasedOnChildren(lv_address);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                mIntent.putExtra("AddressBean", (Serializable) list.get(position));
                // Hands the chosen address back with result code 7 and the extra key
                // "AddressBean", then closes.
                setResult(7, mIntent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_button_add:
                gotoAddressDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到地址编辑页面
     */
    private void gotoAddressDetail() {
        Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
        // No "flag" extra is sent, so the form opens in add mode; onRestart reloads the list when
        // the user comes back.
        startActivity(intent);
    }


    /**
     * 删除地址信息
     */
    @Override
    public void clickHappend(final int position) {
        showLoadingDialog("正在删除...");
        // The row is removed locally only after the server confirms, so a failed delete leaves the
        // list unchanged.
        BaseApi.deleteAddress(4, access_token, list.get(position).getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                list.remove(position);
                mAdapter.notifyDataSetChanged();
                // The row count has dropped, so the height of the nested list is recomputed.
                CommonUtil.setListViewHeightBasedOnChildren(lv_address);
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("删除失败");
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getAddressList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so pulling up never loads more.
        return false;
    }
}
