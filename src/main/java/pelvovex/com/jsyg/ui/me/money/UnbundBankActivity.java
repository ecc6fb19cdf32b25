/*
 * Shows a bank card number passed in the launching Intent and, when the button is pressed, asks
 * the server to unbind that card. A loading dialog stays up until the DataListener callback
 * reports success or an error message, either of which is shown as a toast. The access token is
 * read in processLogic and used when the button is clicked.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class UnbundBankActivity extends BaseActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar, tv_bank, tv_status;
    private Button btn_bank;
    private String access_token;

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_unbund_bank);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_bank = getViewById(R.id.tv_bank);
        tv_status = getViewById(R.id.tv_status);
        btn_bank = getViewById(R.id.btn_bank);
    }

    @Override
    protected void setListener() {
        btn_bank.setOnClickListener(this);
        // Needs a "bankNo" extra in the launching Intent; its toString() is displayed as is.
        tv_bank.setText(getIntent().getExtras().get("bankNo")
                .toString());
        UserBean user = BaseApp.getInstance().getCurrentUser();
        if (user != null) {
            Float.parseFloat(user.getBalanceYes());
            Float.parseFloat(user.getBalanceNo());
        }
    }

    @Override
    protected void processLogic(final Bundle savedInstanceState) {
        tvToolBar.setText("解绑银行卡");
        setSupportActionBar(toolbar);
        if ((actionBar = getSupportActionBar()) != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键可用
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty string is used when no token is stored.
        access_token = BaseApp.getInstance().getConfigKit()
                .getString("user_access_token", "");
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bank:
                unBindBankCard();
                break;
        }
    }

    private void unBindBankCard() {
        showLoadingDialog("正在解绑银行卡...");
        // The first argument 8 is the event tag given to BaseApi; both callbacks close the loading
        // dialog before toasting, and success leaves the screen open rather than finishing it.
        BaseApi.unBindBankCard(8, access_token, new DataListener() {


            @Override
            public void onSuccess(int event_tag, Object result) {
                dismissLoadingDialog();
                showToast("解绑银行卡成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
