/*
 * Fragment base that builds its content view once, hands the same view back on later view
 * creations, and holds back the visible-to-user callback until that view exists. setContentView
 * depends on the inflater and container stored in onCreateView, so it works only inside initView.
 */
package pelvovex.com.jsyg.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import pelvovex.com.jsyg.widgets.CustomProgressDialog;

/**
 * Fragment 基类：第一次 onCreateView 时依次调用 initView → setListener → processLogic，
 * 之后复用同一个内容视图
 */
public abstract class BaseFragment extends Fragment {

    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private CustomProgressDialog mLoadingDialog;
    // 视图创建前就收到了可见通知
    private boolean mPendingUserVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mInflater = inflater;
            mContainer = container;
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
            // Replays a visibility hint that arrived before the view existed, after processLogic
            // so the hook sees a fully set-up fragment.
            if (mPendingUserVisible) {
                mPendingUserVisible = false;
                onUserVisible();
            }
        } else {
            // A cached view can still be attached to its old container; it is detached because a
            // View may have only one parent and the framework adds the returned view again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mContentView == null) {
            // Stores the latest hint, so a later false cancels an earlier pending true.
            mPendingUserVisible = isVisibleToUser;
        } else if (isVisibleToUser) {
            onUserVisible();
        }
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        // mInflater is null until onCreateView runs, so calling this earlier throws
        // NullPointerException.
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    /**
     * 初始化View控件（先调用 setContentView）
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

    /**
     * 每次对用户可见时调用
     */
    protected abstract void onUserVisible();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(@IdRes int id) {
        // Throws NullPointerException if called before setContentView has set the content view.
        return (T) mContentView.findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(getActivity(), msg);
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
