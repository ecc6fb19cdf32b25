/*
 * Activity that lists the user's pre-orders, keeps that list current and lets the user liquidate
 * all of them after confirming in a dialog. loadNewData reads the stored access token, fetches the
 * orders through BaseApi and passes the result to MyPreOrderAdapter, the count label and
 * positionList; row clicks read positionList to open PreOrderDetialActivity. The list reloads on
 * pull-to-refresh, after a successful liquidation and whenever an EventGoodsCurrentPrice or
 * EventRefreshPositionList event arrives over EventBus. The EventBus registration made in initView
 * is removed in onDestroy.
 */
package pelvovex.com.app.ui.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.adapter.MyPreOrderAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventRefreshPositionList;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ThreadUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/*
 * 订货页面
 * */
public class CustomerListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private MyPreOrderAdapter adapter;
    private ListView lv_position;
    private TextView tv_yijian;
    private TextView tv_count;
    /**
     * Starts empty so the adapter and the click handler have a list before the first load. Each
     * successful load replaces it with the list returned by getAllOrder, which keeps ListView
     * positions aligned with this list.
     */
    private List<PreOrderBean> positionList = new ArrayList<>();
    /**
     * Read again from the stored config on every loadNewData and reused by yijianPosition, so a
     * liquidation sends the token read at the most recent load.
     */
    private String access_token;
    /**
     * Created anew by each showPassDialog call and closed by the cancel button or by a successful
     * liquidation.
     */
    private AlertDialog passDialog;
    private Button btn_toolbar_done;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_list);
        toolbar = getViewById(R.id.toolbar);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_position = getViewById(R.id.lv_position);
        tv_yijian = getViewById(R.id.tv_yijian);
        tv_count = getViewById(R.id.tv_count);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        // Pairs with the unregister in onDestroy; while registered, price and position events
        // reload the list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        tv_yijian.setOnClickListener(this);
        btn_toolbar_done.setOnClickListener(this);
        /**
         * 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
         */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        loadNewData();
        adapter = new MyPreOrderAdapter(this, positionList);
        lv_position.setAdapter(adapter);
        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CustomerListActivity.this, PreOrderDetialActivity.class);
                // The whole bean of the tapped row is passed under the "preOrderBean" key, so the
                // detail screen must read that same key.
                intent.putExtra("preOrderBean", (Serializable) positionList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This one handler serves both the activity's own views and the two dialog buttons,
        // because showPassDialog registers this activity as their listener.
        switch (view.getId()) {
            case R.id.tv_yijian:
                showPassDialog();
                break;
            case R.id.btn_toolbar_done:
                Intent intent = new Intent(CustomerListActivity.this, HistoryCustomerActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                passDialog.dismiss();
                break;
            case R.id.btn_comfire:
                // The liquidation request completes in a callback, so the loading dialog shown
                // next stays up until yijianPosition dismisses it. The confirmation dialog also
                // stays open until the request succeeds.
                yijianPosition();
                showLoadingDialog("正在平仓...");
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        btn_toolbar_done.setVisibility(View.VISIBLE);
        btn_toolbar_done.setText("历史记录");
        tvToolBar.setText("订购单");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        //显示返回按钮
        if (actionBar != null) {
            // The action bar title is blanked so that only the custom tv_toolbar_title text
            // appears beside the back arrow.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //自定义状态栏和虚拟按键颜色
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //延迟一秒后重新加载数据
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadNewData();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses load-more, so the screen only ever shows the list fetched by
        // loadNewData.
        return false;
    }

    /**
     * 刷新持仓列表
     */
    private void loadNewData() {
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        BaseApi.getAllOrder(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // endRefreshing runs on both success and error, so the pull-to-refresh indicator
                // always stops.
                mRefreshLayout.endRefreshing();
                // Reassigning the field keeps positionList.get(i) in the click handler reading the
                // same list the adapter shows. tv_count then shows its size, so for example 4
                // orders display "4".
                positionList = (List<PreOrderBean>) data;
                adapter.setData(positionList);
                tv_count.setText(positionList.size() + "");
            }

            @Override
            public void onError(int event_tag, String msg) {
                mRefreshLayout.endRefreshing();
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showPassDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setContentView is called after show() so that the inflated layout replaces the default
        // alert content. For that reason the buttons are looked up on the inflated layout.
        View layout = inflater.inflate(R.layout.dialog_yijian_position, null);
        passDialog = new AlertDialog.Builder(this).create();
        passDialog.show();
        passDialog.setContentView(layout);

        Button btn_comfire = layout.findViewById(R.id.btn_comfire);
        Button btn_cancel = layout.findViewById(R.id.btn_cancel);
        btn_comfire.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /*
    * 一键平仓
    * */
    private void yijianPosition() {
        BaseApi.liquidateAll(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // On success a toast is shown, both the loading and the confirmation dialogs
                // close, and the list reloads so it reflects the server state. On error only the
                // server message is toasted and the loading dialog closed, which leaves the
                // confirmation open for another try.
                ToastUtil.shortToast("一键平仓成功");
                dismissLoadingDialog();
                passDialog.dismiss();
                loadNewData();

            }

            @Override
            public void onError(int event_tag, String msg) {
                ToastUtil.shortToast(msg);
                dismissLoadingDialog();
            }
        });
    }


    //EventBus 事件接收
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        // Either event only logs its message and starts a full reload; the event's contents are
        // not used for the list.
        Log.d("eventlog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Subscribe
    public void onEventMainThread(EventRefreshPositionList event) {
        Log.d("eventlog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later events from calling loadNewData on this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
