/*
 * Fragment that lists the user's pre-orders and lets the user liquidate all of them after
 * confirming in a dialog. loadNewData fetches the orders with the stored access token and passes
 * the result to the adapter, the count label and positionList; row clicks read positionList to
 * open PreOrderDetialActivity. The list reloads on pull-to-refresh, after a successful liquidation
 * and on EventGoodsCurrentPrice or EventRefreshPositionList events. The subscription made in
 * initView is dropped in onDestroy. Calls that need a context go through getActivity(), so they
 * rely on the fragment being attached.
 */
package pelvovex.com.app.ui.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventRefreshPositionList;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.ThreadUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/*
 * 订货页面
 * */
public class FragmentCustomer extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private BGARefreshLayout mRefreshLayout;
    private MyPreOrderAdapter adapter;
    private ListView lv_position;
    private TextView tv_yijian;
    private TextView tv_count;
    /**
     * Empty until the first successful load replaces it; clicked row positions index into
     * whichever list was assigned last.
     */
    private List<PreOrderBean> positionList = new ArrayList<>();
    /**
     * Set on each loadNewData and reused by yijianPosition, so liquidation uses the token from the
     * most recent load.
     */
    private String access_token;
    /**
     * Replaced by each showPassDialog call; cancel and a successful liquidation dismiss it.
     */
    private AlertDialog passDialog;
    private Button btn_record;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_customer);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_position = getViewById(R.id.lv_position);
        tv_yijian = getViewById(R.id.tv_yijian);
        tv_count = getViewById(R.id.tv_count);
        btn_record = getViewById(R.id.btn_record);
        // Pairs with the unregister in onDestroy; while registered, both event types trigger a
        // reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        tv_yijian.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        // The adapter starts with the initial empty list, and later loads hand it the fetched list
        // through setData.
        adapter = new MyPreOrderAdapter(getActivity(), positionList);
        lv_position.setAdapter(adapter);
        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), PreOrderDetialActivity.class);
                // The bean goes under the "preOrderBean" key, which the detail activity has to
                // read back.
                intent.putExtra("preOrderBean", (Serializable) positionList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the fragment's own views and also the two dialog buttons, since showPassDialog
        // registers this fragment as their listener.
        switch (view.getId()) {
            case R.id.tv_yijian:
                showPassDialog();
                break;
            case R.id.btn_cancel:
                passDialog.dismiss();
                break;
            case R.id.btn_comfire:
                // The loading dialog stays up until yijianPosition's callback dismisses it,
                // whether the request succeeds or fails.
                yijianPosition();
                showLoadingDialog("正在平仓...");
                break;
            case R.id.btn_record:
                Intent intent = new Intent(getActivity(), HistoryCustomerActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        /**
         * 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
         */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        loadNewData();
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
        // Returning false refuses load-more, so only the list from loadNewData is shown.
        return false;
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 刷新持仓列表
     */
    private void loadNewData() {
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        BaseApi.getAllOrder(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // Ending the refresh in both callbacks keeps the spinner from hanging after an
                // error.
                mRefreshLayout.endRefreshing();
                // Reassigning positionList keeps row clicks aligned with the adapter's data; the
                // count label shows its size, so for example 2 orders display "2".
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
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_yijian_position, null);
        passDialog = new AlertDialog.Builder(getActivity()).create();
        passDialog.show();
        // The content view is set after show() so that the inflated layout replaces the default
        // alert content.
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
                // A successful liquidation closes both dialogs and reloads the list. On failure
                // only the loading dialog closes, leaving the confirmation open.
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
        // The event only causes a log line and a full reload; its contents do not change the list
        // directly.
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
        // Stops both event types from reloading a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
