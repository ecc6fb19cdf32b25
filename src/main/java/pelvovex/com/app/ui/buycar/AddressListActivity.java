/*
 * Shows the user's saved addresses in a pull-to-refresh list, deletes one from its row button, and
 * returns a tapped address to the caller. Every refresh calls getAddressList, which replaces the
 * list and builds a new adapter; a refresh happens on first display, on a pull, and whenever the
 * activity restarts. A tap sets result code 7 with the chosen AddressBean and finishes. The add
 * button opens AddressDetailActivity with no flag, which means add mode. A row is removed locally
 * only after the server confirms the delete.
 */
package pelvovex.com.app.ui.buycar;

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

import pelvovex.com.app.R;
import pelvovex.com.jsyg.adapter.LVAddressAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.view.MyListView;
import pelvovex.com.jsyg.view.MyScrollView;

/**
 * DelButtonClickListener delivers row delete taps to clickHappend; the refresh delegate routes
 * pulls to getAddressList.
 */
public class AddressListActivity extends BaseActivity implements MyListView.DelButtonClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private TextView tv_button_add;
    private String access_token;
    private LVAddressAdapter mAdapter;
    private MyListView lv_address;
    private Toolbar mToolbar;
    private MyScrollView myScrollView;
    /**
     * Backing data for the adapter. It is replaced by each load and shrunk by deletes, and
     * item-click and delete positions index into it.
     */
    private List<AddressBean> list;
    private BGARefreshLayout mBGARefreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        setWindowStyle();
        tv_button_add = getViewById(R.id.tv_button_add);
        lv_address = getViewById(R.id.lv_address);
        mToolbar = getViewById(R.id.mToolbar);
        myScrollView = getViewById(R.id.myScrollView);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
    }

    @Override
    protected void setListener() {
        tv_button_add.setOnClickListener(this);
        mBGARefreshLayout.setDelegate(this);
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
        // Starts the first load by triggering the refresh delegate set in setListener.
        mBGARefreshLayout.beginRefreshing();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the address form: an address may have been added or changed there.
        mBGARefreshLayout.beginRefreshing();
    }

    private void getAddressList() {
        // The listener ignores the event tag, so this local value only reaches BaseApi.
        final int FLAG_GET_ADDRESSLIST = 2;
        BaseApi.getAddressList(FLAG_GET_ADDRESSLIST, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                // The refresh indicator is ended on both success and failure so it never keeps
                // spinning.
                mBGARefreshLayout.endRefreshing();
                // Unchecked cast: the success object is expected to be a List of AddressBean.
                list = (List<AddressBean>) object;
                initAddressListView();
            }
            @Override
            public void onError(int event_tag, String msg) {
                mBGARefreshLayout.endRefreshing();
                showToast("获取地址列表失败");
            }
        });
    }

    private void initAddressListView() {
        // A new adapter is built on each load instead of updating the old one.
        mAdapter = new LVAddressAdapter(this, list);
        lv_address.setAdapter(mAdapter);
        lv_address.setDelButtonClickListener(this);
        // The list view's height is recomputed from its rows whenever the row count changes, here
        // and after a delete.
        CommonUtil.setListViewHeightBasedOnChildren(lv_address);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                mIntent.putExtra("AddressBean", (Serializable) list.get(position));
                // Result code 7 with the selected bean under "AddressBean" tells the caller which
                // address was picked.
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

    private void gotoAddressDetail() {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        // No "flag" extra is passed, so the detail screen opens in add mode.
        startActivity(intent);
    }

    @Override
    public void clickHappend(final int position) {
        final int FLAG_DELETE_ADDRESSINFO = 4;
        showLoadingDialog("正在删除...");
        // The id is read from the row at the tapped position; the final position is reused in the
        // callback to remove that row.
        BaseApi.deleteAddress(FLAG_DELETE_ADDRESSINFO, access_token, list.get(position).getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                // The row is removed locally only after the server confirms, so a failed delete
                // leaves the list unchanged.
                list.remove(position);
                mAdapter.notifyDataSetChanged();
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
        // Returning false declines load-more; each load fetches the whole list at once.
        return false;
    }
}
