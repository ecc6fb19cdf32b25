/*
 * Shows the signed-in user's pre-orders in a pull-to-refresh list, with a count, a one-tap
 * close-all action behind a confirmation dialog, and a toolbar button that opens the history
 * screen. Every reload goes through loadNewData, which reads the stored access token, requests all
 * orders and, on success, swaps the result into positionList and the adapter. It runs at setup, on
 * pull-down, after a successful close-all and on either EventBus event. The activity is its own
 * click listener for the toolbar button, the close-all text and both dialog buttons, so onClick
 * routes all of them by view id.
 */
package pelvovex.com.jsyg.ui.customer;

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

import pelvovex.com.jsyg.R;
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

public class CustomerListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private Button btn_toolbar_done;
    private ActionBar actionBar;

    private BGARefreshLayout mRefreshLayout;
    private ListView lv_position;
    private MyPreOrderAdapter adapter;
    private TextView tv_yijian;
    private TextView tv_count;
    /**
     * Starts empty so the adapter has a list before the first response. Each successful load
     * replaces this reference rather than filling it, and item clicks read from whichever list is
     * current.
     */
    private List<PreOrderBean> positionList = new ArrayList<>();
    /**
     * Created anew on each showPassDialog call. The cancel and confirm cases in onClick need it to
     * have been shown first, since those buttons exist only in its layout.
     */
    private AlertDialog passDialog;
    /**
     * Cached by loadNewData and reused by the close-all request, so close-all sends the token read
     * at the last reload.
     */
    private String access_token;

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
        // 注册Eventbus事件通知
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        tv_yijian.setOnClickListener(this);
        btn_toolbar_done.setOnClickListener(this);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        loadNewData();
        adapter = new MyPreOrderAdapter(CustomerListActivity.this, positionList);
        lv_position.setAdapter(adapter);
        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CustomerListActivity.this, PreOrderDetialActivity.class);
                // Index i is looked up in positionList, the same list last passed to the adapter,
                // so it matches the tapped row. The bean is cast to Serializable so it can travel
                // as an intent extra.
                intent.putExtra("preOrderBean", (Serializable) positionList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yijian:
                showPassDialog();
                break;
            case R.id.btn_toolbar_done:
                Intent intent = new Intent(this, HistoryCustomerActivity.class);
                startActivity(intent);
                break;
            // Reached only from the dialog's cancel button, whose listener showPassDialog set to
            // this activity.
            case R.id.btn_cancel:
                passDialog.dismiss();
                break;

            // The close-all request is started first and the loading dialog is shown right after.
            // Both of yijianPosition's callbacks dismiss that loading dialog.
            case R.id.btn_comfire:
                yijianPosition();
                showLoadingDialog("正在平仓...");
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
        if (actionBar != null) {
            // The title is blanked so only the custom toolbar TextView shows its text. Home-as-up
            // adds the back arrow that the navigation listener below turns into finish().
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));

    }

    // NOTE：第一次加载需要手动调用
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs after the 1000 delay given to ThreadUtil. loadNewData itself ends the
                // refresh animation in either callback.
                loadNewData();
            }
        }, 1000);
    }

    /**
     * Returning false tells the refresh layout there is nothing more to load, so the list supports
     * pull-down refresh only.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private void loadNewData() {
        // When no token is stored, an empty string is passed on and the request is still made.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        BaseApi.getAllOrder(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // Both callbacks end refreshing, so the pull-down indicator stops whether the
                // request succeeds or fails. On error the old list and count stay as they were.
                mRefreshLayout.endRefreshing();
                // The data is cast unchecked to a list of PreOrderBean. The count shows its size,
                // so three orders give "3".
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
     * 一键平仓
     */
    private void showPassDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setContentView on the shown dialog attaches it.
        final View layout = inflater.inflate(R.layout.dialog_yijian_position, null);
        passDialog = new AlertDialog.Builder(CustomerListActivity.this).create();
        // show() must come before setContentView: an AlertDialog from create() installs its own
        // content when first shown, which would replace a custom view set earlier.
        passDialog.show();
        passDialog.setContentView(layout);
        Button btnComfire = layout.findViewById(R.id.btn_comfire);
        Button btnCancel = layout.findViewById(R.id.btn_cancel);

        // Routes both buttons to this activity's onClick, which tells them apart by id.
        btnComfire.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void yijianPosition() {
        BaseApi.liquidateAll(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // On success the confirmation dialog closes and the list reloads. On error only
                // the loading dialog closes, so the confirmation dialog stays open for another
                // try.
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

    /**
     * 必须要添加至少一个onEvent***方法，用来订阅事件，否则程序运行会报错：
     * EventBusException: Subscriber class XXXX and its super classes have..
     * 我们使用eventbus的目的就是订阅事件，接受事件，所以这个必须添加，如果应用不需要接受事件，也就不需要使用eventbus了
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        // @Subscribe sets no thread mode, so EventBus calls this on the thread that posted the
        // event. It logs the message and reloads the list.
        Log.d("EventLog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Subscribe
    public void onEventMainThread(EventRefreshPositionList event) {
        // A position-list refresh event triggers the same reload.
        Log.d("EventLog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in initView, so the destroyed activity stops
        // receiving events.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
