/*
 * Shows a web page whose url and title come from the launching intent's extras, with a progress
 * bar while it loads. initView reads both extras, so the screen needs an extras bundle with "url"
 * and "title". setListener sets up the WebView and starts loading; processLogic shows the title in
 * the toolbar. Leaving by the toolbar arrow or the back key opens WelecomActivity and finishes
 * this screen, rather than going back to whatever launched it.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.ui.Login.WelecomActivity;
import pelvovex.com.jsyg.utils.CommonUtil;

public class WebViewGeTuiActivity extends BaseActivity {
    private ActionBar actionBar;
    private Toolbar toolbar;
    private TextView tvToolBar;
    private WebView wb_webview;
    private ProgressBar myProgressBar;
    private String title;
    private String url;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_use);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        wb_webview = getViewById(R.id.wb_webview);
        myProgressBar = getViewById(R.id.myProgressBar);
        // getExtras() must not be null here, or this line throws before the page is set up.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
    }

    @Override
    protected void setListener() {
        wb_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
        wb_webview.getSettings().setDomStorageEnabled(true);
        wb_webview.loadUrl(url);
        wb_webview.getSettings().setJavaScriptEnabled(true);
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        wb_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress, so a later page load brings the bar back.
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
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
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
                finish();
                // finish runs first, yet the new screen still starts, because startActivity does
                // not depend on this activity staying open.
                Intent intent = new Intent(WebViewGeTuiActivity.this,WelecomActivity.class);
                startActivity(intent);
            }
        });
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    @Override
    public void onPause() {
        wb_webview.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The page stays usable while the screen is only paused; the WebView goes with the screen.
        wb_webview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {//返回键的系统value为4，查看文档：KEYCODE_BACK
            // The back key is consumed here, so the WebView's own history is never stepped back;
            // like the toolbar arrow, it opens WelecomActivity.
            Intent intent = new Intent(WebViewGeTuiActivity.this,WelecomActivity.class);
            startActivity(intent);
            finish();
            // Returning true keeps the default back handling from running as well.
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
