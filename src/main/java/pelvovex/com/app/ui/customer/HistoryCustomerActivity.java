/*
 * Lists the user's past orders for a date range in a pull-to-refresh list, shows the total count
 * and total figure the server returns, and opens a detail screen for a tapped row. The two date
 * fields feed every request. loadNewData resets to page 1 and replaces sellList, while
 * loadMoreData appends the next page, and both advance pageno after a success. The refresh layout
 * delegate drives these calls, and onBGARefreshLayoutBeginLoadingMore decides from pageno and the
 * list size whether another page can exist. sellList is shared by the adapter, the paging check
 * and the row click handler.
 */
package pelvovex.com.app.ui.customer;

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

import pelvovex.com.app.R;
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

public class HistoryCustomerActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;

    private TextView tv_startdate;
    private TextView tv_enddate;
    private TextView tv_search;
    private TextView tv_count;
    private TextView tv_total;

    private BGARefreshLayout mRefreshLayout;
    private ListView lv_sell;
    private HistoryCusomerAdapter adapter;
    /**
     * Rows shown in the list. loadNewData swaps in a new list object and loadMoreData appends to
     * whichever list is current; adapter.setData is called after each, so the adapter follows the
     * swap.
     */
    private List<PreOrderBean> sellList = new ArrayList<PreOrderBean>();

    private Dialog dialog;
    /**
     * Created in setListener at the current time and only read afterwards, so both date pickers
     * open on that date, not on the date already in the field.
     */
    private Calendar calendar;

    /**
     * Read once when the activity is constructed, so a token stored later is not picked up by this
     * screen instance.
     */
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token","");
    /**
     * Next page to request. It is 1 while a fresh load is in flight and becomes 2 after it
     * succeeds, so after n successful pages it is n+1; the load-more check relies on this.
     */
    private int pageno = 1;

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
        calendar=Calendar.getInstance();
        mRefreshLayout.setDelegate(this);
        tv_startdate.setOnClickListener(this);
        tv_enddate.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // The adapter starts on the initial empty sellList; the load callbacks hand it the current
        // list through setData.
        adapter = new HistoryCusomerAdapter(this,sellList);
        lv_sell.setAdapter(adapter);

        // The end date uses the same yyyy-MM-dd shape the date pickers write, so the end field
        // reaches the server in one format whichever way it was set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        tv_startdate.setText(CommonUtil.getLastMonth());
        tv_enddate.setText(date);

        lv_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryCustomerActivity.this, HisCustomeDetialActivity.class);
                // The row object is passed whole as a Serializable extra under "order"; position
                // indexes sellList directly, which stays aligned because the adapter is given that
                // same list after each load.
                intent.putExtra("order", (Serializable) sellList.get(position));
                startActivity(intent);


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_startdate:
                // DatePicker months are zero-based, so the month is shifted by one, and month and
                // day are padded to two digits: month index 2 and day 5 become "03" and "05",
                // giving the yyyy-MM-dd form.
                dialog=new DatePickerDialog(HistoryCustomerActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int
                            monthOfYear, int dayOfMonth) {
                        int tmpMonth = monthOfYear + 1;
                        String tmpMonth1;
                        if (tmpMonth < 10) {
                            tmpMonth1 = "0"+tmpMonth;
                        } else {
                            tmpMonth1 = ""+tmpMonth;
                        }
                        String tmpDay;
                        if (dayOfMonth < 10) {
                            tmpDay = "0"+dayOfMonth;
                        } else {
                            tmpDay = ""+dayOfMonth;
                        }
                        tv_startdate.setText(year+"-"+tmpMonth1+"-"+tmpDay);

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dialog.show();
                break;
            case R.id.tv_enddate:
                // Same formatting as the start picker, but written to the end field. Picking a
                // date does not reload; the new range is used only on the next search, refresh or
                // load-more.
                dialog=new DatePickerDialog(HistoryCustomerActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int
                            monthOfYear, int dayOfMonth) {
                        int tmpMonth = monthOfYear + 1;
                        String tmpMonth1;
                        if (tmpMonth < 10) {
                            tmpMonth1 = "0"+tmpMonth;
                        } else {
                            tmpMonth1 = ""+tmpMonth;
                        }
                        String tmpDay;
                        if (dayOfMonth < 10) {
                            tmpDay = "0"+dayOfMonth;
                        } else {
                            tmpDay = ""+dayOfMonth;
                        }
                        tv_enddate.setText(year+"-"+tmpMonth1+"-"+tmpDay);

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dialog.show();
                break;
            // Search restarts from page 1 with whatever range the two fields now hold.
            case R.id.tv_search:
                loadNewData();
                break;

        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("历史记录");
        //获取toolbar 给toolbar添加返回按钮 展示title
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //上拉加载
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // First load of page 1 for the default range; pull-to-refresh and the search button repeat
        // it.
        loadNewData();
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // loadNewData is run through ThreadUtil with a delay argument of 1000; its callbacks call
        // endRefreshing, which closes the header this gesture opened.
        ThreadUtil.runInUIThread(new Runnable() {

            @Override
            public void run() {
                loadNewData();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Example: after two full pages pageno is 3 and the limit is 40, so 40 rows allow a third
        // request while 35 rows show the toast. A pageno of 1 means no page is loaded yet, so
        // load-more is refused then too.
        boolean has_next= false;
        // A page that came back with fewer than 20 rows was the last, so there is nothing more to
        // load. Returning false tells the layout not to show its loading footer.
        if (pageno <= 1 || sellList.size() < (pageno - 1) * 20){
            ToastUtil.shortToast("暂无更多数据");
        }else {
            loadMoreData();
            has_next = true;
        }
        return has_next;
    }

    /**
     * Shows a blocking loading dialog and requests page 1 for the current range; both callbacks
     * close the dialog and the refresh header.
     */
    private void loadNewData(){
        pageno = 1;
        showLoadingDialog("");
        // The page size "20" is tied to the full-page check in
        // onBGARefreshLayoutBeginLoadingMore. Change both together.
        BaseApi.historyOrder(this, pageno, "20", access_token, tv_startdate.getText().toString(), tv_enddate.getText().toString(), new IRequestCallBack() {
            @Override
            public void success(Object result, String requestType) throws JSONException {
                mRefreshLayout.endRefreshing();
                dismissLoadingDialog();
                JSONObject object = new JSONObject(result.toString());
                // The whole list is replaced, so rows from earlier pages are dropped; optString
                // yields empty text for totalCount or totalYinKui when the response lacks them.
                sellList = JsonUtil.toBean(object.optString("dataList"), new TypeToken<List<PreOrderBean>>() {
                }.getType());
                tv_count.setText("总笔数："+object.optString("totalCount")+"笔");
                tv_total.setText("总盈亏："+object.optString("totalYinKui")+"元");
                adapter.setData(sellList);
                // pageno was reset to 1 before the call, so this leaves it at 2, ready for
                // loadMoreData.
                pageno = pageno + 1;
            }

            @Override
            public void fail(VolleyTaskError error, String requestType) {
                mRefreshLayout.endRefreshing();
                dismissLoadingDialog();
                // The rows shown stay, so pageno goes back to the page after the last they hold.
                pageno = (sellList.size() + 19) / 20 + 1;
                ToastUtil.shortToast(error.getDesc());
            }
        });
    }

    /**
     * Unlike loadNewData, shows no dialog and closes only the load-more footer. pageno rises only
     * on success, so a failed page is requested again on the next attempt.
     */
    private void loadMoreData(){
        BaseApi.historyOrder(this, pageno, "20", access_token, tv_startdate.getText().toString(), tv_enddate.getText().toString(), new IRequestCallBack() {
            @Override
            public void success(Object result, String requestType) throws JSONException {
                mRefreshLayout.endLoadingMore();
                JSONObject object = new JSONObject(result.toString());
                List<PreOrderBean> list = JsonUtil.toBean(object.optString("dataList"), new TypeToken<List<PreOrderBean>>() {
                }.getType());
                // A short page ends paging: from 40 rows at pageno 3, five more rows give 45 and
                // pageno 4, and 45 is below the new limit of 60.
                sellList.addAll(list);
                adapter.setData(sellList);
                pageno = pageno + 1;
            }

            @Override
            public void fail(VolleyTaskError error, String requestType) {
                mRefreshLayout.endLoadingMore();
                ToastUtil.shortToast(error.getDesc());
            }
        });
    }
}
