/*
 * Shows tickets fetched with status filter "1" in a pull-to-refresh list. processLogic starts the
 * first load, a pull-down runs loadNewData after a one-second delay, and a pull-up runs
 * loadMoreData only once at least ten tickets are held. Both loads share ticketList and pageno: a
 * fresh load replaces the list and restarts paging at 1, while a load-more appends the next
 * 40-item page and advances the counter.
 */
package pelvovex.com.jsyg.ui.me.ticket;

import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.TicketAdapter;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.ThreadUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class Fragment_DJQ_Yesuse extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private ListView lv_yesuse;
    private BGARefreshLayout mRefreshLayout;
    private List<TicketBean> ticketList = new ArrayList<TicketBean>();
    private TicketAdapter adapter;
    /**
     * Read once when the fragment object is created, with an empty default, and sent with every
     * request.
     */
    String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token","");
    /**
     * Next page to request; becomes 2 after a successful fresh load and rises by one after each
     * successful load-more.
     */
    private int pageno = 1;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_djq_yesuse);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_yesuse = getViewById(R.id.lv_yesuse);


    }

    @Override
    protected void setListener() {
        // Uses views found in initView, so that must run first; the adapter starts on the empty
        // ticketList.
        mRefreshLayout.setDelegate(this);
        adapter = new TicketAdapter(getActivity(),ticketList);
        lv_yesuse.setAdapter(adapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 为BGARefreshLayout设置刷新视图样式
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Needs the adapter from setListener, since the success callback calls adapter.setData.
        loadNewData();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Delays the reload by 1000 ms; the indicator stays until endRefreshing runs in a
        // callback.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadNewData();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Allows load-more only with ten or more tickets held: 10 starts a load, 9 shows the
        // no-more toast, and false tells the layout nothing is loading.
        if(ticketList.size()>9){
            loadMoreData();
            return true;
        }else{
            ToastUtil.shortToast("暂无更多数据");
            return false;
        }

    }
    private void loadNewData(){
        // Restarts paging so a pull-down always fetches page 1 again.
        pageno=1;
        BaseApi.winnerTicketNew(1, access_token, pageno, 40, "1", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // 加载完毕后结束下拉刷新
                mRefreshLayout.endRefreshing();
                // Replaces the list with the returned object; load-mores then append to it.
                ticketList = (List<TicketBean>) data;
                adapter.setData(ticketList);
                pageno++;
            }

            @Override
            public void onError(int event_tag, String msg) {
                // 加载完毕后结束下拉刷新
                mRefreshLayout.endRefreshing();
                ToastUtil.shortToast(msg);
            }
        });
    }
    private void loadMoreData(){
        // Requests the page held in pageno, e.g. page 2 right after a fresh load; an error leaves
        // pageno unchanged, so the next pull-up retries that page.
        BaseApi.winnerTicketNew(1, access_token, pageno, 40, "1", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // 加载完毕后结束上拉加载更多
                mRefreshLayout.endLoadingMore();
                List<TicketBean> resultList = (List<TicketBean>) data;
                ticketList.addAll(resultList);
                adapter.setData(ticketList);
                // Advances only after a page has been appended.
                pageno++;
            }

            @Override
            public void onError(int event_tag, String msg) {
                // 加载完毕后结束上拉加载更多
                mRefreshLayout.endLoadingMore();
                ToastUtil.shortToast(msg);
            }
        });
    }
}
