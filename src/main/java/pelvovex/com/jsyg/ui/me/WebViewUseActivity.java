/*
 * Shows a web page inside the app in a single WebView, with a toolbar title and a thin progress
 * bar. The intent extras supply "url", "title" and "catalogId". When catalogId is present, the
 * link and title are fetched from the server instead, and the url extra is never loaded. Back
 * navigation, from either the toolbar arrow or the back key, steps through the WebView's history
 * before closing the screen. The lifecycle methods pause, resume and finally tear down the WebView
 * along with the activity.
 */
package pelvovex.com.jsyg.ui.me;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class WebViewUseActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private WebView wb_webview;
    /**
     * url and title come straight from the intent; a non-null catalogId makes initWebviewData
     * replace both with the server's first entry.
     */
    private String url, title, catalogId;
    private ActionBar actionBar;
    private ProgressBar myProgressBar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_use);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        wb_webview = getViewById(R.id.wb_webview);
        myProgressBar = getViewById(R.id.myProgressBar);

        // getExtras() returns null for an intent without extras, so this screen must be started
        // with a bundle; a key missing from it just yields null here.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        catalogId = getIntent().getExtras().getString("catalogId");
        // Two sources for the page: a catalogId asks the server for the link, otherwise the url
        // extra is loaded directly.
        if (catalogId != null) {
            initWebviewData();
        } else {
            wb_webview.loadUrl(url);
        }
    }

    /**
     * 根据目录ID动态获取链接和标题
     */
    private void initWebviewData() {
        // The 1 is the event tag echoed back to onSuccess and onError; the data is expected to be
        // a List of PinjinBean, and the cast fails on anything else.
        BaseApi.getWebviewData(1, catalogId, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                List<PinjinBean> resultList = (List<PinjinBean>) data;
                // A null or empty list loads nothing, and the toolbar keeps the title passed in
                // the intent. Only the first entry is ever used.
                // The screen may have been left, and its WebView released, before the answer came.
                if (wb_webview != null && resultList != null && resultList.size() > 0) {
                    PinjinBean bean = resultList.get(0);
                    WebViewUseActivity.this.wb_webview.loadUrl(bean.getHref());
                    WebViewUseActivity.this.tvToolBar.setText(bean.getTitle());
                }
            }

            // Failures are ignored, so the WebView stays blank and the toolbar keeps the title
            // from the intent.
            @Override
            public void onError(int event_tag, String msg) {

            }
        });
    }

    @Override
    protected void setListener() {
        WebSettings ws = wb_webview.getSettings();
        ws.setLoadWithOverviewMode(false); // 不以概览模式加载页面
        ws.setSaveFormData(true); // 保存表单数据
        ws.setSupportZoom(true); // 支持缩放
        ws.setBuiltInZoomControls(true);
        //表示不显示webview缩放按钮
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true); // 应用可以有缓存

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        // With a wide viewport, an initial scale of 1 percent makes the page start zoomed out as
        // far as the viewport allows, so wide pages fit the screen width.
        wb_webview.setInitialScale(1);
        ws.setJavaScriptEnabled(true);//是否允许加载JavaScript脚本
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕大小
        ws.setSupportMultipleWindows(true);

        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Fixing text zoom at 100 keeps page text from following the system font size setting.
        ws.setTextZoom(100);

        wb_webview.setWebViewClient(new WebViewClient() {
            /**
             * 在当前 WebView 中打开链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps every click inside
                // this screen, adding history entries that back navigation later walks.
                view.loadUrl(url);
                return true;
            }

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        wb_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: the bar hides at 100 and reappears as soon as a
                // later load reports less, e.g. a new click reporting 10 shows the bar again at
                // 10.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 获得网页的标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is not put on the toolbar here; the toolbar only changes through
                // the catalog lookup or the arrow's back navigation.
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The action bar's own title is blanked so that only tvToolBar shows text, starting with
        // the title passed in the intent.
        tvToolBar.setText(title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After stepping back, the toolbar takes the title of the history's current item;
                // with no earlier page left, the arrow closes the screen.
                if (wb_webview.canGoBack()) {
                    wb_webview.goBack();
                    WebBackForwardList list = wb_webview.copyBackForwardList();
                    WebHistoryItem item = list.getCurrentItem();
                    WebViewUseActivity.this.tvToolBar.setText(item.getTitle());
                } else {
                    finish();
                }
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onPause() {
        // The null check matters because onDestroy clears the field after destroying the WebView.
        if (wb_webview != null) {
            wb_webview.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wb_webview != null) {
            wb_webview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: detach from the parent, clear child views, load a blank page to stop
        // scripts, drop both clients so no callbacks reach the finished activity, destroy, then
        // null the field so onPause, onResume and the server callback skip it.
        if (wb_webview != null) {
            //先从父控件中移除webview，再做销毁
            ViewGroup parent = (ViewGroup) wb_webview.getParent();
            if (parent != null) {
                parent.removeView(wb_webview);
            }
            wb_webview.removeAllViews();
            //调用destory()前可以先loadUrl("about:blank")，保证当前js代码停止执行，防止出现销毁后仍然出现webviewclient回调的问题
            wb_webview.loadUrl("about:blank");
            wb_webview.stopLoading();

           wb_webview.setWebChromeClient(null);

           wb_webview.setWebViewClient(null);
            wb_webview.destroy();
           wb_webview = null;
        }
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown方法(响应用户按键事件)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history like the toolbar arrow does, but leaves the
        // toolbar title unchanged; only when no earlier page remains does it close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
            if (wb_webview.canGoBack()) {
                wb_webview.goBack();
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
