/*
 * Base for screens: onCreate runs the three abstract hooks in a set order, and the class also
 * holds one reusable loading dialog plus toast and bar-colour helpers.
 */
package pelvovex.com.jsyg.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.widgets.CustomProgressDialog;

/**
 * Activity 基类：onCreate 中依次调用 initView → setListener → processLogic
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private CustomProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the layout and its views exist before setListener attaches
        // listeners to them.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    /**
     * 初始化布局以及View控件（在这里调用 setContentView）
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 给View控件添加事件监听器
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑，状态恢复等操作
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(@IdRes int id) {
        // The cast is unchecked: asking for the wrong view type only fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * Empty default, so subclasses can pass this as a click listener and override it only when
     * needed.
     */
    @Override
    public void onClick(View v) {
    }

    protected void setWindowStyle() {
        // Not called from this class; a subclass opts in by calling it, and both bars get the same
        // main colour.
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 同一个加载框重复使用：已显示时只更新文字
     */
    protected void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this, msg);
        } else {
            mLoadingDialog.setMessage(msg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
