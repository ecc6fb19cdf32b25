/*
 * Shows one catalog's latest quote, a price chart and a list below it that can be switched between
 * three kinds of content. catalogCode, set through setIndexData, drives the quote, chart and goods
 * requests: setData fills the quote from the local price table, and BaseApi.kliner feeds chart
 * rows back into onSuccess, where the interval held in tag picks a minute line or K lines. Three
 * sort tabs swap the same ListView between paged goods, an exclusive feed and a four-day calendar.
 * The active tab is kept in type_listView and the previous one in last_listView_type, so a failed
 * load can switch back. Goods paging state lives in pageno and homeGoodsList, which the refresh
 * layout callbacks share.
 */
package pelvovex.com.jsyg.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.tifezh.kchartlib.chart.KChartView;
import com.github.tifezh.kchartlib.chart.MinuteChartView;
import com.github.tifezh.kchartlib.chart.formatter.DateFormatter;
import com.github.tifezh.kchartlib.utils.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.LVDuJiaTuiJianAdapter;
import pelvovex.com.jsyg.adapter.LVGlobalGoodsAdapter;
import pelvovex.com.app.adapter.LVWealthCalendarAdapter;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseDB;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.bean.SecretRecommendBean;
import pelvovex.com.jsyg.bean.WealthCalendarBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.widgets.kline.DataHelper;
import pelvovex.com.jsyg.widgets.kline.KChartAdapter;
import pelvovex.com.jsyg.widgets.kline.KLineEntity;
import pelvovex.com.jsyg.widgets.kline.MinuteLineEntity;

/**
 * 所有商品界面
 */

public class FragmentAllGoodsList extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener,
        DataListener {
    private BGARefreshLayout mRefreshLayout;
    private MinuteChartView mMinuteChartView; // 分时线
    private KChartView mKChartView; // K线
    private KChartAdapter mAdapter;
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;
    private TextView tv_time5;
    private TextView tv_time6;
    private TextView tv_price1;
    private TextView tv_open;
    private TextView tv_close;
    private TextView tv_high;
    private TextView tv_low;
    private TextView tv_time;
    private TextView tv_sort1;
    private TextView tv_sort2;
    private TextView tv_sort3;
    /**
     * Current chart interval, starting at "15" to match tv_time3, which setListener marks
     * selected. onSuccess reads it to choose between the minute line (only for "1") and K lines,
     * and setData reuses it when it reloads the chart.
     */
    private String tag = "15";
    private String sorts = "-sellPrice";
    /**
     * Next goods page to request: 1 before any load, 2 after the first page arrives, and so on. It
     * advances only in success callbacks.
     */
    private int pageno = 1;

    private LinearLayout ll_group;
    /**
     * Rows for the four days in the date strip, each cut to at most 10 by getPartList. They stay
     * null until the calendar has been parsed.
     */
    private List<WealthCalendarBean> list1;
    private List<WealthCalendarBean> list2;
    private List<WealthCalendarBean> list3;
    private List<WealthCalendarBean> list4;
    private TextView tv_week1;
    private TextView tv_week2;
    private TextView tv_week3;
    private TextView tv_week4;
    private TextView tv_date1;
    private TextView tv_date2;
    private TextView tv_date3;
    private TextView tv_date4;
    private RelativeLayout mRelativeLayout1;
    private RelativeLayout mRelativeLayout2;
    private RelativeLayout mRelativeLayout3;
    private RelativeLayout mRelativeLayout4;
    private LVWealthCalendarAdapter mLVWealthCalendarAdapter;
    /**
     * Goods shown on the first tab. Success callbacks replace or extend this list and hand it back
     * to goodsAdapter.
     */
    private List<GeneralGoodsDetailBean> homeGoodsList = new ArrayList<>();
    private LVGlobalGoodsAdapter goodsAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_all_goods_list);
        tv_time1 = getViewById(R.id.tv_time1);
        tv_time2 = getViewById(R.id.tv_time2);
        tv_time3 = getViewById(R.id.tv_time3);
        tv_time4 = getViewById(R.id.tv_time4);
        tv_time5 = getViewById(R.id.tv_time5);
        tv_time6 = getViewById(R.id.tv_time6);
        tv_sort1 = getViewById(R.id.tv_sort1);
        tv_sort2 = getViewById(R.id.tv_sort2);
        tv_sort3 = getViewById(R.id.tv_sort3);
        tv_price1 = getViewById(R.id.tv_price1);
        tv_open = getViewById(R.id.tv_open);
        tv_close = getViewById(R.id.tv_close);
        tv_high = getViewById(R.id.tv_high);
        tv_low = getViewById(R.id.tv_low);
        tv_time = getViewById(R.id.tv_time);
        mKChartView = getViewById(R.id.kchart_view);
        mMinuteChartView = getViewById(R.id.minuteChartView);
        mRefreshLayout = getViewById(R.id.rl_normalview_refresh);
        lv_all_goods = getViewById(R.id.lv_all_goods);
        ll_group = getViewById(R.id.ll_group);
        tv_week1 = getViewById(R.id.tv_week1);
        tv_week2 = getViewById(R.id.tv_week2);
        tv_week3 = getViewById(R.id.tv_week3);
        tv_week4 = getViewById(R.id.tv_week4);
        tv_date1 = getViewById(R.id.tv_date1);
        tv_date2 = getViewById(R.id.tv_date2);
        tv_date3 = getViewById(R.id.tv_date3);
        tv_date4 = getViewById(R.id.tv_date4);
        mRelativeLayout1 = getViewById(R.id.mRelativeLayout1);
        mRelativeLayout2 = getViewById(R.id.mRelativeLayout2);
        mRelativeLayout3 = getViewById(R.id.mRelativeLayout3);
        mRelativeLayout4 = getViewById(R.id.mRelativeLayout4);
        lv_all_goods.setFocusable(false);

        ll_group.setVisibility(View.GONE);

        mRefreshLayout.setDelegate(this);
        // Pull-down refresh is switched off here, so paging runs through the load-more callback.
        mRefreshLayout.setPullDownRefreshEnable(false);

        // db must be assigned before setData runs, because setData reads the price table from it.
        db = BaseApp.getInstance().getDb();

        // goodsAdapter is still null on this call, so setData skips the list rebind and only fills
        // the quote panel.
        setData();

        goodsAdapter = new LVGlobalGoodsAdapter(getActivity(), homeGoodsList);
        lv_all_goods.setAdapter(goodsAdapter);

    }

    @Override
    protected void setListener() {
        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        tv_time3.setOnClickListener(this);
        tv_time4.setOnClickListener(this);
        tv_time5.setOnClickListener(this);
        tv_time6.setOnClickListener(this);
        tv_sort1.setOnClickListener(this);
        tv_sort2.setOnClickListener(this);
        tv_sort3.setOnClickListener(this);
        mRelativeLayout1.setOnClickListener(this);
        mRelativeLayout2.setOnClickListener(this);
        mRelativeLayout3.setOnClickListener(this);
        mRelativeLayout4.setOnClickListener(this);

        // Default selections are the tv_time3 interval tab, matching tag "15", and the goods tab,
        // matching type_listView 0.
        tv_time3.setSelected(true);
        tv_sort1.setSelected(true);

        mAdapter = new KChartAdapter();
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(2);
        mKChartView.setGridColumns(4);
        mKChartView.setScaleEnable(true);
        // First chart request with interval "15". The 1 passed here matches the only case that
        // onSuccess handles.
        BaseApi.kliner(1, catalogCode, "15", this);

        // Loads goods page 1 into homeGoodsList. The callback writes straight to goodsAdapter,
        // which initView has already created.
        loadNewData();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Makes the first visit to the calendar tab fetch from the server. Later visits reuse the
        // parsed day lists.
        isFirstLoading = true;

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

    }

    @Override
    protected void onUserVisible() {

    }


    private BaseDB db;

    /**
     * Fills the quote panel from the stored price row whose code equals catalogCode. Rows with
     * other codes are skipped, and with no match the panel keeps its text. Each call also advances
     * refreshCount.
     */
    public void setData() {
        List<ExchangeRatePrice> priceList = db.selectPriceList();
        DecimalFormat fnum1 = null;
        for (int j = 0; j < priceList.size(); j++) {
            ExchangeRatePrice price = priceList.get(j);
            // price.getCode() is dereferenced, so each stored row needs a non-null code. A null
            // catalogCode simply matches nothing.
            if (price.getCode().equals(catalogCode)) {
                fnum1 = new DecimalFormat("##0.00");
                String close = fnum1.format(price.getClose());
                String nowPrice = fnum1.format(price.getPrice());

                // Compares the two-decimal strings, not the raw doubles. A price of 1.234 against
                // a close of 1.231 formats as 1.23 both times, so no arrow is shown. The equal
                // branch sets no text color, so the earlier color stays.
                if (Double.parseDouble(nowPrice) > Double.parseDouble(close)) {
                    tv_price1.setText(nowPrice + "↑");
                    tv_price1.setTextColor(getResources().getColor(R.color.up));
                } else if (Double.parseDouble(nowPrice) < Double.parseDouble(close)) {
                    tv_price1.setText(nowPrice + "↓");
                    tv_price1.setTextColor(getResources().getColor(R.color.down));
                } else {
                    tv_price1.setText(nowPrice);
                }
                tv_open.setText(fnum1.format(price.getOpen()));
                tv_close.setText(close);
                tv_high.setText(fnum1.format(price.getHigh()));
                tv_low.setText(fnum1.format(price.getLow()));
                tv_time.setText(XMGTools.timeAll(price.getUpdateTime()));
            }
        }

        // refreshCount counts calls from 0 to 10. Ten calls only rebind the goods list, and the
        // eleventh re-requests the chart for the current tag and resets the count. So the chart
        // reloads once every 11 calls.
        if (refreshCount != 10) {
            refreshCount++;
            if (goodsAdapter != null && homeGoodsList != null) {
                goodsAdapter.setData(homeGoodsList);
            }
        } else {
            BaseApi.kliner(1, catalogCode, tag, this);
            refreshCount = 0;
        }
    }

    private int refreshCount;

    /**
     * Handles thirteen clickable views: six interval tabs reload the chart, three sort tabs swap
     * the list, and four day cells pick a calendar day.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time1:
                tv_time1.setSelected(true);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);
                // Each interval case clears the other five tabs, requests the chart and stores the
                // interval in tag. onSuccess reads tag to choose the chart type.
                BaseApi.kliner(1, catalogCode, "1", this);
                tag = "1";
                break;
            case R.id.tv_time2:
                tv_time1.setSelected(false);
                tv_time2.setSelected(true);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);
                BaseApi.kliner(1, catalogCode, "5", this);
                tag = "5";
                break;
            case R.id.tv_time3:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(true);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);
                BaseApi.kliner(1, catalogCode, "15", this);
                tag = "15";
                break;
            case R.id.tv_time4:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(true);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);
                BaseApi.kliner(1, catalogCode, "30", this);
                tag = "30";
                break;
            case R.id.tv_time5:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(true);
                tv_time6.setSelected(false);
                BaseApi.kliner(1, catalogCode, "1h", this);
                tag = "1h";
                break;
            case R.id.tv_time6:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(true);
                BaseApi.kliner(1, catalogCode, "1d", this);
                tag = "1d";
                break;
            case R.id.tv_sort1:
                // Tapping the tab that is already active does nothing. Otherwise the current type
                // is saved in last_listView_type so that a failed load can restore it.
                if (type_listView != 0) {
                    last_listView_type = type_listView;
                    type_listView = 0;
                    setViewByListType(0);
                    getDataByTypeOfListView();
                }
                break;
            case R.id.tv_sort2:
                if (type_listView != 1) {
                    last_listView_type = type_listView;
                    type_listView = 1;
                    setViewByListType(1);
                    getDataByTypeOfListView();
                }
                break;
            case R.id.tv_sort3:
                if (type_listView != 2) {
                    last_listView_type = type_listView;
                    type_listView = 2;
                    setViewByListType(2);
                    getDataByTypeOfListView();
                }
                break;
            case R.id.mRelativeLayout1:
                setChildViewByClick(1);
                break;
            case R.id.mRelativeLayout2:
                setChildViewByClick(2);
                break;
            case R.id.mRelativeLayout3:
                setChildViewByClick(3);
                break;
            case R.id.mRelativeLayout4:
                setChildViewByClick(4);
                break;
            default:
                break;
        }
    }

    /**
     * Only redraws the tab highlight and the date strip; it fetches nothing. Type 2 is the only
     * one that shows ll_group, and an unknown type leaves all three tabs unselected.
     */
    private void setViewByListType(int type) {
        tv_sort1.setSelected(false);
        tv_sort2.setSelected(false);
        tv_sort3.setSelected(false);
        switch (type) {
            case 0:
                ll_group.setVisibility(View.GONE);
                tv_sort1.setSelected(true);
                break;
            case 1:
                ll_group.setVisibility(View.GONE);
                tv_sort2.setSelected(true);
                break;
            case 2:
                ll_group.setVisibility(View.VISIBLE);
                tv_sort3.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches for type_listView, so callers must set that field first. The goods fetch, the
     * exclusive fetch and the first calendar fetch each restore last_listView_type on error.
     */
    private void getDataByTypeOfListView() {
        switch (type_listView) {
            case 0:
                getGoodsListData();
                break;
            case 1:
                getOnlyYouToldData();
                break;
            case 2:
                ll_group.setVisibility(View.VISIBLE);
                getWealthCalendarData();
                break;
            default:
                break;
        }
    }


    /**
     * A null list becomes an empty one, so the adapter always gets a list. The calendar adapter is
     * built once and then refilled, but it is set on lv_all_goods every time because the other
     * tabs put their own adapters there.
     */
    private void calendarListView(List<WealthCalendarBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (mLVWealthCalendarAdapter == null) {
            mLVWealthCalendarAdapter = new LVWealthCalendarAdapter(getActivity(), list);
        } else {
            mLVWealthCalendarAdapter.setData(list);
        }
        lv_all_goods.setAdapter(mLVWealthCalendarAdapter);
        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
    }

    /**
     * Expects date0..date3 and week0..week3 as labels, with each dateN value reused as a key whose
     * string holds that day's rows. For example, if date0 is "D", the first day comes from
     * jsonObject.getString("D"). Any missing key or unparsable list lands in the catch, which
     * restores the previous tab.
     */
    private void setWealthCalendarView(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            //日期
            String date0 = jsonObject.getString("date0");
            String week0 = jsonObject.getString("week0");
            String date1 = jsonObject.getString("date1");
            String week1 = jsonObject.getString("week1");
            String date2 = jsonObject.getString("date2");
            String week2 = jsonObject.getString("week2");
            String date3 = jsonObject.getString("date3");
            String week3 = jsonObject.getString("week3");
            tv_date1.setText(date0);
            tv_week1.setText(week0);
            tv_date2.setText(date1);
            tv_week2.setText(week1);
            tv_date3.setText(date2);
            tv_week3.setText(week2);
            tv_date4.setText(date3);
            tv_week4.setText(week3);

            list1 = JsonUtil.toBean(jsonObject.getString(date0),
                    new TypeToken<List<WealthCalendarBean>>() {
                    }.getType());
            list2 = JsonUtil.toBean(jsonObject.getString(date1),
                    new TypeToken<List<WealthCalendarBean>>() {

                    }.getType());
            list3 = JsonUtil.toBean(jsonObject.getString(date2),
                    new TypeToken<List<WealthCalendarBean>>() {

                    }.getType());
            list4 = JsonUtil.toBean(jsonObject.getString(date3),
                    new TypeToken<List<WealthCalendarBean>>() {

                    }.getType());
            // Each day is cut to its first 10 rows, and then day one is highlighted and shown.
            list1 = getPartList(list1);
            list2 = getPartList(list2);
            list3 = getPartList(list3);
            list4 = getPartList(list4);
            setChildViewByClick(1);
        } catch (Exception e) {
            setViewByListType(last_listView_type);
            type_listView = last_listView_type;
            showToast("数据解析失败");
        }
    }

    /**
     * Returns the list itself when it is null or has fewer than 10 rows, so 7 rows stay 7.
     * Otherwise it returns a new list of the first 10, so 25 rows give rows 0 to 9. Exactly 10
     * rows goes to the copy branch.
     */
    private List<WealthCalendarBean> getPartList(List<WealthCalendarBean> list) {
        int maxSize = 10;
        List tempList;
        if (list == null || list.size() < maxSize) {
            tempList = list;
        } else {
            tempList = new ArrayList();
            for (int i = 0; i < maxSize; i++) {
                tempList.add(list.get(i));
            }
        }
        return tempList;
    }


    private boolean isFirstLoading;

    /**
     * Only the first visit requests the four days, passing event tag 4. Later visits show day one
     * again from list1.
     */
    private void getWealthCalendarData() {
        if (isFirstLoading) {
            showLoadingDialog("正在获取数据...");
            BaseApi.getWealthCalendarData(4, new DataListener() {
                @Override
                public void onSuccess(int event_tag, Object data) {
                    dismissLoadingDialog();
                    String json = data.toString();
                    setWealthCalendarView(json);
                    // Cleared once the view has been filled, so the next calendar visit skips the
                    // request and shows list1.
                    isFirstLoading = false;
                }

                @Override
                public void onError(int event_tag, String msg) {
                    dismissLoadingDialog();
                    setViewByListType(last_listView_type);
                    type_listView = last_listView_type;
                    showToast(msg);
                }
            });
        } else {
            setChildViewByClick(1);
        }
    }

    /**
     * The list parameter is used only if goodsAdapter is still null. The adapter is then always
     * refilled from homeGoodsList, and it is set again because the other tabs replace it on
     * lv_all_goods.
     */
    private void GoodsListView(List<GeneralGoodsDetailBean> list) {
        lv_all_goods = getViewById(R.id.lv_all_goods);
        if (goodsAdapter == null) {
            goodsAdapter = new LVGlobalGoodsAdapter(getActivity(), list);
        }
        lv_all_goods.setAdapter(goodsAdapter);
        goodsAdapter.setData(homeGoodsList);

        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
    }


    private ListView lv_all_goods;
    private int type_listView = 0;
    private int last_listView_type = 0;

    private void getGoodsListData() {
        showLoadingDialog("正在加载商品列表...");
        // Only the first page of 20 is requested here. pageno then advances as in loadNewData.
        pageno = 1;
        BaseApi.getGoodsList(1, catalogCode, "1", pageno + "", "20", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                // Replaces homeGoodsList with the returned list object, which loadMoreData later
                // appends to.
                homeGoodsList = (List<GeneralGoodsDetailBean>) data;
                GoodsListView(homeGoodsList);
                pageno++;
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                setViewByListType(last_listView_type);
                type_listView = last_listView_type;
                showToast(msg);
            }
        });

    }

    /**
     * Builds a fresh adapter on each load and keeps no reference to it, so every return to this
     * tab goes through getOnlyYouToldData again.
     */
    private void dujiaListView(List<SecretRecommendBean> list) {
        lv_all_goods = getViewById(R.id.lv_all_goods);
        LVDuJiaTuiJianAdapter adapter = new LVDuJiaTuiJianAdapter(getActivity(), list);
        lv_all_goods.setAdapter(adapter);
        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
    }

    private void getOnlyYouToldData() {
        showLoadingDialog("正在加载独家数据...");
        // The response is handled by the anonymous listener below, not by the fragment's own
        // onSuccess.
        BaseApi.getOnlyYouTold(7, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                List<SecretRecommendBean> list = (List<SecretRecommendBean>) data;
                dujiaListView(list);
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                setViewByListType(last_listView_type);
                type_listView = last_listView_type;
                showToast(msg);
            }
        });
    }

    /**
     * Clears all eight date and weekday highlights, then selects the pair for index 1 to 4 and
     * shows that day's list. Any other index leaves nothing selected and the list unchanged.
     */
    private void setChildViewByClick(int index) {
        tv_date1.setSelected(false);
        tv_week1.setSelected(false);
        tv_date2.setSelected(false);
        tv_week2.setSelected(false);
        tv_date3.setSelected(false);
        tv_week3.setSelected(false);
        tv_date4.setSelected(false);
        tv_week4.setSelected(false);
        switch (index) {
            case 1:
                tv_date1.setSelected(true);
                tv_week1.setSelected(true);
                calendarListView(list1);
                break;
            case 2:
                tv_date2.setSelected(true);
                tv_week2.setSelected(true);
                calendarListView(list2);
                break;
            case 3:
                tv_date3.setSelected(true);
                tv_week3.setSelected(true);
                calendarListView(list3);
                break;
            case 4:
                tv_date4.setSelected(true);
                tv_week4.setSelected(true);
                calendarListView(list4);
                break;
            default:
                break;
        }
    }

    private String catalogCode;

    /**
     * Must be called before the view is set up, because setData and setListener read catalogCode
     * for the quote, chart and goods requests.
     */
    public void setIndexData(String catalogCode) {
        this.catalogCode = catalogCode;
    }


    /**
     * Only the goods tab reloads. The other tabs end the refresh at once, so the layout does not
     * stay in its refreshing state.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (type_listView == 0) {
            loadNewData();
        } else {
            mRefreshLayout.endRefreshing();
        }

    }

    /**
     * More is offered only while every page loaded so far came back full (20 items). Returning
     * false tells the layout not to enter the loading-more state.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (type_listView == 0) {
            // With pageno 3 after two full pages, 40 goods meet the 40 needed and page 3 loads. If
            // page 2 held only 15, the 35 goods fall short and the toast shows. pageno 1 means
            // nothing has loaded yet.
            if (pageno > 1 && homeGoodsList.size() >= (pageno - 1) * 20) {
                loadMoreData();
                return true;
            } else {
                ToastUtil.shortToast("暂无更多数据");
                return false;
            }
        } else {
            // The other tabs have no paging, so the loading-more state is ended here.
            mRefreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Reloads from page 1 and replaces homeGoodsList, after which pageno becomes 2. It writes to
     * goodsAdapter directly, so it needs the adapter created in initView.
     */
    private void loadNewData() {
        pageno = 1;
        BaseApi.getGoodsList(1, catalogCode, "1", pageno + "", "20", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                mRefreshLayout.endRefreshing();
                homeGoodsList = (List<GeneralGoodsDetailBean>) data;
                goodsAdapter.setData(homeGoodsList);
                pageno++;
                CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
            }

            @Override
            public void onError(int event_tag, String msg) {
                mRefreshLayout.endRefreshing();
                // The goods shown stay, so pageno goes back to the page after the last they hold.
                pageno = (homeGoodsList.size() + 19) / 20 + 1;
                setViewByListType(last_listView_type);
                type_listView = last_listView_type;
                L.e("请求失败：" + msg);
                showToast(msg);
            }
        });
    }


    /**
     * Requests page pageno and appends it to homeGoodsList. pageno advances only on success, so
     * after a failure the same page is requested next time.
     */
    private void loadMoreData() {
        BaseApi.getGoodsList(1, catalogCode, "1", pageno + "", "20", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                mRefreshLayout.endLoadingMore();
                List<GeneralGoodsDetailBean> list = (List<GeneralGoodsDetailBean>) data;
                homeGoodsList.addAll(list);
                goodsAdapter.setData(homeGoodsList);
                pageno++;
                CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
            }

            @Override
            public void onError(int event_tag, String msg) {
                mRefreshLayout.endLoadingMore();
                L.e("请求失败：" + msg);
                showToast(msg);
            }
        });
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        switch (event_tag) {
            case 1:
                // Event tag 1 carries the chart rows as ExchangeRatePrice objects.
                List<ExchangeRatePrice> priceList = (List<ExchangeRatePrice>) data;
                // Minute line for interval "1". The first response row gives the end time and the
                // row at index 99 gives the start, and that row's close also becomes the chart's
                // starting value. With fewer than 100 rows, startTime stays null and setValueStart
                // is not called.
                if (tag.equals("1")) { // 分时线
                    try {
                        List<MinuteLineEntity> timeList = new ArrayList<>();
                        Date startTime = null;
                        Date endTime = null;
                        for (int i = 0; i < priceList.size(); i++) {
                            ExchangeRatePrice price = priceList.get(i);
                            if (i == 0) {
                                endTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                            } else if (i == 99) {
                                startTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                                mMinuteChartView.setValueStart(price.getClose());
                            }
                            MinuteLineEntity entity = new MinuteLineEntity();
                            entity.time = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                            entity.price = price.getClose();
                            timeList.add(entity);
                        }
                        // Reversing runs the points from the start row to the end row, so
                        // timeList.get(0) is the last response row and its close is passed as the
                        // final argument.
                        Collections.reverse(timeList);

                        if (!timeList.isEmpty()) {
                            mMinuteChartView.initData(timeList, startTime, endTime, null, null, timeList.get(0).price);
                        }
                    } catch (ParseException e) {
                        // A time that fails to parse stops the data setup, but the minute view is
                        // still shown below.
                        e.printStackTrace();
                    }
                    mKChartView.setVisibility(View.GONE);
                    mMinuteChartView.setVisibility(View.VISIBLE);
                } else { // k线
                    // K lines for every other interval. kLineData.add(i, entity) appends, since i
                    // always equals the current list size.
                    List<KLineEntity> kLineData = new ArrayList<>();
                    for (int i = 0; i < priceList.size(); i++) {
                        ExchangeRatePrice price = priceList.get(i);
                        KLineEntity entity = new KLineEntity();
                        entity.Open = price.getOpen();
                        entity.Close = price.getClose();
                        entity.High = price.getHigh();
                        entity.Low = price.getLow();
                        entity.Date = XMGTools.timeMinute(price.getAddTime());
                        kLineData.add(i, entity);
                    }

                    // Reversed into the same order as the minute branch, last response row first,
                    // before being appended to the adapter and passed to DataHelper.calculate.
                    Collections.reverse(kLineData);
                    //after requesting succeed,add all data to the adapter
                    mAdapter.addFooterData(kLineData);
                    mKChartView.startAnimation();
                    mKChartView.refreshEnd();

                    DataHelper.calculate(kLineData);

                    mKChartView.setVisibility(View.VISIBLE);
                    mMinuteChartView.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Chart request failures are ignored here, so the current chart stays as it is.
     */
    @Override
    public void onError(int event_tag, String msg) {

    }
}
