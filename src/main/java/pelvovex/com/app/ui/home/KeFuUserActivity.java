/*
 * Shows a customer-service screen with four entries, each of which opens a QQ chat. initKeFuQQ
 * chooses two account strings from the app_name resource, and onClick builds an mqq chat URI with
 * one of them when the QQ client is available. textCastToAppName rewrites the service texts so any
 * of the three known app names reads as the current app's name.
 */
package pelvovex.com.app.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;

public class KeFuUserActivity extends BaseActivity {

    /**
     * Four entries share two accounts: the first two chat with qq1 and the last two with qq2.
     */
    private LinearLayout ll_user1, ll_user2, ll_user3, ll_user4;
    private TextView tv_kefu1, tv_kefu2;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    /**
     * Set by initKeFuQQ only when app_name matches one of its three names.
     */
    private String qq1, qq2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kefu_user);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        ll_user1 = getViewById(R.id.ll_user1);
        ll_user2 = getViewById(R.id.ll_user2);
        ll_user3 = getViewById(R.id.ll_user3);
        ll_user4 = getViewById(R.id.ll_user4);
        tv_kefu1 = getViewById(R.id.tv_kefu1);
        tv_kefu2 = getViewById(R.id.tv_kefu2);
    }

    @Override
    protected void setListener() {
        ll_user1.setOnClickListener(this);
        ll_user2.setOnClickListener(this);
        ll_user3.setOnClickListener(this);
        ll_user4.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("客服中心");
        // The toolbar becomes the action bar. Its title is blanked so only the custom title view
        // shows, and the up arrow is shown and wired to finish.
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
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
        // The accounts are picked here, before any tap can build a chat URI.
        initKeFuQQ();
        textCastToAppName(tv_kefu1);
        textCastToAppName(tv_kefu2);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String url;
        // Every case checks for the QQ client first, then opens the chat URI with ACTION_VIEW so
        // the system hands it to that client. Without the client, a toast is shown instead.
        switch (v.getId()) {
            case R.id.ll_user1:
                if (CommonUtil.isQQClientAvailable(this)) {
                    // The uin parameter carries the chosen account string.
                    url = "mqq://im/chat?chat_type=wpa&uin=" + qq1 + "&version=1&src_type=web";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user2:
                if (CommonUtil.isQQClientAvailable(this)) {
                    url = "mqq://im/chat?chat_type=wpa&uin=" + qq1 + "&version=1&src_type=web";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user3:
                if (CommonUtil.isQQClientAvailable(this)) {
                    url = "mqq://im/chat?chat_type=wpa&uin=" + qq2 + "&version=1&src_type=web";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user4:
                if (CommonUtil.isQQClientAvailable(this)) {
                    url = "mqq://im/chat?chat_type=wpa&uin=" + qq2 + "&version=1&src_type=web";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
        }
    }

    // picks the support QQ accounts for the app variant named in app_name
    private void initKeFuQQ() {
        // Matching is by whole string, ignoring case.
        String name = getResources().getString(R.string.app_name);
        if ("跨境云购".equalsIgnoreCase(name)) {
            qq1 = "100000001";
            qq2 = "100000002";
        } else if ("金石易购".equalsIgnoreCase(name)) {
            qq1 = "100000003";
            qq2 = "100000004";
        } else if ("爱投购".equalsIgnoreCase(name)) {
            qq1 = "100000005";
            qq2 = "100000006";
        }
    }

    /**
     * Replaces every occurrence of each of the three app names with the current one, so text that
     * already names the current app is unchanged. replaceAll treats its first argument as a regex,
     * but these names contain no special characters.
     */
    private void textCastToAppName(TextView mTextView) {
        String content = mTextView.getText().toString();
        String name = getResources().getString(R.string.app_name);
        content = content.replaceAll("跨境云购", name);
        content = content.replaceAll("金石易购", name);
        content = content.replaceAll("爱投购", name);
        mTextView.setText(content);
    }

}
