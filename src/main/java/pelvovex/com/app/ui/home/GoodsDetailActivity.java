/*
 * Shows one goods item: its name, catalog, price, stock, an image carousel with page dots and a
 * web page of detail images, plus quantity, favourite, cart, customer-order and chart actions. The
 * goods bean comes either serialized in the launching intent or, given only an "id" extra, from a
 * server request, and getDataToViews then fills every view from that shared bean field. The
 * favourite, cart and customer-order actions first pass isAlreadyLogin, which rereads the stored
 * access token those requests send. The activity registers with EventBus when its views are built
 * and unregisters in onDestroy, and each posted price event re-renders the price.
 */
package pelvovex.com.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.adapter.MyViewPagerAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailImageBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.utils.helper.HttpHelper;
import pelvovex.com.jsyg.view.CustomKlinView.BaseBottomView;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    /**
     * The goods shown. It stays null until the intent supplies it or getGoodsInfoById fills it, so
     * code that may run before then, like the price event handler, must check it.
     */
    private GeneralGoodsDetailBean bean;
    private TextView tv_goodsName, tv_country, tv_price, tv_price_dz, tv_kucun, tv_addcar, tv_customer, tv_amount_value,tv_kline;
    private Button btn_amount_down, btn_amount_up;
    /**
     * The quantity sent with the add-to-cart request; onClick keeps it at 1 or more, and it has no
     * upper bound.
     */
    private int amountValue = 1;
    /**
     * Read from stored config in processLogic and reread by isAlreadyLogin, so a token saved by a
     * fresh login is picked up before the next request.
     */
    private String access_token;
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private List<ImageView> ivPointArray;
    private ViewGroup mViewGroup;
    private CheckBox iv_collection;
    private ImageView iv_back, iv_kefu;
    private List<ImageView> imageViews;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_detail);
        setWindowStyle();
        mWebView = getViewById(R.id.mWebView);
        tv_goodsName = getViewById(R.id.tv_goodsName);
        tv_country = getViewById(R.id.tv_country);
        tv_price = getViewById(R.id.tv_price);
        tv_price_dz = getViewById(R.id.tv_price_dz);
        tv_kucun = getViewById(R.id.tv_kucun);
        tv_customer = getViewById(R.id.tv_customer);
        tv_addcar = getViewById(R.id.tv_addcar);
        btn_amount_down = getViewById(R.id.btn_amount_down);
        tv_amount_value = getViewById(R.id.tv_amount_value);
        btn_amount_up = getViewById(R.id.btn_amount_up);
        mToolbar = getViewById(R.id.mToolbar);
        mViewGroup = getViewById(R.id.mViewGroup);
        mViewPager = getViewById(R.id.mViewPager);
        iv_collection = getViewById(R.id.iv_collection);
        tv_kline=getViewById(R.id.tv_kline);
        iv_back = getViewById(R.id.iv_back);
        iv_kefu = getViewById(R.id.iv_kefu);
        // This registration pairs with the unregister in onDestroy; without it onEventMainThread
        // would never receive price events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        iv_collection.setOnClickListener(this);
        tv_addcar.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        btn_amount_down.setOnClickListener(this);
        btn_amount_up.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        tv_kline.setOnClickListener(this);
        iv_kefu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // An empty default means no saved login. The favourite-status query that follows a fetch
        // sends whatever value is read here.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initDataByIntent();
    }

    /**
     * Chooses the data source: a serialized bean in the intent is shown directly, otherwise the
     * "id" extra is fetched from the server. Only the fetch path also queries the favourite
     * status.
     */
    private void initDataByIntent() {
        String id = getIntent().getStringExtra("id");
        bean = (GeneralGoodsDetailBean) getIntent().getSerializableExtra("GeneralGoodsDetailBean");
        if (bean == null) {
            getGoodsInfoById(id);
        } else {
            getDataToViews();
        }
    }

    private void getGoodsInfoById(String id) {
        showLoadingDialog("正在加载...");
        // The loading dialog shown above is dismissed in both callbacks; the first argument is the
        // event tag handed back to the listener.
        BaseApi.getGeneralGoodsDetail(1, "" + id, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                // The response is a list, and only its first element is used as the goods. The
                // favourite status is then queried before the views are filled.
                List<GeneralGoodsDetailBean> list = (List<GeneralGoodsDetailBean>) data;
                bean = list.get(0);
                getCollectionStatus();
                getDataToViews();
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e(msg);
                showToast("加载失败");
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Requires bean to be set. It hides and fills views by the goods' sign, ordered price and
     * stock, then builds the web page, carousel and dots; initViewGroup reads imageViews, so
     * initViewPager must run before it.
     */
    private void getDataToViews() {
        setPriceData();
        tv_goodsName.setText(bean.getName());
        // Sign 2 hides the ordered-price line; for any other sign it stays visible unless the
        // ordered price below is zero.
        if (bean.getSign() == 2) {
            tv_price_dz.setVisibility(View.GONE);
        }else {
            tv_country.setText(bean.getCatalogName());
        }
        // A zero ordered price hides both the ordered-price line and the chart entry.
        if (bean.getPriceDg() == 0F) {
            tv_price_dz.setVisibility(View.GONE);
            tv_kline.setVisibility(View.GONE);
        } else {
            tv_price_dz.setText("定购    ￥" + bean.getPriceDg());
        }
        // Stock bands: above 20 reads as plenty, 1 to 20 as in stock, and 0 or less as out of
        // stock. For example, a stock of 20 shows the in-stock text.
        if(bean.getStock()>20){
            tv_kucun.setText("库存：充足");
        }else if(bean.getStock()>0){
            tv_kucun.setText("库存：有货");
        }else{
            tv_kucun.setText("库存：缺货");
        }
        // Exactly one of the two order actions stays visible. Sign 1 keeps the customer-order
        // entry and hides add-to-cart, and every other sign does the reverse.
        if (bean.getSign() != 1) {
            tv_customer.setVisibility(View.GONE);
        } else {
            tv_addcar.setVisibility(View.GONE);
        }
        // This runs after the sign branch, so the catalog name is shown for every sign, including
        // 2.
        tv_country.setText(bean.getCatalogName());
        initWebView();
        initViewPager();
        initViewGroup();
    }

    /**
     * Builds one full-size ImageView per goods image and hands them to the pager adapter, then
     * starts loading each URL into its view. imageViews is kept so initViewGroup can make one dot
     * per image.
     */
    private void initViewPager() {
        imageViews = new ArrayList<>();
        List<GeneralGoodsDetailImageBean> images = bean.getGoodsImgList();
        final int size = images.size();
        for (int i = 0; i < size; i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(mImageView);
        }
        MyViewPagerAdapter mPagerAdapter = new MyViewPagerAdapter(imageViews);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is wrapped by the image count. With 3 images, a selected position
                // of 4 becomes page 1 and dot 1.
                final int pos = position % size;
                mViewPager.setCurrentItem(pos);
                setPointImage(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        for (int i = 0; i < images.size(); i++) {
            HttpHelper.loadImageView(images.get(i).getImgUrl(), imageViews.get(i));
        }
    }

    /**
     * Clears any dots left from an earlier call and re-finds the container. It then adds one dot
     * per image, with the first marked selected to match the pager's starting page.
     */
    private void initViewGroup() {
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
            mViewGroup = null;
        }
        mViewGroup = findViewById(R.id.mViewGroup);
        List<ImageView> ivPointArrayTemp = new ArrayList<>();
        int size = imageViews.size();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(16, 16, 16, 16);
        for (int i = 0; i < size; i++) {
            //创建小圆点
            ImageView iv_point = new ImageView(this);
            iv_point.setLayoutParams(params);
            // This call replaces the fixed 16-by-16 params, so each dot wraps its image with a
            // 16-pixel margin on every side.
            iv_point.setLayoutParams(lp);
            //添加到集合中
            ivPointArrayTemp.add(iv_point);
            //设置默认图片
            if (i == 0) {
                iv_point.setBackgroundResource(R.mipmap.ic_point_selected);
            } else {
                iv_point.setBackgroundResource(R.mipmap.ic_point_normal);
            }
            //添加到容器中
            mViewGroup.addView(ivPointArrayTemp.get(i));
        }
        // Assigned only after every dot is added, so setPointImage sees the complete list.
        ivPointArray = ivPointArrayTemp;
    }

    /**
     * Marks the dot at index modulo the dot count as selected and every other dot as normal. An
     * empty dot list is left untouched.
     */
    private void setPointImage(int index) {
        if (ivPointArray.size() == 0) {
            return;
        }
        int page = index % ivPointArray.size();
        for (int i = 0; i < ivPointArray.size(); i++) {
            if (i == page) {
                ivPointArray.get(i).setBackgroundResource(R.mipmap.ic_point_selected);
            } else {
                ivPointArray.get(i).setBackgroundResource(R.mipmap.ic_point_normal);
            }
        }
    }

    /**
     * Loads the goods' detail-image URL into the WebView in a single-column, fit-to-screen layout.
     */
    private void initWebView() {
        String url = bean.getDetailImgUrl();
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load links tapped inside the page,
                // instead of handing them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load, when the img elements exist in the document.
                imgReset();
            }
        });
    }

    /**
     * Injects a script that caps every img at the page width, so wide detail images don't force
     * sideways scrolling.
     */
    private void imgReset() {
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; " +
                "  }" +
                "})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_amount_down:
                // Decrement, then clamp. At 1, a press gives 0, which is reset to 1, so the
                // quantity never drops below 1.
                amountValue--;
                if (amountValue <= 1) {
                    amountValue = 1;
                    tv_amount_value.setText("1");
                } else {
                    tv_amount_value.setText("" + amountValue);
                }
                break;
            case R.id.btn_amount_up:
                amountValue++;
                tv_amount_value.setText("" + amountValue);
                break;
            case R.id.iv_back:
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if a main screen is already in the task, the activities above
                // it, including this one, are finished and it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.iv_kefu:
                intent = new Intent(this, KeFuUserActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_collection:
                // By the time this listener runs, the CheckBox has already toggled, so
                // doCollection reads the new state.
                if (isAlreadyLogin()) {
                    doCollection();
                }
                break;
            case R.id.tv_addcar:
                if (isAlreadyLogin()) {
                    doAddCarRequest();
                }
                break;
            case R.id.tv_customer:
                if (isAlreadyLogin()) {
                    intent = new Intent(this, CustomerGoodsActivity.class);
                    intent.putExtra("goodsBean",bean);
                    startActivity(intent);
                }
                break;
            case R.id.tv_kline:
                // Opens the bottom chart view for the goods' catalog code, which the user can
                // cancel.
                BaseBottomView bottomView = new BaseBottomView(this, bean.getCatalogCode());
                bottomView.setCancelable(true);
                bottomView.show();
                break;
        }
    }

    /**
     * Sends an add or a remove according to the box's new state. Each failure callback sets the
     * box back so it matches the server.
     */
    private void doCollection() {
        if (iv_collection.isChecked()) {
            addCollectionRequest();
        } else {
            cancelCollectionRequest();
        }
    }

    private void doAddCarRequest() {
        showLoadingDialog("添加购物车...");
        // The quantity goes as a string, and event tag 7 identifies this request to the listener.
        BaseApi.AddCar(7, "" + amountValue, access_token, bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                ToastUtil.shortToast("加入购物车成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e(msg);
                ToastUtil.shortToast("加入购物车失败");
            }
        });
    }

    /**
     * Asks whether the goods are already a favourite and sets the box to match, so a later tap
     * toggles from the server's state.
     */
    private void getCollectionStatus() {
        showLoadingDialog("正在加载...");
        BaseApi.getProductFavouriteStatus(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                L.e("成功：" + data.toString());
                // Success data arrives as a Boolean.
                boolean isChecked = (boolean) data;
                iv_collection.setChecked(isChecked);
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e("失败：" + msg);
            }
        });
    }

    private void cancelCollectionRequest() {
        showLoadingDialog("正在加载...");
        BaseApi.cancelProductFavourite(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                showToast("取消收藏成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("取消收藏失败");
                // Removal failed, so the item is still a favourite and the box is checked again.
                iv_collection.setChecked(true);
            }
        });
    }

    private void addCollectionRequest() {
        showLoadingDialog("正在加载...");
        BaseApi.addProductFavourite(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                showToast("收藏成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e(msg);
                dismissLoadingDialog();
                showToast("收藏失败");
                // Adding failed, so the box is unchecked again.
                iv_collection.setChecked(false);
            }
        });
    }

    /**
     * Returns true only when a token is stored and was saved under 3500 seconds ago. Otherwise it
     * opens the login screen and returns false, so callers just skip their action.
     */
    private boolean isAlreadyLogin() {
        boolean flag = false;
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        String access_token_time = BaseApp.getInstance().getConfigKit().getString("access_token_time", "");
        if (access_token.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // The saved time is in milliseconds, as the comparison with currentTimeMillis below
            // shows.
            long time1 = Long.valueOf(access_token_time);
            // For example, a token saved 3,600,000 ms ago exceeds the 3,500,000 ms limit and
            // forces a new login.
            long time2 = System.currentTimeMillis();
            // the token is treated as expired 3500 seconds after it was saved
            if ((time2 - time1) > 3500 * 1000) {
                ToastUtil.shortToast("回话已过期，请重新登录");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("jdoe", "onEventMainThread收到了消息：" + event.getMsg());
        // The goods may still be on their way from the server.
        if (bean != null) {
            setPriceData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the goods' own price when there is no ordered price or the sign is 2. Otherwise it
     * shows the value XMGTools.getGoodsPrice returns for the catalog code, which each price event
     * refreshes.
     */
    private void setPriceData() {
        if (bean.getPriceDg() == 0F || bean.getSign() == 2) {
            tv_price.setText("" + bean.getPrice());
        } else {
            tv_price.setText("" + XMGTools.getGoodsPrice(bean.getCatalogCode()));
        }
    }
}
