/*
 * Lists the account's income and expense records for a date range in pages of 20, with pull-down
 * refresh and pull-up loading from BGARefreshLayout. Every request goes through requestData, which
 * reads pageno, the two date fields and requestType. requestType decides which indicator is shown
 * and later ended, and whether the returned page replaces or extends sellList. Search and
 * pull-down both restart at page 1, while load-more advances pageno only when the pages so far
 * came back full. Each successful response also rewrites both totals.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.app.adapter.MyIncomeAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.IncomeBean;
import pelvovex.com.jsyg.bean.MyIncomeBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.widgets.DateWheelPopView;

public class MyIncomeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private BGARefreshLayout mRefreshLayout;
    private ListView lv_sell;
    /**
     * Replaced by page-1 results and extended by later pages; its size drives the load-more check
     * and the page rollback on error.
     */
    private List<MyIncomeBean> sellList = new ArrayList<>();
    private MyIncomeAdapter adapter;
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    private int pageno = 1; // 当前页
    private IncomeBean mIncomeBean;
    private int requestType = 0; // 0 没有刷新 -1 下拉刷新 1 加载更多

    private TextView tv_startdate,tv_enddate,tv_search,tv_count,tv_total;
    private Calendar calendar;

    /**
     * Used for the default dates, the picker and therefore the request parameters, so the date
     * fields always hold yyyy-MM-dd text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_income);
        setWindowStyle();
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_sell = getViewById(R.id.lv_sell);
        tv_startdate = getViewById(R.id.tv_startdate);
        tv_search = getViewById(R.id.tv_search);
        tv_count = getViewById(R.id.tv_count);
        tv_total = getViewById(R.id.tv_total);
        tv_enddate = getViewById(R.id.tv_enddate);
    }

    @Override
    protected void setListener() {
        calendar = Calendar.getInstance();
        mRefreshLayout.setDelegate(this);
        // requestData's callbacks call setData on this adapter, so it has to exist before any
        // response arrives.
        adapter = new MyIncomeAdapter(this, sellList);
        lv_sell.setAdapter(adapter);

        tv_startdate.setOnClickListener(this);
        tv_enddate.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        // The default range runs from yesterday to today; the first request sends these texts, so
        // they must be set before requestData runs.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1);
        String starTime = sdf.format(start.getTime());
        tv_startdate.setText(starTime);

        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 0);
        String endTime = sdf.format(end.getTime());
        tv_enddate.setText(endTime);

    }


    private void showDateWheelPopWindow(final TextView mTextView) {
        DateWheelPopView datePicker = DateWheelPopView.getInstance();
        // The picker opens on today's date, not the date already in the field; confirming writes
        // the chosen date into whichever field was passed in.
        datePicker.setCurrentDate(new Date());
        datePicker.setModel(DateWheelPopView.SHDatePickerViewMode.SHDatePickerViewModeDate);
        datePicker.setOnConfirmListener(new DateWheelPopView.OnConfirmListener() {
            @Override
            public void onConfirm(Date date) {
                mTextView.setText(sdf.format(date));
            }
        });
        datePicker.show(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("收支明细");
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

        // 上下拉刷新
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        requestData();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startdate:
                showDateWheelPopWindow(tv_startdate);
                break;
            case R.id.tv_enddate:
                showDateWheelPopWindow(tv_enddate);
                break;
            case R.id.tv_search:
                // Search restarts at page 1 in mode 0, which shows the loading dialog and replaces
                // the list.
                pageno = 1;
                requestType = 0;
                requestData();
                break;
        }
    }

    // 刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageno = 1;
        // Mode -1 also replaces the list with page 1 but shows no dialog, since the refresh header
        // is the indicator.
        requestType = -1;
        requestData();
    }

    // 上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads more only while every page loaded so far came back full (20 rows).
        if (sellList.size() >= pageno * 20) {
            pageno++;
            requestType = 1;
            requestData();
            return true;
        } else {
            ToastUtil.shortToast("暂无更多数据");
            return false;
        }
    }


    private void requestData() {
        if (requestType == 0) showLoadingDialog("正在为您加载数据...");
        // pageno goes out as a decimal string, and the dates are read from the two fields at call
        // time, so a newly picked date takes effect only on the next request.
        BaseApi.findAcctMoneyLog(7, pageno + "", access_token,tv_startdate.getText().toString(),tv_enddate.getText().toString(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                // Modes -1 and 0 replace sellList with the returned page, while mode 1 appends to
                // it; each then passes the list to the adapter.
                switch (requestType) {
                    case -1:
                        mRefreshLayout.endRefreshing();
                        mIncomeBean = (IncomeBean) object;
                        sellList = mIncomeBean.getDataList();
                        adapter.setData(sellList);
                        tv_count.setText("总收入："+mIncomeBean.getTotalShouRu());
                        tv_total.setText("总支出："+mIncomeBean.getTotalZhiChu());
                        break;
                    case 0:
                        dismissLoadingDialog();
                        mIncomeBean = (IncomeBean) object;
                        sellList = mIncomeBean.getDataList();
                        adapter.setData(sellList);
                        tv_count.setText("总收入："+mIncomeBean.getTotalShouRu());
                        tv_total.setText("总支出："+mIncomeBean.getTotalZhiChu());
                        break;
                    case 1:
                        mRefreshLayout.endLoadingMore();
                        mIncomeBean = (IncomeBean) object;
                        // Appending grows the list by one page, for example from 40 to 60 rows,
                        // which lets the next load-more check pass for page 4.
                        sellList.addAll(mIncomeBean.getDataList());
                        adapter.setData(sellList);
                        tv_count.setText("总收入："+mIncomeBean.getTotalShouRu());
                        tv_total.setText("总支出："+mIncomeBean.getTotalZhiChu());
                        break;
                }
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e(msg);
                // Each mode must end its own indicator here as well, or the spinner or dialog
                // stays up.
                // The rows shown stay, so pageno goes back to the last page they hold.
                switch (requestType) {
                    case -1:
                        mRefreshLayout.endRefreshing();
                        // For example, 45 rows gives (45 + 19) / 20 = 3, the number of pages those
                        // rows span; an empty list gives 0, which is raised to 1.
                        pageno = Math.max(1, (sellList.size() + 19) / 20);
                        break;
                    case 0:
                        dismissLoadingDialog();
                        pageno = Math.max(1, (sellList.size() + 19) / 20);
                        break;
                    case 1:
                        mRefreshLayout.endLoadingMore();
                        // Only load-more increments pageno before its request, so undoing that one
                        // step is enough here.
                        pageno--;
                        break;
                }
                ToastUtil.shortToast(msg);
            }
        });
    }

}
