/*
 * Fragment form of the pre-order list: a pull-to-refresh list of the user's orders with a count, a
 * close-all action behind a confirmation dialog, and a button that opens the history screen.
 * loadNewData is the single reload path. It runs from processLogic, on pull-down, after a
 * successful close-all and on either EventBus event, and on success it replaces positionList and
 * hands it to the adapter. The fragment is its own click listener, so the close-all text, the
 * record button and both dialog buttons all arrive in onClick and are told apart by view id.
 */
package pelvovex.com.jsyg.ui.customer;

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

import pelvovex.com.jsyg.R;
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

public class FragmentCustomer extends BaseFragment implements  BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener{
    private BGARefreshLayout mRefreshLayout;
    private ListView lv_position;
    private TextView tv_yijian;
    private MyPreOrderAdapter adapter;
    /**
     * Empty until the first successful load. Each load replaces this reference, and item clicks
     * index into the current one.
     */
    private List<PreOrderBean> positionList=new ArrayList<>();
    private TextView tv_count;
    /**
     * Built in showPassDialog. The cancel and confirm cases need it shown first, since their
     * buttons exist only in its layout.
     */
    private AlertDialog passDialog;
    /**
     * Set by each loadNewData and reused by yijianPosition for the close-all request.
     */
    private String access_token;
    private Button btn_record;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_customer);
        mRefreshLayout=getViewById(R.id.rl_normalview_refresh);
        lv_position=getViewById(R.id.lv_position);
        tv_yijian=getViewById(R.id.tv_yijian);
        tv_count=getViewById(R.id.tv_count);
        btn_record=getViewById(R.id.btn_record);
        // 注册Eventbus事件通知
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        tv_yijian.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        // The adapter starts on the empty list and receives each loaded list through setData.
        adapter=new MyPreOrderAdapter(getActivity(),positionList);
        lv_position.setAdapter(adapter);
        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(),PreOrderDetialActivity.class);
                // Index i is taken from positionList, the same list last passed to the adapter, so
                // it matches the tapped row.
                intent.putExtra("preOrderBean",(Serializable)positionList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_yijian:
                showPassDialog();
                break;
            case R.id.btn_cancel:
                passDialog.dismiss();
                break;
            // The request starts first, then the loading dialog is shown. Both callbacks of
            // yijianPosition dismiss it.
            case R.id.btn_comfire:
                yijianPosition();
                showLoadingDialog("正在平仓...");
                break;
            case R.id.btn_record:
                Intent intent=new Intent(getActivity(),HistoryCustomerActivity.class);
                startActivity(intent);
                break;

        }
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

        // The first load happens here, after the refresh view holder is in place, since the
        // pull-down callback fires only on a user drag.
        loadNewData();
    }

    /**
     * The override does nothing, so becoming visible causes no reload. The list refreshes only
     * through setup, pull-down, close-all and events.
     */
    @Override
    protected void onUserVisible() {

    }

    // NOTE：第一次加载需要手动调用
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs after the 1000 delay passed to ThreadUtil below.
                loadNewData();
            }
        },1000);
    }

    /**
     * Returning false tells the refresh layout there is nothing more to load, so only pull-down
     * refresh is used.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private void loadNewData(){
        // A missing token becomes an empty string and is still sent.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token","");
        BaseApi.getAllOrder(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // Ended in both callbacks so the indicator stops either way. On error the old rows
                // and count remain.
                mRefreshLayout.endRefreshing();
                positionList= (List<PreOrderBean>) data;
                adapter.setData(positionList);
                tv_count.setText(positionList.size()+"");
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
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setContentView on the shown dialog attaches it.
        final View layout = inflater.inflate(R.layout.dialog_yijian_position, null);
        passDialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView so the AlertDialog's own content setup on first show
        // does not replace the custom layout.
        passDialog.show();
        passDialog.setContentView(layout);
        Button btnComfire = layout.findViewById(R.id.btn_comfire);
        Button btnCancel = layout.findViewById(R.id.btn_cancel);

        btnComfire.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    private void yijianPosition(){
        BaseApi.liquidateAll(1, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                ToastUtil.shortToast("一键平仓成功");
                dismissLoadingDialog();
                // Only success closes the confirmation dialog and reloads. On error the
                // confirmation dialog stays open.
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
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event){
        // With no thread mode in @Subscribe, EventBus delivers this on the posting thread. It logs
        // the message and reloads.
        Log.d("EventLog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Subscribe
    public void onEventMainThread(EventRefreshPositionList event){
        Log.d("EventLog", "onEventMainThread收到了消息：" + event.getMsg());
        loadNewData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so a destroyed fragment no longer receives
        // events.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
