/*
 * Shows a paged list of the user's orders for one status and runs the actions offered on each row.
 * processLogic reads the stored access token and starts a pull refresh. The layout's delegate
 * callbacks set pageNo and isRefresh, and getOrderListData then either replaces orderList and
 * rebuilds the adapter, or appends a page to the list. Pages hold 20 orders, and load-more is
 * allowed only while every page so far came back full. Row buttons reach onTextButtonClick, which
 * picks an action from the row's status and button type; cancel and confirm-receipt end by
 * starting a fresh refresh from page 1, while the other actions open another screen.
 */
package pelvovex.com.jsyg.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVMyOrderAdapter;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.buycar.OrderDetailActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.widgets.MDDialog;

/**
 * 功能：订单状态等页面
 */

@SuppressLint("ValidFragment")
public class MyOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, LVMyOrderAdapter.TextButtonListener {

    private BGARefreshLayout mBGARefreshLayout;
    private ListView mListView;
    private LVMyOrderAdapter mAdapter;
    /**
     * One-based number of the page last requested. getOrderListData sends it, and onError moves it
     * back when a request fails.
     */
    private int pageNo = 1;
    /**
     * Read when a reply arrives: true replaces orderList and rebuilds the adapter, false appends
     * the page to the list already shown.
     */
    private boolean isRefresh = true;
    /**
     * Null until the first reply. Every row position handed to the click and button handlers is an
     * index into this list.
     */
    private List<MyOrderGoodsBean> orderList;
    private String access_token;
    private LinearLayout mLinearLayout;
    /**
     * 从全部跳转过来的 需要展示那种状态的
     */
    private int status;
    /**
     * These are compared with the status the adapter reports for a row in onTextButtonClick, not
     * with the status field.
     */
    private final int STATUS_WAIT_SENT = 1;
    private final int STATUS_WAIT_GOODS = 2;
    private final int STATUS_COMPLETED = 3;
    private final int STATUS_CANCELED = 4;
    private String password;

    @SuppressLint("ValidFragment")
    public MyOrderFragment(int status) {
        this.status = status;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_order);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        mLinearLayout = getViewById(R.id.mLinearLayout);
        mListView = getViewById(R.id.mListView);
    }

    @Override
    protected void setListener() {
        mBGARefreshLayout.setDelegate(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        ConfigKit configKit = BaseApp.getInstance().getConfigKit();
        // This is read before the refresh below starts, because that refresh sends the request
        // that needs the token. A missing value falls back to the empty string.
        access_token = configKit.getString("user_access_token", "");
        password = configKit.getString("password", "");
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Starts the first load through the refresh delegate, so no separate first fetch is made.
        mBGARefreshLayout.beginRefreshing();
    }

    /**
     * Nothing reloads when the page becomes visible again; the list changes only through pulls and
     * the action callbacks.
     */
    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page numbering restarts, so the reply replaces everything shown.
        isRefresh = true;
        pageNo = 1;
        getOrderListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More is fetched only while every page loaded so far came back full (20 orders). A short
        // page means there is nothing further to load. Returning false keeps the layout out of its
        // loading-more state.
        if (orderList != null && orderList.size() >= pageNo * 20) {
            // For example, with 40 orders shown and pageNo at 2, 40 >= 40 holds and page 3 is
            // requested; with 35 orders shown it stops here.
            isRefresh = false;
            pageNo += 1;
            getOrderListData();
            return true;
        } else {
            ToastUtil.shortToast("暂无更多数据");
            return false;
        }

    }

    /**
     * 首次进入展示ListView的布局
     */
    private void initOrderListView() {
        // Runs on every refresh reply. A null or empty result hides the list and shows the
        // empty-state background image instead.
        if (null != orderList && 0 != orderList.size()) {
            mListView.setVisibility(View.VISIBLE);
            //图片获取资源Id，背景颜色获取Color值 解决不能同时设置图片和背景颜色
            mLinearLayout.setBackgroundResource(0);
            mLinearLayout.setBackgroundColor(getResources().getColor(R.color.main_grey));
            // A new adapter is built on each non-empty refresh with the list just received, so
            // rows from an earlier refresh are not kept.
            mAdapter = new LVMyOrderAdapter(getActivity(), orderList, status);
            mAdapter.setTextButtonListener(this);
            mListView.setAdapter(mAdapter);

            // Set again on each non-empty refresh; the newer listener replaces the older one.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //订单详情
                    gotoOrderDetailActivity(position);
                }
            });
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mListView.setVisibility(View.INVISIBLE);
            //图片获取资源Id，背景颜色获取Color值 解决不能同时设置图片和背景颜色
            mLinearLayout.setBackgroundResource(R.mipmap.bg_no_order);
        }
    }

    /**
     * ListView每一项的单击事件-订单详情
     *
     * @param position
     */
    private void gotoOrderDetailActivity(int position) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The detail screen reads the whole bean back under the key "MyOrderGoodsBean".
        intent.putExtra("MyOrderGoodsBean", orderList.get(position));
        startActivity(intent);
    }

    /**
     * 刷新列表数据
     */
    private void refreshOrderListView() {
        // mAdapter is created only in the non-empty branch of initOrderListView. Load-more needs
        // at least 20 orders, which means that branch has already run.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取订单列表接口
     */
    private void getOrderListData() {
        // The reply is applied according to isRefresh as it stands when the callback runs, not as
        // it was when the request was sent.
        BaseApi.getAllTypeOrder(5, pageNo, status, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // The page may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                if (isRefresh) {
                    mBGARefreshLayout.endRefreshing();
                    // The cast is unchecked. A null result is passed through, and
                    // initOrderListView treats it as empty.
                    orderList = (List<MyOrderGoodsBean>) data;
                    initOrderListView();
                } else {
                    mBGARefreshLayout.endLoadingMore();
                    List<MyOrderGoodsBean> list = (List<MyOrderGoodsBean>) data;
                    // An empty page adds nothing and only shows a toast.
                    if (list != null && list.size() != 0) {
                        orderList.addAll(list);//此处只有数据可以增加
                        refreshOrderListView();
                    } else {
                        ToastUtil.shortToast("暂无更多数据");
                    }
                }
            }

            @Override
            public void onError(int event_tag, String msg) {
                // Ending whichever indicator was started lets the layout accept the next pull. The
                // orders shown stay, so pageNo goes back to the last page they hold.
                if (isRefresh) {
                    mBGARefreshLayout.endRefreshing();
                    // For example, with 45 orders shown, (45 + 19) / 20 gives 3; with none shown,
                    // max(1, 0) gives 1.
                    pageNo = orderList == null ? 1 : Math.max(1, (orderList.size() + 19) / 20);
                } else {
                    mBGARefreshLayout.endLoadingMore();
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore, so the next
                    // load-more asks for the same page again.
                    pageNo -= 1;
                }
            }
        });
    }

    /**
     * 点击事件回调方法，实现不同按钮的逻辑处理
     */
    @Override
    public void onTextButtonClick(int position, int status, int buttonType) {
        // The switch uses the row's status parameter, which hides the field of the same name. Only
        // button types 1 and 3 act for the first three statuses. For a cancelled order every
        // button type leads to buying again, and an unknown status does nothing.
        switch (status) {
            case STATUS_WAIT_SENT:
                if (buttonType == 1) {
                    //取消订单
                    doRequestCancelOrder(position);
                } else if (buttonType == 3) {
                    // 联系卖家
                    doRequestContactSeller(position);
                }
                break;
            case STATUS_WAIT_GOODS:
                if (buttonType == 1) {
                    //确认收货
                    doRequestConfirmReceive(position);
                } else if (buttonType == 3) {
                    //查看物流
                    doRequestCheckLogistics(position);
                }
                break;
            case STATUS_COMPLETED:
                if (buttonType == 1) {
                    //再次购买
                    doRequestBuyAgain(position);
                } else if (buttonType == 3) {
                    //查看物流
                    doRequestCheckLogistics(position);
                }
                break;
            case STATUS_CANCELED:
                //再次购买
                doRequestBuyAgain(position);
                break;
        }
    }

    private void doRequestCancelOrder(final int position) {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        showLoadingDialog("正在加载...");
        BaseApi.cancelOrder(5, orderList.get(position).getId(), access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                // Reloads page 1 with the same status so the list reflects the cancelled order.
                mBGARefreshLayout.beginRefreshing();
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("取消订单失败");
            }
        });
    }

    /**
     * No request is sent; the button only shows a toast.
     */
    private void doRequestContactSeller(int position) {
        // TODO: 联系卖家
        showToast("客服暂未接通");
    }

    /**
     * 再次购买，当前保存为商品的Id，跳转到商品详情界面-便于二次购买
     *
     * @param position
     */
    private void doRequestBuyAgain(int position) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        // The goods id, not the order id, is passed under "id" so the goods screen opens that
        // product.
        intent.putExtra("id", orderList.get(position).getGoodsId());
        startActivity(intent);
    }

    private void doRequestConfirmReceive(final int position) {
        L.e("确认收货");
        // The receipt request is sent only from the yes button; the no and cancel buttons only
        // log.
        new MDDialog(getActivity(), true, "是否确认收货?", "提示", "取消", "确认", null, new MDDialog.MDDialogListener() {
            @Override
            public void noOnClick() {
                L.e("否");
            }

            @Override
            public void yesOnClick() {
                showLoadingDialog("正在加载...");
                // orderList is read when yes is pressed, so the position must still point at the
                // same order at that moment.
                BaseApi.confirmReceive(4, orderList.get(position).getId(), access_token, new DataListener() {
                    @Override
                    public void onSuccess(int event_tag, Object data) {
                        dismissLoadingDialog();
                        // On success the list reloads from page 1, as after a cancellation.
                        mBGARefreshLayout.beginRefreshing();
                    }

                    @Override
                    public void onError(int event_tag, String msg) {
                        dismissLoadingDialog();
                        showToast("确认收货失败");
                    }
                });
            }

            @Override
            public void cancleOnClick() {
                L.e("取消");
            }
        });
    }

    /**
     * 查看物流
     *
     * @param position
     */
    private void doRequestCheckLogistics(int position) {
        Intent intent = new Intent(getActivity(), LogisticsActivity.class);
        // The order id is passed under "orderId" for the logistics screen.
        intent.putExtra("orderId", orderList.get(position).getId());
        startActivity(intent);
    }
}
