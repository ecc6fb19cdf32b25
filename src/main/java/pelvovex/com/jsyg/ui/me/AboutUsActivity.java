/*
 * Shows an about screen: a toolbar whose back arrow finishes the activity, a label built from the
 * app name and the installed version name, and a WebView filled with HTML fetched through
 * BaseApi.getWebviewData. The WebView is given JavaScript and DOM storage before the request is
 * sent. Only the first item of the returned list is rendered, and an empty, null or failed result
 * leaves the page blank.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class AboutUsActivity extends BaseActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private TextView tv_name;

    private WebView wb_webview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_name=getViewById(R.id.tv_name);
        wb_webview=getViewById(R.id.wb_webview);
        initView();
    }

    @Override
    protected void setListener() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String appVersionName = info.versionName;
            String appName=getResources().getString(R.string.app_name)+"  ";
            tv_name.setText(appName+appVersionName+"版本");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }

    private void initView(){
        wb_webview.getSettings().setCacheMode(WebSettings. LOAD_DEFAULT );
        wb_webview.getSettings().setDomStorageEnabled(true);
        wb_webview.getSettings().setJavaScriptEnabled(true);
        BaseApi.getWebviewData(1, "15", new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                // Unchecked cast: anything other than a List delivered here throws
                // ClassCastException inside the callback.
                List<PinjinBean> resultList = (List<PinjinBean>) data;
                if (resultList != null && resultList.size() > 0) {
                    // 第一个参数则是需要加载的Html，第三个参数分别代表编码格式
                    wb_webview.loadData(resultList.get(0).getInfo(), "text/html; charset=utf-8", "utf-8");
                }
            }

            @Override
            public void onError(int event_tag, String msg) {

            }
        });
    }


    @Override
    public void onPause() {
        // Each pause reloads the current page before the superclass pause runs.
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
    protected void processLogic(Bundle savedInstanceState) {
        // The custom TextView carries the title, so the action bar's own title is blanked below to
        // avoid showing it twice.
        tvToolBar.setText("关于我们");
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
        // Both the status bar and the navigation bar are tinted with main_color.
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click that reaches this method does
        // nothing.
        switch (v.getId()) {


            default:
                break;
        }
    }

}
