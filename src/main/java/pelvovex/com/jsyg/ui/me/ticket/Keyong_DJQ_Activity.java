/*
 * Shows the user's usable tickets, lets them pick one or several, and hands the choice back to the
 * caller with result code 102. loadNewData fetches the list, drops rows whose trade sign clashes
 * with the price from the intent, resets any picks and refills the adapter. Pull-to-refresh
 * repeats this after a delay, and load-more is off. When the intent's amountValue is 1, a tap
 * returns that ticket at once. Otherwise taps toggle picks in newTicketList, limited to type-1
 * tickets of one discount and at most amountValue of them, and the done button returns their ids
 * joined by commas.
 */
package pelvovex.com.jsyg.ui.me.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.TicketUserAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ThreadUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class Keyong_DJQ_Activity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView lv_sell;
    private BGARefreshLayout mRefreshLayout;
    private Button btn_toolbar_done;
    private TextView tvToolBar;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private List<TicketBean> ticketList = new ArrayList<>();
    private List<TicketBean> newTicketList = new ArrayList<>();
    private TicketUserAdapter adapter;
    /**
     * Read once when the activity object is built, with an empty string if no token is stored.
     */
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    private int pageno = 1;
    private int amountValue, discount;
    private float priceDg;
    private String yjq_id = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_djq_keyong);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_sell = getViewById(R.id.lv_sell);
        btn_toolbar_done = getViewById(R.id.btn_toolbar_done);
        // Both extras come from the starting intent; Bundle.getInt gives 0 when amountValue is
        // absent, which sends taps down the multi-pick path.
        amountValue = this.getIntent().getExtras().getInt("amountValue");
        priceDg = this.getIntent().getExtras().getFloat("priceDg");
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        adapter = new TicketUserAdapter(this, ticketList);
        lv_sell.setAdapter(adapter);
        lv_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index ticketList, which loadNewData replaces and filters before
                // handing the same list to the adapter, so each row matches its bean.
                final TicketBean bean = ticketList.get(position);
                final TextView tv_select = view.findViewById(R.id.tv_select);
                // Single-ticket mode returns any ticket type at once, with its discount and id,
                // without touching newTicketList.
                if (amountValue == 1) {
                    Intent intent = new Intent();
                    if (bean.getType() == 1) {
                        intent.putExtra("yjq_type", "打折券");
                        intent.putExtra("yjq_zhekou", bean.getDiscount());
                    } else {
                        intent.putExtra("yjq_type", "代金券");
                        intent.putExtra("yjq_zhekou", bean.getDiscount());
                    }
                    intent.putExtra("yjq_id", bean.getId());
                    Keyong_DJQ_Activity.this.setResult(102, intent);
                    finish();
                } else {
                    // Picking several tickets only allows type 1; any other type is refused with a
                    // toast.
                    if (bean.getType() != 1) {
                        ToastUtil.shortToast("手数大于1手不能使用代金券");
                    } else {
                        // A discount of 0 means nothing is picked yet; after that only the same
                        // discount is accepted, so with a ticket of 8 picked, a ticket of 9 is
                        // refused.
                        if (discount != 0 && bean.getDiscount() != discount) {
                            ToastUtil.shortToast("只能选择同一类型的打折券");
                        } else {
                            // Once amountValue tickets are picked, new ones are refused, but a
                            // picked one can still be tapped to unpick it; with amountValue 2 and
                            // two picked, only those two respond.
                            if (newTicketList.size() >= amountValue && !newTicketList.contains(bean)) {
                                ToastUtil.shortToast("打折券已超过手数值");
                            } else {
                                // The row's selected state decides the toggle, and the bean's
                                // select flag is set to match it.
                                if (tv_select.isSelected()) {
                                    ticketList.get(position).setSelect(false);
                                    tv_select.setSelected(false);
                                    newTicketList.remove(bean);
                                } else {
                                    ticketList.get(position).setSelect(true);
                                    tv_select.setSelected(true);
                                    newTicketList.add(bean);
                                }
                                // With nothing picked any discount may be chosen again.
                                discount = newTicketList.isEmpty() ? 0 : bean.getDiscount();
                            }
                        }
                    }
                }
            }
        });

        btn_toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps cap the picks at amountValue, so this passes only when exactly that many
                // are picked.
                if (amountValue > newTicketList.size()) {
                    ToastUtil.shortToast("打折券还没选够");
                } else {
                    // Each id is appended after a comma, so ids 5 and 8 build ",5,8", and the
                    // substring below strips the leading comma to give "5,8".
                    for (int i = 0; i < newTicketList.size(); i++) {
                        TicketBean item = newTicketList.get(i);
                        yjq_id = yjq_id + "," + item.getId();
                    }
                    // With no picks the string is padded to one comma, so substring(1) yields an
                    // empty string instead of throwing.
                    if (yjq_id.length() == 0) {
                        yjq_id = ",";
                    }
                    yjq_id = yjq_id.substring(1);
                    Intent intent = new Intent();
                    intent.putExtra("yjq_type", "打折券");
                    // All picks share one discount, so the tracked value stands for the whole set.
                    intent.putExtra("yjq_zhekou", discount);
                    intent.putExtra("yjq_id", yjq_id);
                    Keyong_DJQ_Activity.this.setResult(102, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("可用赢家券");
        btn_toolbar_done.setText("确定");
        btn_toolbar_done.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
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

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        loadNewData();

        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload runs through ThreadUtil on the UI thread with a delay argument of 1000 rather
        // than at once.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadNewData();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so paging never
        // starts.
        return false;
    }

    private void loadNewData() {
        showLoadingDialog("");
        // pageno is reset so each reload asks for the first page.
        pageno = 1;
        BaseApi.winnerTicketNew(1, access_token, pageno, 1000, "0", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                mRefreshLayout.endRefreshing();
                // The new list replaces the old one, so the click handlers read from it from here
                // on.
                ticketList = (List<TicketBean>) result;
                // The reloaded rows are all unpicked, so the picks made so far are dropped.
                newTicketList.clear();
                discount = 0;
                // Filtering runs before setData so the adapter never shows a row that was dropped.
                removeUnusableTickets();
                adapter.setData(ticketList);
                pageno++;
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                mRefreshLayout.endRefreshing();
                ToastUtil.shortToast(msg);
            }
        });
    }

    private void removeUnusableTickets() {
        if (ticketList.size() > 0) {
            Iterator<TicketBean> iterator = ticketList.iterator();
            while (iterator.hasNext()) {
                TicketBean bean = iterator.next();
                // A ticket stays if its trade sign is 0 or equals priceDg; with priceDg 2.5, signs
                // 0 and 2.5 stay and 3 is removed.
                if (bean.getTradeSign() != 0 && bean.getTradeSign() != priceDg) {
                    iterator.remove();
                }
            }
        }
    }
}
