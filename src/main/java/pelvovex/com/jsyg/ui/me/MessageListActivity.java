/*
 * Works on the BaseActivity hooks. initView finds the views. setListener installs the refresh
 * delegate, the adapter and the row click. processLogic styles the toolbar and calls
 * beginRefreshing, which needs the delegate and adapter already in place. Pull-to-refresh and
 * load-more both go through loadMessages. The fields page, isRefresh and hasMore tell its callback
 * whether to replace or append rows, which footer or header to close, and whether to roll page
 * back. MessageAdapter reads messageList directly, so every change to the list is followed by
 * notifyDataSetChanged.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/**
 * The push messages from the server, a page at a time. A tap opens the message's page and keeps
 * the message in the local database, which marks it as read in the list.
 */
public class MessageListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private BGARefreshLayout mRefreshLayout;
    private ListView lv_message;
    private MessageAdapter adapter;
    /**
     * Shared with MessageAdapter, which reads this field each time. A refresh replaces the list
     * object rather than clearing it, so no other reference to it should be kept.
     */
    private List<PinjinBean> messageList = new ArrayList<>();
    /**
     * Page sent to the server: back to 1 on a refresh, one more for each load-more.
     */
    private int page = 1;
    /**
     * Tells the loadMessages callback which mode it answers. When true, it replaces the list and
     * ends the refresh header; when false, it appends and ends the load-more footer.
     */
    private boolean isRefresh = true;
    /**
     * False once a page comes back empty, so load-more stops asking.
     */
    private boolean hasMore = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_message = getViewById(R.id.lv_message);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        adapter = new MessageAdapter(this);
        lv_message.setAdapter(adapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the message locally is what greys its title: getView looks up each id in
                // the database. notifyDataSetChanged redraws the row before the web page opens.
                PinjinBean bean = messageList.get(position);
                BaseApp.getInstance().getDb().insertMessage(bean);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(MessageListActivity.this, WebViewUseActivity.class);
                // The extras are keyed url and title, and the opened activity must read these same
                // keys.
                intent.putExtra("url", bean.getHref());
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("消息");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Runs onBGARefreshLayoutBeginRefreshing, which loads page 1.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh starts again from page 1, so earlier pages are dropped when the reply replaces
        // messageList.
        page = 1;
        isRefresh = true;
        loadMessages();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // hasMore is false after a page came back null or empty. Load-more then shows a toast,
        // returns false and sends no request.
        if (!hasMore) {
            ToastUtil.shortToast("暂无更多数据");
            return false;
        }
        // page goes up before the request, and the callback moves it back down when the reply is
        // empty or fails. Example: on page 2, load-more asks for page 3; an empty reply sets page
        // back to 2, so the next try asks for 3 again.
        page++;
        isRefresh = false;
        loadMessages();
        return true;
    }

    private void loadMessages() {
        BaseApi.getNoReadMessageList(1, page, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                List<PinjinBean> list = (List<PinjinBean>) data;
                // Set in both modes. After a refresh that returns no messages, the next load-more
                // only shows the toast until a later refresh finds some.
                hasMore = list != null && list.size() > 0;
                if (isRefresh) {
                    mRefreshLayout.endRefreshing();
                    // A null reply becomes an empty list, so getCount and get never see null.
                    messageList = list != null ? list : new ArrayList<PinjinBean>();
                    if (messageList.size() == 0) {
                        showToast("暂无消息");
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                    if (hasMore) {
                        // Appended after the rows already shown, in page order.
                        messageList.addAll(list);
                    } else {
                        // Nothing on this page: stay on the last page that had messages.
                        page--;
                        ToastUtil.shortToast("暂无更多数据");
                    }
                }
                // Runs in both modes so the list view matches messageList after a replace or an
                // append.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int event_tag, String msg) {
                // A failed refresh keeps the old rows. A failed load-more undoes its page++, so
                // the next try asks for the same page.
                if (isRefresh) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                    page--;
                }
                showToast(msg);
            }
        });
    }

    /**
     * One row per message: picture and title; the title greys once the message is kept locally.
     */
    class MessageAdapter extends BaseAdapter {
        private Context context;

        MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change when the list is replaced or rows
            // shift.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored in the view tag. A new row is
            // inflated only when none is passed in.
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_image = view.findViewById(R.id.iv_image);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            PinjinBean bean = messageList.get(position);
            // The Fresco view loads the picture from the URL string.
            viewHolder.iv_image.setImageURI(bean.getHeadImgUrl());
            viewHolder.tv_title.setText(bean.getTitle());
            // One database lookup per drawn row. A message found locally gets the lighter grey
            // 0xFF999999; the rest get the darker 0xFF333333.
            if (BaseApp.getInstance().getDb().selectMessageById(bean.getId()) != null) {
                viewHolder.tv_title.setTextColor(0xFF999999);
            } else {
                viewHolder.tv_title.setTextColor(0xFF333333);
            }
            return view;
        }

        class ViewHolder {
            SimpleDraweeView iv_image;
            TextView tv_title;
        }
    }
}
