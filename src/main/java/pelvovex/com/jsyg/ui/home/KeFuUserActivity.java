/*
 * Customer-service screen that opens a chat with one of two support accounts. processLogic sets up
 * the toolbar and bar colours, picks the two account numbers from the app_name string, and
 * rewrites the app name in two labels. Each of the four rows opens a chat through the mqq URL
 * scheme: rows 1 and 2 use qq1, rows 3 and 4 use qq2.
 */
package pelvovex.com.jsyg.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;

/**
 * 客服中心页面
 */
public class KeFuUserActivity extends BaseActivity {
    private LinearLayout ll_user1,ll_user2,ll_user3,ll_user4;
    private TextView tv_kefu1,tv_kefu2;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    /**
     * Set only by initKeFuQQ; they stay unset when app_name matches none of the three known names.
     */
    private String qq1,qq2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kefu_user);

        toolbar=getViewById(R.id.toolbar);
        tvToolBar=getViewById(R.id.tv_toolbar_title);
        ll_user1=getViewById(R.id.ll_user1);
        ll_user2=getViewById(R.id.ll_user2);
        ll_user3=getViewById(R.id.ll_user3);
        ll_user4=getViewById(R.id.ll_user4);

        tv_kefu1=getViewById(R.id.tv_kefu1);
        tv_kefu2=getViewById(R.id.tv_kefu2);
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
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are set only when a bar
        // exists.
        if(actionBar!=null){
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));

        // Runs before any row can be clicked, so the account numbers are ready when the chat URL
        // is built.
        initKeFuQQ();
        textCastToAppName(tv_kefu1);
        textCastToAppName(tv_kefu2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_user1:
                // Checks that the chat client is installed before firing ACTION_VIEW, and shows a
                // toast when it is not.
                if(CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin="+qq1+"&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user2:
                if(CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin="+qq1+"&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user3:
                if(CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin="+qq2+"&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            case R.id.ll_user4:
                if(CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin="+qq2+"&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    ToastUtil.shortToast("未安装QQ");
                }
                break;
            default:
                break;
        }
    }
    
    private void initKeFuQQ(){
        String name = getResources().getString(R.string.app_name);
        // Case-insensitive match against three fixed names decides which pair of account numbers
        // this build uses.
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
     * 将textview中的文字切换乘当前的app名字
     */
    private void textCastToAppName(TextView mTextView) {
        String content=mTextView.getText().toString();
        String name = getResources().getString(R.string.app_name);
        // Replaces any of the three names with this build's name, so layout text written for any
        // of them comes out right; none of the names contains a regex metacharacter, so replaceAll
        // matches them literally.
        content=content.replaceAll("跨境云购", name).replaceAll("金石易购", name).replaceAll("爱投购", name);
        mTextView.setText(content);
    }
}
