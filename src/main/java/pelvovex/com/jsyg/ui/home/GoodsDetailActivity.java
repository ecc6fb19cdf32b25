/*
 * Shows one product's details and handles what the user can do with it. The product bean comes
 * from the launching intent or, if absent, from a server fetch by id; getDataToViews then fills
 * the text fields, the WebView and the image pager with its dot indicators from that bean. The
 * quantity stepper, favourite checkbox, add-to-cart, contract, chart and customer-service clicks
 * all go through onClick, and those that need a session first pass isAlreadyLogin. The activity
 * subscribes to EventBus in initView and unsubscribes in onDestroy, so price events can refresh
 * the shown price while it is alive.
 */
package pelvovex.com.jsyg.ui.home;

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

import pelvovex.com.jsyg.R;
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
    private CheckBox iv_collection;
    private TextView tv_kline;
    private ImageView iv_back,iv_kefu;
    private Toolbar mToolbar;
    private String access_token;
    private TextView tv_goodsName, tv_country, tv_price, tv_price_dz, tv_kucun;
    private TextView tv_customer, tv_addcar;
    private Button btn_amount_down, btn_amount_up;
    private TextView tv_amount_value;

    //viewpager
    private List<ImageView> imageViews;
    private ViewPager mViewPager;
    private ViewGroup mViewGroup;
    private List<ImageView> ivPointArray;

    private WebView mWebView;

    /**
     * Quantity sent with add-to-cart; the down button keeps it at 1 or more, and it starts at 1 to
     * match the initial label.
     */
    private int amountValue = 1;
    /**
     * Null until it arrives from the intent or the server; the event handler checks this before
     * using it.
     */
    private GeneralGoodsDetailBean bean;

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

        tv_kline = getViewById(R.id.tv_kline);
        iv_back = getViewById(R.id.iv_back);
        iv_kefu = getViewById(R.id.iv_kefu);
        // Registers for EventGoodsCurrentPrice events; this must be matched by the unregister in
        // onDestroy.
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
        // Empty string means no logged-in user; isAlreadyLogin re-reads this value before every
        // action that needs it.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initDataByIntent();
    }

    private void initDataByIntent() {
        String id = getIntent().getStringExtra("id");

        // A bean passed whole skips the network; otherwise the id extra is used to fetch it.
        bean = (GeneralGoodsDetailBean) getIntent().getSerializableExtra("GeneralGoodsDetailBean");
        if (bean == null) {
            getGoodsInfoById(id);
        } else {
            getDataToViews();
        }
    }

    /**
     * 根据商品ID获取商品信息
     */
    private void getGoodsInfoById(String id) {
        showLoadingDialog("正在加载...");
        BaseApi.getGeneralGoodsDetail(1, "" + id, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                List<GeneralGoodsDetailBean> list = (List<GeneralGoodsDetailBean>) object;
                // Only the first element of the returned list is used as the product.
                bean = list.get(0);
                // Favourite status is fetched only on this path, after the bean is known, because
                // the request needs its id.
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
     * 展示商品信息
     */
    private void getDataToViews() {
        setPriceData();
        tv_goodsName.setText(bean.getName());
        //sign 0或者3，国别、定价、库存、加契约、加入购物车
        //sign 1，在sign=0、3的基础上隐藏加契约
        //sign 2,隐藏国别、定价
        if (bean.getSign() == 2) {
            tv_price_dz.setVisibility(View.GONE);
        } else {
            tv_country.setText(bean.getCatalogName());
        }
        // A subscription price of 0 hides both that price line and the chart link, whatever the
        // sign.
        if (bean.getPriceDg() == 0) {
            tv_price_dz.setVisibility(View.GONE);
            tv_kline.setVisibility(View.GONE);
        } else {
            tv_price_dz.setText("定购    ￥" + bean.getPriceDg());
        }

        // Stock is bucketed into three labels: for example 25 gives "ample", 5 gives "in stock",
        // and 0 or a negative value gives "out of stock".
        if (bean.getStock() > 20) {
            tv_kucun.setText("库存：充足");
        } else if (bean.getStock() > 0) {
            tv_kucun.setText("库存：有货");
        } else {
            tv_kucun.setText("库存：缺货");
        }
        // Only sign 1 shows the contract button and hides add-to-cart; all other signs show
        // add-to-cart and hide the contract button.
        if (bean.getSign() != 1) {
            tv_customer.setVisibility(View.GONE);
        } else {
            tv_addcar.setVisibility(View.GONE);
        }

        tv_country.setText(bean.getCatalogName());

        initWebView();
        // The pager must be built before the dots, because the dot count is taken from imageViews.
        initViewPager();
        initViewGroup();
    }

    /**
     * 初始化展示商品图片的viewpager
     */
    private void initViewPager() {
        // There is one ImageView per image, in the same order. Images are loaded into imageViews by
        // index below.
        imageViews = new ArrayList<ImageView>();
        List<GeneralGoodsDetailImageBean> images = bean.getGoodsImgList();
        // Kept final so the page listener below can use it for the modulo.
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
                // Maps the selected position onto an image index; with 3 images, position 4 gives
                // 1.
                int pos = position % size;
                mViewPager.setCurrentItem(pos);
                setPointImage(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPager.setAdapter(mPagerAdapter);
        for (int i = 0; i < images.size(); i++) {
            // Each image URL is loaded into the ImageView at the same index, which the adapter
            // already holds.
            HttpHelper.loadImageView(images.get(i).getImgUrl(), imageViews.get(i));
        }
    }

    /**
     * 初始化viewpager的小圆点
     */
    private void initViewGroup() {
        // Clears any dots from an earlier call and looks the container up again, so refilling the
        // views does not stack extra dots.
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
            mViewGroup = null;
        }
        mViewGroup = this.findViewById(R.id.mViewGroup);
        List<ImageView> ivPointArrayTemp = new ArrayList<ImageView>();
        int size = imageViews.size();
        // Each dot is wrapped in content size with a 16-pixel margin on every side, spacing the
        // dots apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(16, 16, 16, 16);
        for (int i = 0; i < size; i++) {
            ImageView iv_point = new ImageView(this);
            iv_point.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
            iv_point.setLayoutParams(lp);
            ivPointArrayTemp.add(iv_point);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                iv_point.setBackgroundResource(R.mipmap.ic_point_selected);
            } else {
                iv_point.setBackgroundResource(R.mipmap.ic_point_normal);
            }
            mViewGroup.addView(ivPointArrayTemp.get(i));
        }
        // Swapped in only after every dot is added, so setPointImage sees the complete list.
        ivPointArray = ivPointArrayTemp;
    }

    /**
     * 设置viewpager小圆点 选中图
     */
    private void setPointImage(int index) {
        // An empty list returns early, which also keeps the modulo below from dividing by zero.
        if (ivPointArray.size() == 0) {
            return;
        }
        // Wraps the index onto the dot count; with 3 dots, index 5 selects dot 2 and every other
        // dot is reset to normal.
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
     * 初始化webview 展示图文混排的商品信息
     */
    private void initWebView() {
        String url = bean.getDetailImgUrl();
        // Single-column layout, wide viewport and overview mode together fit the detail page to
        // the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);

        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning false lets links open inside this WebView instead of handing them to another
        // app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load, once the img elements exist in the document.
                imgReset();
            }
        });
    }

    private void imgReset() {
        // Injects a script through a javascript: URL; it depends on JavaScript being enabled in
        // initWebView.
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%';   }" +
                "})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_amount_down:
                // Decrements then clamps: at 1, a tap gives 0, which is reset to 1 and shown as
                // "1".
                amountValue--;
                if (amountValue <= 1) {
                    amountValue = 1;
                    tv_amount_value.setText("1");
                } else {
                    tv_amount_value.setText("" + amountValue);
                }
                break;

            case R.id.btn_amount_up:
                // No upper limit is applied here.
                amountValue++;
                tv_amount_value.setText("" + amountValue);
                break;

            case R.id.iv_back:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP reuses a main screen already in the back stack and closes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.iv_kefu:
                intent = new Intent(this, KeFuUserActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_collection:
                // If isAlreadyLogin returns false it has already opened the login screen, so
                // nothing else happens here.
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
                    intent.putExtra("goodsBean", bean);
                    startActivity(intent);
                }
                break;
            case R.id.tv_kline:
                // The chart bottom sheet is keyed by the product's catalog code.
                BaseBottomView bottomView = new BaseBottomView(this, bean.getCatalogCode());
                bottomView.setCancelable(true);
                bottomView.show();
                break;
            default:
                break;
        }
    }

    /**
     * 处理增加或者删除商品收藏
     */
    private void doCollection() {
        // The checkbox has already toggled by the time onClick runs, so isChecked gives the state
        // the user wants.
        if (iv_collection.isChecked()) {
            //收藏
            addCollectionRequest();
        } else {
            //取消收藏
            cancelCollectionRequest();
        }
    }

    /**
     * 处理商品加入购物车
     */
    private void doAddCarRequest() {
        showLoadingDialog("添加购物车...");
        // The quantity and product id are sent as strings with the current token.
        BaseApi.AddCar(7, "" + amountValue, access_token, bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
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
     * 获取是否收藏信息
     */
    private void getCollectionStatus() {
        showLoadingDialog("正在加载...");
        BaseApi.getProductFavouriteStatus(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                L.e("成功：" + object.toString());
                // The server result is expected to be a Boolean and sets the checkbox directly.
                boolean isChecked = (Boolean) object;
                iv_collection.setChecked(isChecked);
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                L.e("失败：" + msg);
            }
        });
    }

    /**
     * 根据商品id取消收藏商品
     */
    private void cancelCollectionRequest() {
        showLoadingDialog("正在加载...");
        BaseApi.cancelProductFavourite(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                showToast("取消收藏成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast("取消收藏失败");
                // On failure the checkbox is put back to checked, undoing the user's toggle.
                iv_collection.setChecked(true);
            }
        });
    }

    /**
     * 根据商品id收藏商品
     */
    private void addCollectionRequest() {
        showLoadingDialog("正在加载...");
        BaseApi.addProductFavourite(1, access_token, "" + bean.getId(), new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object object) {
                dismissLoadingDialog();
                showToast("收藏成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e(msg);
                dismissLoadingDialog();
                showToast("收藏失败");
                // On failure the checkbox is put back to unchecked, undoing the user's toggle.
                iv_collection.setChecked(false);
            }
        });
    }

    /**
     * 校验是否已登录以及回话是否过期
     */
    private boolean isAlreadyLogin() {
        boolean loggedIn = false;
        // Re-read here so a login done in another screen is picked up without restarting this one.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        String access_token_time = BaseApp.getInstance().getConfigKit().getString("access_token_time", "");
        if (access_token.equals("")) {
            Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // The stored login time is parsed as epoch milliseconds; more than 3,500,000 ms (just
            // under an hour) since then counts as expired.
            long time1 = Long.valueOf(access_token_time);
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 3500000L) {
                //会话过期
                ToastUtil.shortToast("回话已过期，请重新登录");
                Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                loggedIn = true;
            }
        }
        return loggedIn;
    }

    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("devtag", "onEventMainThread收到了消息：" + event.getMsg());
        // The goods may still be on their way from the server.
        if (bean != null) {
            // Only the price line depends on the event, so that is all that is refreshed.
            setPriceData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新定价
     */
    private void setPriceData() {
        // With no subscription price, or with sign 2, the bean's fixed price is shown; otherwise
        // the current price is looked up by catalog code, which is why price events call this
        // method.
        if (bean.getPriceDg() == 0 || bean.getSign() == 2) {
            tv_price.setText("" + bean.getPrice());
        } else {
            tv_price.setText("" + XMGTools.getGoodsPrice(bean.getCatalogCode()));
        }
    }
}
