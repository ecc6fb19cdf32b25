/*
 * Loads the list on first display by calling beginRefreshing, which calls back into
 * onBGARefreshLayoutBeginRefreshing and from there into getGlobalGoods. A successful response is
 * parsed with Gson into a list of goods and handed to initListView. A failure only stops the
 * spinner and logs.
 */
package pelvovex.com.jsyg.ui.order;

import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVNewGoodsAdapter;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.RecommandGoodsBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.L;

/**
 * Pull-to-refresh page that fetches global goods and lists them; an empty or null result gets a
 * toast.
 */
public class FragmentMyorder extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mBGARefreshLayout;
    private ListView lv_globalGoods;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_myorder);

        lv_globalGoods = getViewById(R.id.lv_globalGoods);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
    }

    @Override
    protected void setListener() {
        mBGARefreshLayout.setDelegate(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Starting the refresh through the layout shows its header and sends the first load
        // through the same delegate path as a pull.
        mBGARefreshLayout.beginRefreshing();

    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        getGlobalGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No load-more: returning false tells the layout there is nothing further to fetch.
        return false;
    }

    private void initListView(List<RecommandGoodsBean> list) {


        // On an empty or null list, any adapter already on the ListView stays as it was.
        if (list == null || list.size() == 0) {
            showToast("没有数据");


        } else {
            // A fresh adapter is set on every successful load rather than updating the old one.
            lv_globalGoods.setAdapter(new LVNewGoodsAdapter(getActivity(), list));
        }


    }

    /**
     * 获取全球购商品
     */
    private void getGlobalGoods() {
        BaseApi.getGlobalGoods(getActivity(), new IRequestCallBack() {
            @Override
            public void success(Object result, String requestType) throws JSONException {
                L.e(requestType + "加载成功:" + result.toString());
                // The spinner is stopped before parsing, so it ends whatever the parse does.
                mBGARefreshLayout.endRefreshing();

                // The anonymous TypeToken subclass keeps the full type List<RecommandGoodsBean>,
                // which erasure would drop from a plain class literal.
                Type type = new TypeToken<List<RecommandGoodsBean>>() {
                }.getType();
                List<RecommandGoodsBean> list = (List<RecommandGoodsBean>) JsonUtil.jsonCastToObject(result.toString(), type);
                initListView(list);
            }

            @Override
            public void fail(VolleyTaskError error, String requestType) {
                // Failure leaves the list unchanged and shows the user nothing beyond the ended
                // spinner.
                mBGARefreshLayout.endRefreshing();
                L.e("加载失败：" + error.getDesc());
            }
        });
    }


}
