/*
 * Lays out children side by side, each as wide as this layout, and scrolls horizontally between
 * them one page at a time. onInterceptTouchEvent takes a gesture from the children once it becomes
 * a horizontal drag. onTouchEvent then scrolls with the finger, clamped to the first and last
 * pages, and on release picks a page by fling velocity or by the nearest page. snapToScreen
 * updates mCurScreen, notifies the listener, and starts the Scroller, which computeScroll advances
 * on each frame.
 */
package pelvovex.com.jsyg.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页: 每个子视图占一整页, 拖动或甩动后用 Scroller 对齐到整页, 翻页后回调 OnViewChange(页号)
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * Release velocity in pixels per second, because onTouchEvent computes velocity over 1000 ms,
     * that counts as a fling to the neighbouring page.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    /**
     * Target page index; snapToScreen updates it before the animation finishes.
     */
    private int mCurScreen = 0;
    /**
     * X of the previous touch event, so each move scrolls by the difference since the last one.
     */
    private float mLastMotionX;
    private float mDownX;
    private float mDownY;
    private boolean isDragging;
    private OnViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the parent's own measurement, while width comes straight from the
        // spec; every child is forced to exactly that size.
        int height = getMeasuredHeight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children marked GONE are skipped and take no width, so the later children shift left.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int w = child.getMeasuredWidth();
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
        // After a size change with no animation running, the layout jumps straight to the current
        // page at the new width; for example, page 2 at width 720 gives scrollX 1440.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurScreen * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = mDownX;
                // A touch that lands while a page animation is running is taken at once, so the
                // user can catch the moving page.
                isDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // The gesture is taken over only when horizontal travel passes the touch slop and
                // exceeds vertical travel. For example, with a slop of 16, dx 20 and dy 5
                // intercepts, while dx 20 and dy 30 leaves the gesture with the child.
                if (dx > mTouchSlop && dx > dy) {
                    isDragging = true;
                    // Reset at interception so the first scroll step does not jump by the slop
                    // distance.
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created lazily for each gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during an animation stops the page where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (mLastMotionX - x);
                // 不越过第一页和最后一页
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                // For example, with 3 pages of width 720, scrollX stays within 0..1440.
                int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollTo(target, 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fast rightward fling goes back a page and a fast leftward one goes forward;
                // anything slower, or a fling past the first or last page, snaps to the nearest
                // page.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        // Rounds to the nearest page by half a width; for example, scrollX 1100 at width 720 gives
        // (1100+360)/720 = 2. A width of zero keeps the current page and avoids dividing by zero.
        snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        // Clamps to the valid pages; with no children, the upper bound -1 is lifted to 0 by the
        // outer max.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // Duration is twice the distance in ms, capped at 500; for example, a delta of 200 px
            // takes 400 ms and a delta of 720 px takes 500 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 500));
            invalidate();
        }
        // The listener fires only when the page actually changes, and it fires before the scroll
        // animation ends.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its position and requests another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
