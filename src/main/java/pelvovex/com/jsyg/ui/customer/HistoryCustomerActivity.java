/*
 * Shows the user's order history between two dates in a pull-to-refresh list, with the total count
 * and total profit or loss from the server. setListener fills the date fields with
 * CommonUtil.getLastMonth() and today, and processLogic then runs the first loadNewData.
 * loadNewData replaces sellList and resets paging to page 1. loadMoreData appends the next page
 * while every page so far came back full. Both send the date fields' current text as the range,
 * and pageno is shared state that each successful response advances by one. Tapping a row opens
 * HisCustomeDetialActivity with that order.
 */
package pelvovex.com.jsyg.ui.customer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.HistoryCusomerAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ThreadUtil;
import pelvovex.com.jsyg.utils.ToastUtil;

public class HistoryCustomerActivity extends BaseActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Backs the list rows; loadNewData swaps in a new list object and hands it to the adapter, so
     * the click handler reads whatever list is current.
     */
    private List<PreOrderBean> sellList = new ArrayList<>();
    private HistoryCusomerAdapter adapter;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private String access_token;
    private TextView tvToolBar,tv_startdate,tv_enddate,tv_search,tv_count,tv_total;
    private Calendar calendar;
    private Dialog dialog;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Number of the next page to request; it is 1 only until the first refresh succeeds.
     */
    private int pageno = 1;
    private ListView lv_sell;

    /**
     * The token is read once when the activity is built, so a token saved later is not seen by
     * this instance.
     */
    public HistoryCustomerActivity() {
        this.access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_customer);

        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_startdate = getViewById(R.id.tv_startdate);
        tv_enddate = getViewById(R.id.tv_enddate);
        tv_search = getViewById(R.id.tv_search);
        tv_count = getViewById(R.id.tv_count);
        tv_total = getViewById(R.id.tv_total);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_sell = getViewById(R.id.lv_sell);
    }

    @Override
    protected void setListener() {
        calendar = Calendar.getInstance();
        mRefreshLayout.setDelegate(this);
        // The click target is this activity's onClick, which tells the three views apart by id.
        tv_startdate.setOnClickListener(this);
        tv_enddate.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        adapter = new HistoryCusomerAdapter(HistoryCustomerActivity.this, sellList);
        lv_sell.setAdapter(adapter);

        // The end date uses the same yyyy-MM-dd shape that the date pickers write, so both fields
        // send one format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        tv_startdate.setText(CommonUtil.getLastMonth());
        tv_enddate.setText(date);
        lv_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryCustomerActivity.this, HisCustomeDetialActivity.class);
                // The cast requires PreOrderBean to be Serializable, or the click throws
                // ClassCastException.
                intent.putExtra("order", (Serializable) sellList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker opens on the day captured in setListener, not on the date already in the
            // field.
            case R.id.tv_startdate:
                //选择时间 起始
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String tmpMonth1, tmpDay;
                        // DatePickerDialog months start at 0, so index 2 becomes 3 and is padded
                        // to "03"; day 5 likewise becomes "05".
                        int tmpMonth = monthOfYear + 1;
                        if (tmpMonth < 10) {
                            tmpMonth1 = "0" + tmpMonth;
                        } else {
                            tmpMonth1 = "" + tmpMonth;
                        }

                        if (dayOfMonth < 10) {
                            tmpDay = "0" + dayOfMonth;
                        } else {
                            tmpDay = dayOfMonth + "";
                        }
                        tv_startdate.setText(year + "-" + tmpMonth1 + "-" + tmpDay);
                    }
                }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.tv_enddate:
                //选择时间 结束
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String tmpMonth1, tmpDay;
                        int tmpMonth = monthOfYear + 1;
                        if (tmpMonth < 10) {
                            tmpMonth1 = "0" + tmpMonth;
                        } else {
                            tmpMonth1 = "" + tmpMonth;
                        }

                        if (dayOfMonth < 10) {
                            tmpDay = "0" + dayOfMonth;
                        } else {
                            tmpDay = dayOfMonth + "";
                        }
                        tv_enddate.setText(year + "-" + tmpMonth1 + "-" + tmpDay);
                    }
                }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            // Search is a full refresh, so a new date range starts again from page 1.
            case R.id.tv_search:
                //搜索按钮
                loadNewData();
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("历史记录");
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
        // This first load needs the date text and the adapter that setListener sets up, so
        // setListener must run before this.
        loadNewData();
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The refresh indicator stays up until loadNewData's success or fail callback calls
        // endRefreshing.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadNewData();
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More is loaded only while every page that arrived was full (20 items). A short page
        // means there is nothing more to load. Returning true promises a later endLoadingMore
        // call; both callbacks of loadMoreData make it.
        if (pageno > 1 && sellList.size() >= (pageno - 1) * 20) {
            loadMoreData();
            return true;
        }
        ToastUtil.shortToast("暂无更多数据");
        return false;
    }

    //请求网络  刷新
    private void loadNewData() {
        // Set before the request so the first page is asked for, and so the load-more check stays
        // blocked until this call succeeds.
        pageno = 1;
        showLoadingDialog("");
        // The page size "20" must stay in step with the full-page check in
        // onBGARefreshLayoutBeginLoadingMore.
        BaseApi.historyOrder(this, pageno, "20", access_token,
                tv_startdate.getText().toString(), tv_enddate.getText().toString(), new IRequestCallBack() {
                    @Override
                    public void success(Object result, String requestType) throws JSONException {
                        mRefreshLayout.endRefreshing();
                        dismissLoadingDialog();
                        JSONObject object = new JSONObject(result.toString());
                        // The parsed list replaces the old rows entirely instead of being
                        // appended.
                        sellList = JsonUtil.toBean(object.optString("dataList"), new TypeToken<List<PreOrderBean>>() {
                        }.getType());
                        tv_count.setText("总笔数：" + object.optString("totalCount") + "笔");
                        tv_total.setText("总盈亏：" + object.optString("totalYinKui") + "元");
                        adapter.setData(sellList);
                        // After a good first page pageno is 2, the page loadMoreData asks for
                        // next.
                        pageno++;
                    }

                    @Override
                    public void fail(VolleyTaskError error, String requestType) {
                        mRefreshLayout.endRefreshing();
                        dismissLoadingDialog();
                        // The rows shown stay, so pageno goes back to the page after the last they
                        // hold.
                        pageno = (sellList.size() + 19) / 20 + 1;
                        ToastUtil.shortToast(error.getDesc());
                    }
                });
    }

    //请求网络  加载数据
    private void loadMoreData() {
        // No loading dialog here; the refresh layout's own load-more footer shows progress, and
        // both callbacks end it.
        BaseApi.historyOrder(this, pageno, "20", access_token, tv_startdate.getText().toString(),
                tv_enddate.getText().toString(), new IRequestCallBack() {
                    @Override
                    public void success(Object result, String requestType) throws JSONException {
                        mRefreshLayout.endLoadingMore();
                        JSONObject object = new JSONObject(result.toString());
                        List<PreOrderBean> list = JsonUtil.toBean(object.optString("dataList"),
                                new TypeToken<List<PreOrderBean>>() {
                                }.getType());
                        // New rows go on the end of the current list, so row positions line up
                        // with the order the pages were fetched.
                        sellList.addAll(list);
                        adapter.setData(sellList);
                        pageno++;
                    }

                    @Override
                    public void fail(VolleyTaskError error, String requestType) {
                        // pageno is left unchanged on failure, so the next pull-up asks for the
                        // same page again.
                        mRefreshLayout.endLoadingMore();
                        ToastUtil.shortToast(error.getDesc());
                    }
                });
    }
}
