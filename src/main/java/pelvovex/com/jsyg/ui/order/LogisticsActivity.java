/*
 * Shows a logistics page for one order: it reads orderId from the intent, asks
 * BaseApi.checkLogistics for a URL and loads that URL in a WebView. A loading dialog covers the
 * request, and a second one covers the page load until onPageFinished. On an error the message is
 * shown as a toast and no page loads.
 */
package pelvovex.com.jsyg.ui.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class LogisticsActivity extends BaseActivity {

    private Toolbar mToolbar;
    private WebView mWebView;
    private String url;
    private String orderId;
    private String access_token;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_logistics);
        setWindowStyle();
        mToolbar = getViewById(R.id.mToolbar);
        mWebView = getViewById(R.id.mWebView);
    }

    @Override
    protected void setListener() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The token is read here, before the request below needs it, with an empty string if none
        // is stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        initDataByIntent();
        doRequest();
    }

    private void initDataByIntent() {

        // getStringExtra gives null when the extra is absent, and that value is passed to the
        // request unchanged.
        orderId = getIntent().getStringExtra("orderId");
        L.e("orderId:" + orderId);
    }


    //网络请求
    private void doRequest() {

        L.e("正在加载...");
        showLoadingDialog("正在加载...");
        BaseApi.checkLogistics(3, orderId, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object result) {

                dismissLoadingDialog();
                // The result's string form is used as the page URL.
                url = result.toString();
                L.e("url:" + url);
                initWebView();
            }

            @Override
            public void onError(int event_tag, String msg) {
                L.e("失败:" + msg);
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    private void initWebView() {

        mWebView.loadUrl(url);
        // This dialog stays up until onPageFinished closes it.
        showLoadingDialog("正在加载...");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Returning false lets the WebView itself follow links and redirects instead of
                // passing them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }
        });
    }
}
