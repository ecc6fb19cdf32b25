/*
 * Runs the detail screen for one catalog code, set through setIndexData. A header shows the latest
 * price from the local database, a chart shows either a minute line or candlesticks, and a list
 * below switches among three modes: paged goods, exclusive picks, and a four-day wealth calendar.
 * Chart requests go through BaseApi.kliner with this fragment as listener, so the fragment's own
 * onSuccess, keyed by event tag 1, draws them; the field tag decides which chart is built. Each
 * list loader has its own anonymous listener, and on failure it restores the previous mode from
 * last_listView_type.
 */
package pelvovex.com.app.ui.home;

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

import pelvovex.com.app.R;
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

public class FragmentAllGoodsList extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener,DataListener{

    /**
     * Six chart-period buttons; onClick selects exactly one and requests the K-line for that
     * period.
     */
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;
    private TextView tv_time5;
    private TextView tv_time6;

    /**
     * Mode tabs for the list below the chart: goods (0), exclusive picks (1), wealth calendar (2).
     */
    private TextView tv_sort1;
    private TextView tv_sort2;
    private TextView tv_sort3;


    private BGARefreshLayout mRefreshLayout;

    /**
     * Set in processLogic and cleared after the first calendar response; only
     * getWealthCalendarData reads it, to decide whether to fetch.
     */
    private boolean isFirstLoading;

    private LVWealthCalendarAdapter mLVWealthCalendarAdapter;

    //获取到的四组数据
    private List<WealthCalendarBean> list1,list2,list3,list4;

    /**
     * One ListView is reused by all three modes, each loader swapping in its own adapter.
     */
    private ListView lv_all_goods;
    /**
     * Sent with every goods and K-line request and matched against price rows in setData; null
     * until setIndexData is called.
     */
    private String catalogCode;

    private LVGlobalGoodsAdapter goodsAdapter;
    private BaseDB db;
    private TextView tv_price1;
    private TextView tv_open;
    private TextView tv_close;
    private TextView tv_high;
    private TextView tv_low;
    private TextView tv_time;

    /**
     * Strip of four day buttons shown only in calendar mode.
     */
    private LinearLayout ll_group;

    private TextView tv_week1;
    private TextView tv_week2;
    private TextView tv_week3;
    private TextView tv_week4;
    private TextView tv_date1;
    private TextView tv_date2;
    private TextView tv_date3;
    private TextView tv_date4;

    /**
     * Tappable day cells; each shows one of list1..list4.
     */
    private RelativeLayout mRelativeLayout1;
    private RelativeLayout mRelativeLayout2;
    private RelativeLayout mRelativeLayout3;
    private RelativeLayout mRelativeLayout4;

    /**
     * Period code of the last K-line request, one of "1", "5", "15", "30", "1h", "1d"; onSuccess
     * draws a minute chart only for "1". It starts at "15" to match the first request in
     * setListener and the preselected tv_time3.
     */
    private String tag = "15";
    private String sorts = "-sellPrice";


    /**
     * Next goods page to request; it is 1 before the first page arrives and is advanced only after
     * a page has loaded.
     */
    private int pageno = 1;

    /**
     * All goods loaded so far across pages; loadNewData and getGoodsListData replace it,
     * loadMoreData appends to it.
     */
    private List<GeneralGoodsDetailBean> homeGoodsList = new ArrayList<>();
    /**
     * Current list mode: 0 goods, 1 exclusive picks, 2 wealth calendar.
     */
    private int type_listView = 0;
    /**
     * Mode that was active before the last tab switch, restored by every loader's error path so
     * the tabs match what the list still shows.
     */
    private int last_listView_type = 0;

    //k线
    private KChartView mKChartView;
    private KChartAdapter mAdapter;

    private MinuteChartView mMinuteChartView;


    /**
     * Binds every view, disables pull-down refresh, fills the price header once and attaches the
     * goods adapter with the still-empty homeGoodsList. setData runs before goodsAdapter exists,
     * so it takes its counting branch without touching the adapter.
     */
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

        //k线
        mKChartView = getViewById(R.id.kchart_view);

        mMinuteChartView = getViewById( R.id.minuteChartView);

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

        mRelativeLayout1 = getViewById( R.id.mRelativeLayout1);
        mRelativeLayout2 = getViewById(R.id.mRelativeLayout2);
        mRelativeLayout3 = getViewById(R.id.mRelativeLayout3);
        mRelativeLayout4 = getViewById(R.id.mRelativeLayout4);

        // Left unfocusable so the list does not take focus from the rest of the screen.
        lv_all_goods.setFocusable(false);
        ll_group.setVisibility(View.GONE);

        mRefreshLayout.setDelegate(this);
        // Only pull-up loading is enabled; onBGARefreshLayoutBeginRefreshing is therefore reached
        // only if a refresh is started from code.
        mRefreshLayout.setPullDownRefreshEnable(false);
        db = BaseApp.getInstance().getDb();

        setData();
        goodsAdapter = new LVGlobalGoodsAdapter(getActivity(),homeGoodsList);
        lv_all_goods.setAdapter(goodsAdapter);
    }

    /**
     * Wires the click handlers, sets the initial selection (15-minute period, goods mode),
     * configures the K-line chart and starts the first chart request and the first goods page.
     */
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

        tv_time3.setSelected(true);
        tv_sort1.setSelected(true);



        //k线
        mAdapter = new KChartAdapter();
        // The chart adapter must exist before the first kliner response reaches onSuccess, which
        // feeds candles into mAdapter.
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(2);
        mKChartView.setGridColumns(4);
        mKChartView.setScaleEnable(true);

        // Event tag 1 routes the response to this fragment's onSuccess; "15" here agrees with the
        // initial value of tag.
        BaseApi.kliner(1,catalogCode,"15",this);

        loadNewData();

    }

    /**
     * Marks the calendar as not yet fetched and installs the normal refresh header on the layout.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        isFirstLoading=true;
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    @Override
    protected void onUserVisible() {

    }


    /**
     * Counts setData calls since the chart was last re-requested from there; see the comment
     * inside setData.
     */
    private int refreshCount;

    /**
     * Fills the header from the database row whose code equals catalogCode; rows with other codes
     * are skipped, and with no match the header keeps its previous text.
     */
    public void setData() {
        //更新商品价格
        List<ExchangeRatePrice> list_price = db.selectPriceList();
        for (int j = 0; j < list_price.size(); j++) {
            ExchangeRatePrice priceBean = list_price.get(j);
            if (priceBean.getCode().equals(catalogCode)) {
                // Both prices are rounded to two decimals before comparing, so a change below half
                // a cent shows no arrow; for example close 1.234 and price 1.236 both format as
                // "1.24" and go to the no-arrow branch.
                DecimalFormat fnum1 = new DecimalFormat("##0.00");
                String close = fnum1.format(priceBean.getClose());
                String nowPrice =fnum1.format( priceBean.getPrice());

                if (Double.parseDouble(nowPrice) > Double.parseDouble(close)){
                    tv_price1.setText(nowPrice+"↑");
                    tv_price1.setTextColor(getResources().getColor(R.color.up));
                } else if (Double.parseDouble(nowPrice) < Double.parseDouble(close)){
                    tv_price1.setText(nowPrice+"↓");
                    tv_price1.setTextColor(getResources().getColor(R.color.down));
                }else {
                    // The colour is not reset here, so it stays whatever an earlier up or down
                    // call set.
                    tv_price1.setText(nowPrice);
                }

                tv_open.setText(fnum1.format(priceBean.getOpen()));
                tv_close.setText(close);
                tv_high.setText(fnum1.format(priceBean.getHigh()));
                tv_low.setText(fnum1.format(priceBean.getLow()));
                // XMGTools.timeAll turns the row's update time into the displayed timestamp.
                tv_time.setText(XMGTools.timeAll(priceBean.getUpdateTime()));
            }
        }

        // setData is the repeated price refresh. Every eleventh call re-requests the K-line for
        // the current period (refreshCount climbs 1..10, then resets to 0); the other calls only
        // push the goods list back into the adapter.
        if (refreshCount == 10) {
            BaseApi.kliner(1, catalogCode, tag, this);
            refreshCount = 0;
        } else {
            refreshCount++;
            if (goodsAdapter != null && homeGoodsList != null) {
                goodsAdapter.setData(homeGoodsList);
            }
        }
    }

    /**
     * Period buttons update the selection, send a chart request with event tag 1 and record the
     * period in tag. Mode tabs act only when the mode actually changes, saving the old mode first
     * so a failed load can return to it. Day cells only switch which cached calendar list is
     * shown.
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

                // The minute chart is drawn only when tag is "1" at the moment the response is
                // handled in onSuccess.
                BaseApi.kliner(1,catalogCode,"1",this);
                tag = "1";

                break;
            case R.id.tv_time2:
                tv_time1.setSelected(false);
                tv_time2.setSelected(true);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);

                BaseApi.kliner(1,catalogCode,"5",this);
                tag = "5";

                break;
            case R.id.tv_time3:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(true);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);

                BaseApi.kliner(1,catalogCode,"15",this);
                tag = "15";

                break;
            case R.id.tv_time4:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(true);
                tv_time5.setSelected(false);
                tv_time6.setSelected(false);

                BaseApi.kliner(1,catalogCode,"30",this);
                tag = "30";

                break;
            case R.id.tv_time5:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(true);
                tv_time6.setSelected(false);

                BaseApi.kliner(1,catalogCode,"1h",this);
                tag = "1h";

                break;
            case R.id.tv_time6:
                tv_time1.setSelected(false);
                tv_time2.setSelected(false);
                tv_time3.setSelected(false);
                tv_time4.setSelected(false);
                tv_time5.setSelected(false);
                tv_time6.setSelected(true);

                BaseApi.kliner(1,catalogCode,"1d",this);
                tag = "1d";

                break;

            case R.id.tv_sort1:
                // Tapping the tab that is already active neither reloads nor changes
                // last_listView_type.
                if (type_listView != 0){
                    last_listView_type = type_listView;
                    type_listView  = 0;
                    setViewByListType(type_listView);
                    getDataByTypeOfListView();
                }
                break;

            case R.id.tv_sort2:
                if (type_listView != 1){
                    last_listView_type = type_listView;
                    type_listView  = 1;
                    setViewByListType(type_listView);
                    getDataByTypeOfListView();
                }
                break;

            case R.id.tv_sort3:
                if (type_listView != 2){
                    last_listView_type = type_listView;
                    type_listView  = 2;
                    setViewByListType(type_listView);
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
     * Clears all three tab selections, then selects the one for the given mode; the day strip is
     * visible only in mode 2. Any other value leaves every tab unselected and the strip unchanged.
     */
    private void setViewByListType(int type){
        tv_sort1.setSelected(false);
        tv_sort2.setSelected(false);
        tv_sort3.setSelected(false);
        switch (type){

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
        }
    }

    /**
     * Dispatches to the loader for type_listView; each loader either shows its data or reverts to
     * last_listView_type on error.
     */
    private void getDataByTypeOfListView(){
        switch (type_listView){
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
        }
    }

    /**
     * Shows a calendar list, treating null as empty. The adapter is created once and reused, but
     * it is set on the ListView each time because the other modes replace the ListView's adapter.
     */
    private void calendarListView(List<WealthCalendarBean> list) {
        if (list == null){
            list = new ArrayList<>();
        }
        if (mLVWealthCalendarAdapter == null){
            mLVWealthCalendarAdapter = new LVWealthCalendarAdapter(getActivity(),list);
        }else {
            mLVWealthCalendarAdapter.setData(list);
        }

        // Height is recomputed after every adapter change, since the number of rows differs
        // between modes.
        lv_all_goods.setAdapter(mLVWealthCalendarAdapter);

        //按子项重新计算列表高度
        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
    }


    /**
     * The list argument is used only if goodsAdapter has to be created; the rows shown are always
     * those in homeGoodsList.
     */
    private void GoodsListView(List<GeneralGoodsDetailBean> list) {
        lv_all_goods = getViewById(R.id.lv_all_goods);
        if (goodsAdapter == null) {
            goodsAdapter = new LVGlobalGoodsAdapter(getActivity(), list);
        }
        lv_all_goods.setAdapter(goodsAdapter);
        // Reattaching is needed because leaving goods mode replaced the ListView's adapter with
        // another one.
        goodsAdapter.setData(homeGoodsList);
        //按子项重新计算列表高度
        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);

    }



    /**
     * 根据点击  ，获取需要显示的list；并刷新listview
     */
    private void setChildViewByClick(int index){
        // All eight labels are cleared first so only the chosen day stays highlighted; an index
        // outside 1..4 leaves nothing selected and the list unchanged.
        tv_date1.setSelected(false);
        tv_week1.setSelected(false);
        tv_date2.setSelected(false);
        tv_week2.setSelected(false);
        tv_date3.setSelected(false);
        tv_week3.setSelected(false);
        tv_date4.setSelected(false);
        tv_week4.setSelected(false);
        switch (index){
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
        }

    }

    /**
     * Must be called before the views are created: initView's setData and setListener's first
     * requests already read catalogCode.
     */
    public void setIndexData(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    /**
     * Only goods mode has something to refresh; in other modes the refresh ends at once so the
     * header does not stay spinning.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if(type_listView == 0) {
            loadNewData();
        } else{
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Example: the first load of 20 items leaves pageno at 2, and 20 >= (2 - 1) * 20 allows page
     * 2; if that first load returned 15 items the check fails and only the toast appears.
     * Returning true keeps the loading state until loadMoreData's callback ends it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(type_listView == 0){
            // A page holds 20 items, so a page that was not full means there is nothing more to
            // fetch.
            if(pageno > 1 && homeGoodsList.size() >= (pageno - 1) * 20) {
                loadMoreData();
                return true;
            }else {
                ToastUtil.shortToast("暂无更多数据");
            }
        } else{
            mRefreshLayout.endLoadingMore();
        }
        return false;
    }

    /**
     * Reloads from page 1 and replaces the whole list. It also runs at startup from setListener,
     * when both mode fields are 0, so the revert in onError changes nothing there.
     */
    private void loadNewData(){
        pageno = 1;
        BaseApi.getGoodsList(1,catalogCode,"1",pageno+"","20",new DataListener() {

            @Override
            public void onSuccess(int event_tag, Object data) {
                mRefreshLayout.endRefreshing();
                // The page replaces earlier data and pageno moves to 2, so the next load-more asks
                // for the second page.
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
                // Example for the line above: with 35 goods already shown, (35 + 19) / 20 + 1 = 3,
                // so page 3 is asked for next; with none shown it is back to 1.
                setViewByListType(last_listView_type);
                type_listView = last_listView_type;
                L.e("请求失败："+msg);
                showToast(msg);
            }
        });
    }

    /**
     * Requests page pageno and appends it. pageno is advanced only on success, so after a failure
     * the same page is asked for again on the next pull.
     */
    private void loadMoreData(){
        BaseApi.getGoodsList(1,catalogCode,"1",pageno+"","20",new DataListener() {

            @Override
            public void onSuccess(int event_tag, Object data) {
                mRefreshLayout.endLoadingMore();
                List<GeneralGoodsDetailBean> list = (List<GeneralGoodsDetailBean>) data;
                // Appends rather than replaces, so each row stays in page order behind what is
                // already shown.
                homeGoodsList.addAll(list);
                goodsAdapter.setData(homeGoodsList);
                pageno++;
                CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
            }

            @Override
            public void onError(int event_tag, String msg) {
                mRefreshLayout.endLoadingMore();
                L.e("请求失败："+msg);
                showToast(msg);
            }
        });
    }

    /**
     * 设置下回显
     * @param json
     */
    private void setWealthCalendarView(String json) {

        try {
            // The response lists four days: date0..date3 and week0..week3 are the labels, and each
            // date label is also the key of that day's entries. For example, if date0 is "X",
            // list1 is read from the text stored under key "X".
            JSONObject jsonObject = new JSONObject(json);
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

            //解析出来的 list
            list1 = JsonUtil.toBean(jsonObject.getString(date0), new TypeToken<List<WealthCalendarBean>>() {
            }.getType());
            // The remaining days are read the same way, each through its own date label as key.
            list2 = JsonUtil.toBean(jsonObject.getString(date1), new TypeToken<List<WealthCalendarBean>>() {
            }.getType());
            list3 = JsonUtil.toBean(jsonObject.getString(date2), new TypeToken<List<WealthCalendarBean>>() {
            }.getType());
            list4 = JsonUtil.toBean(jsonObject.getString(date3), new TypeToken<List<WealthCalendarBean>>() {
            }.getType());

            //从获取的List中 截取前一部分数据
            list1 = getPartList(list1);
            // Each day is cut to its first ten entries before display.
            list2 = getPartList(list2);
            list3 = getPartList(list3);
            list4 = getPartList(list4);

            //连接对应的view
            setChildViewByClick(1);
        } catch (Exception e) {
            // Any missing key or unparseable list lands here; the mode goes back to the previous
            // tab, while any day labels already set keep their new text.
            setViewByListType(last_listView_type);
            type_listView = last_listView_type;
            showToast("数据解析失败");
        }

    }

    /**
     * 从 数据列表中 截取长度为10的一部分
     * @param list
     * @return
     */
    private List<WealthCalendarBean> getPartList(List<WealthCalendarBean> list){
        // Lists that are null or shorter than ten are returned as the same object; longer ones are
        // copied into a new list of their first ten. For example, 25 entries give entries 0..9,
        // and exactly 10 give a copy of all ten.
        int  maxSize = 10;
        List<WealthCalendarBean> tempList;
        if (list == null || list.size() < maxSize){
            tempList = list;
        }else {
            tempList = new ArrayList<WealthCalendarBean >();
            for (int i = 0 ; i < maxSize; i++){
                tempList.add(list.get(i));
            }
        }
        return tempList;
    }

    /**
     * Fetches the calendar with event tag 4 only on the first visit. Later visits reuse
     * list1..list4 and show the first day without any request.
     */
    private void getWealthCalendarData(){

        if(isFirstLoading) {
            showLoadingDialog("正在获取数据...");
            BaseApi.getWealthCalendarData(4, new DataListener() {
                @Override
                public void onSuccess(int event_tag, Object data) {
                    dismissLoadingDialog();
                    String json = data.toString();
                    setWealthCalendarView(json);
                    // Cleared after setWealthCalendarView returns, whether or not its parse
                    // succeeded, so later visits show whatever list1..list4 then hold, empty if
                    // they stayed null.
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
        } else{
            // Always resets to the first day, even if another day was selected before leaving
            // calendar mode.
            setChildViewByClick(1);
        }
    }


    /**
     * Goods-mode entry point: like loadNewData it restarts from page 1, but it shows a dialog and
     * reattaches the goods adapter, which another mode replaced.
     */
    private void getGoodsListData(){
        showLoadingDialog("正在加载商品列表...");
        pageno =1;
        BaseApi.getGoodsList(1,catalogCode,"1",pageno+"","20",new DataListener() {

            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                homeGoodsList = (List<GeneralGoodsDetailBean>) data;
                // The new page replaces homeGoodsList before GoodsListView hands it to the
                // adapter, and pageno then moves to 2.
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
     * A new adapter is built on every load; nothing in the fragment keeps it.
     */
    private void dujiaListView(List<SecretRecommendBean> list){
        lv_all_goods = getViewById(R.id.lv_all_goods);
        LVDuJiaTuiJianAdapter adapter = new LVDuJiaTuiJianAdapter(getActivity(),list);
        lv_all_goods.setAdapter(adapter);
        //按子项重新计算列表高度
        CommonUtil.setListViewHeightBasedOnChildren(lv_all_goods);
    }

    /**
     * Loads the exclusive picks with event tag 7; a failure reverts to the previous mode.
     */
    private void getOnlyYouToldData(){
        showLoadingDialog("正在加载独家数据...");
        BaseApi.getOnlyYouTold(7,new DataListener() {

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


    //k线；分时线
    @Override
    public void onSuccess(int event_tag, Object data) {
        // Only event tag 1, the chart request, is handled; other tags are ignored.
        switch (event_tag) {
            case 1:
                List<ExchangeRatePrice> list = (List<ExchangeRatePrice>) data;
                // Minute mode: the response is newest first, so index 0 gives the end time and
                // index 99 gives the start time and start value. With fewer than 100 rows
                // startTime stays null and setValueStart is not called.
                if (tag.equals("1")) {
                    Date startTime = null;
                    Date endTime = null;
                    try {
                        List<MinuteLineEntity> timeList = new ArrayList<MinuteLineEntity>();
                        for (int i = 0; i < list.size();i++) {
                            ExchangeRatePrice exrp = list.get(i);
                            MinuteLineEntity mle;
                            if (i == 0) {
                                endTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(exrp.getAddTime()));
                            }else if (i == 99) {
                                startTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(exrp.getAddTime()));
                                mMinuteChartView.setValueStart(exrp.getClose());
                            }
                            mle = new MinuteLineEntity();
                            // Each time goes through XMGTools.timeMinute and is then parsed back
                            // with the chart library's short time format.
                            mle.time = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(exrp.getAddTime()));
                            mle.price = exrp.getClose();
                            timeList.add(mle);
                        }
                        // Reversing puts the points oldest first, which is also why
                        // timeList.get(0) is the oldest close.
                        Collections.reverse(timeList);
                        // Reversed, timeList runs oldest to newest. The last argument is the oldest
                        // close; an empty response leaves the chart as it was.
                        if (!timeList.isEmpty()) {
                            mMinuteChartView.initData( timeList, startTime, endTime, null, null, timeList.get(0).price);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The views are switched even after a ParseException, so the minute chart is
                    // shown with whatever data it held before.
                    mKChartView.setVisibility(View.GONE);
                    mMinuteChartView.setVisibility(View.VISIBLE);

                }else {
                    // Candle mode: each row gives open, close, high, low and a minute-level date
                    // label; add(i, kle) at index i simply appends.
                    List<KLineEntity> kLineData = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ExchangeRatePrice exrp = list.get(i);
                        KLineEntity kle = new KLineEntity();
                        kle.Open = exrp.getOpen();
                        kle.Close = exrp.getClose();
                        kle.High = exrp.getHigh();
                        kle.Low = exrp.getLow();
                        kle.Date = XMGTools.timeMinute(exrp.getAddTime());
                        kLineData.add(i,kle);
                    }
                    // Rows arrive newest first, so reversing puts the candles in time order before
                    // they go to the chart adapter.
                    Collections.reverse(kLineData);
                    mAdapter.addFooterData(kLineData);
                    mKChartView.startAnimation();
                    mKChartView.refreshEnd();
                    // Runs on kLineData after it has been handed to mAdapter and the chart has
                    // been refreshed.
                    DataHelper.calculate(kLineData);
                    mKChartView.setVisibility(View.VISIBLE);
                    mMinuteChartView.setVisibility(View.GONE);

                }
                break;
        }

    }

    /**
     * A failed chart request is ignored, leaving the charts and tag as they were.
     */
    @Override
    public void onError(int event_tag, String msg) {

    }
}
