// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout), which no reachable registry serves:
// a working replacement written from this app's calls. A vertical layout around one scrollable child:
// pulling down at its top starts a refresh, reaching its end asks the delegate to load more.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public static interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** true: loading until endLoadingMore(); false: nothing more to load */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private boolean mPullDownRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private View mContentView;
    private boolean mContentAtEnd;
    private float mDownY;
    private boolean mGestureHandled;
    private final int mTouchThreshold;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        if (mContentView instanceof AbsListView) {
            ((AbsListView) mContentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onContentScrolled();
                }
            });
        } else if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a ScrollView (or any other child) is followed through the window's scroll notifications
        if (mContentView != null && !(mContentView instanceof AbsListView) && !(mContentView instanceof RecyclerView)) {
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        // Only kept for its load-more flag. This stub adds no header or footer view, unlike the
        // library, which shows the holder's refresh header and its loading footer.
        mRefreshViewHolder = refreshViewHolder;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public void beginRefreshing() {
        mRefreshing = true;
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Only clears the flag here. The library also hides its refresh header at this point.
        mRefreshing = false;
    }

    public void endLoadingMore() {
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // watches the gesture only; the child still gets every event
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mGestureHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mGestureHandled && mContentView != null) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchThreshold && mPullDownRefreshEnable && !mRefreshing && !mLoadingMore
                            && !mContentView.canScrollVertically(-1)) {
                        mGestureHandled = true;
                        beginRefreshing();
                    } else if (dy < -mTouchThreshold && !mContentView.canScrollVertically(1)) {
                        mGestureHandled = true;
                        beginLoadingMore();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onContentScrolled() {
        if (mContentView == null) {
            return;
        }
        // at the end of content that is longer than the view
        boolean atEnd = mContentView.canScrollVertically(-1) && !mContentView.canScrollVertically(1);
        if (atEnd && !mContentAtEnd) {
            beginLoadingMore();
        }
        mContentAtEnd = atEnd;
    }

    private void beginLoadingMore() {
        if (mDelegate == null || mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled()
                || mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = mDelegate.onBGARefreshLayoutBeginLoadingMore(this);
    }
}
