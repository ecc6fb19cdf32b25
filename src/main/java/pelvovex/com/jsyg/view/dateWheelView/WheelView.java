/*
 * A vertical picker that draws items from a WheelViewAdapter around a centre row, with currentItem
 * in the centre shifted by scrollingOffset pixels. Touch drags call doScroll, which moves the
 * offset and steps currentItem each time a full row is crossed. On release, either a Scroller
 * fling or justify takes over, and computeScroll feeds the Scroller's progress back through
 * doScroll until justify snaps onto a row. Change listeners fire on every step of currentItem;
 * scroll listeners mark a drag from its start to the final snap.
 */
package pelvovex.com.jsyg.view.dateWheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.view.dateWheelView.adapter.WheelViewAdapter;
import pelvovex.com.jsyg.view.dateWheelView.listener.OnWheelChangedListener;
import pelvovex.com.jsyg.view.dateWheelView.listener.OnWheelScrollListener;

/**
 * 竖直滚轮选择器: 画出 VISIBLE_ITEMS 行 (行视图取自适配器), 中间一行为选中项.
 * 拖动或甩动后停在整行上.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 250;
    /**
     * Alpha out of 255 for the layer that non-centre rows are drawn through, about 43% opacity.
     */
    private static final int FADED_ALPHA = 110;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;

    /**
     * Cached height of one row, measured from item 0; 0 means it has not been measured yet.
     */
    private int itemHeight = 0;
    /** 当前项相对中间位置的像素偏移, 向下为正 */
    private int scrollingOffset = 0;
    /**
     * Passed back to the adapter for reuse, so one view is rebound for every row drawn. It is
     * cleared when the adapter changes, since it may not suit the new adapter.
     */
    private View itemView; // 复用的行视图

    private final Scroller scroller;
    /**
     * The Scroller's position at the previous computeScroll, so each frame applies only the change
     * since then.
     */
    private int lastScrollY;
    /**
     * True while the Scroller is snapping onto a row rather than flinging; computeScroll uses it
     * to tell which animation just ended.
     */
    private boolean isJustifying;
    private boolean isScrollingPerformed;
    private boolean isDragging;
    private float downY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The current index is kept, so callers pick an item afterwards. The offset and any
        // running animation are discarded, and itemHeight is cleared so it is remeasured from the
        // new adapter's first item.
        this.viewAdapter = viewAdapter;
        itemView = null;
        itemHeight = 0;
        scrollingOffset = 0;
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 越界的下标: 循环时取模, 否则夹到首尾; 没有数据时不变
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // For count 5 in cyclic mode, index -1 becomes ((-1 % 5) + 5) % 5 = 4 and index 7
            // becomes 2.
            index = ((index % count) + count) % count;
        } else if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // Stops any fling or snap and drops the partial offset, so the chosen item sits exactly in
        // the centre.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        // Listeners fire only on a real change, so setting the same index again notifies nobody.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 行视图: 复用同一个, 按行高测量和布局
     */
    private View getItemView(int index, int width) {
        // The previous row view is handed back for reuse. Each row is measured and laid out to the
        // full width and one row height before it is drawn.
        itemView = viewAdapter.getItem(index, itemView, null);
        if (itemView != null) {
            itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getItemHeight(), MeasureSpec.EXACTLY));
            itemView.layout(0, 0, width, getItemHeight());
        }
        return itemView;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            View view = getItemsCount() > 0 ? viewAdapter.getItem(0, null, null) : null;
            if (view != null) {
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                itemHeight = view.getMeasuredHeight();
            }
            // If there are no items, or the first item measures 0 tall, 40 dp is used without
            // being cached, so the measurement is retried on the next call.
            if (itemHeight == 0) {
                return (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        // Unless the width is exact, every item is inflated and measured to find the widest, and
        // horizontal padding is added.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0; i < getItemsCount(); i++) {
                View view = viewAdapter.getItem(i, null, null);
                if (view != null) {
                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    width = Math.max(width, view.getMeasuredWidth());
                }
            }
            width += getPaddingLeft() + getPaddingRight();
        }
        // Five rows tall plus vertical padding; with 40 px rows and no padding that is 200 px.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int h = getItemHeight();
        int centreTop = (getHeight() - h) / 2;
        int count = getItemsCount();
        if (count > 0) {
            // half is 3, so seven rows are drawn, one more on each side than the five that fit;
            // this covers the partly visible rows while the wheel is offset.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = getItemView(index, width);
                if (view == null) {
                    continue;
                }
                // With h = 40, centreTop = 80 and scrollingOffset = 15, row i = -1 is drawn at 55
                // and row 0 at 95.
                int top = centreTop + i * h + scrollingOffset;
                // 离中间不到半行的那一行是选中行, 其余行画淡
                int dist = Math.abs(top - centreTop);
                // At exactly half a row, the rows above and below are the same distance away, so
                // the tie goes to row 0, the current item.
                boolean centre = dist < h / 2 || (dist == h / 2 && i == 0);
                canvas.save();
                canvas.translate(0, top);
                if (!centre) {
                    // The two restores below undo, in order, this alpha layer and then the save
                    // taken before translate.
                    canvas.saveLayerAlpha(0, 0, width, h, FADED_ALPHA);
                }
                view.draw(canvas);
                canvas.restore();
                if (!centre) {
                    canvas.restore();
                }
            }
        }
        canvas.drawLine(0, centreTop, width, centreTop, linePaint);
        canvas.drawLine(0, centreTop + h, width, centreTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                isJustifying = false;
                isDragging = false;
                downY = y;
                lastTouchY = y;
                if (getParent() != null) {
                    // Stops parents such as a ScrollView from taking over the gesture once it
                    // reaches this wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                    // Resetting lastTouchY here keeps the slop distance already travelled from
                    // being applied as a jump.
                    lastTouchY = y;
                    startScrolling();
                }
                if (isDragging) {
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        // Only the whole-pixel part is consumed, so fractional movement builds up
                        // in lastTouchY instead of being lost.
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollY = 0;
                        isJustifying = false;
                        // A fling starting at 0 with effectively unbounded limits. computeScroll
                        // applies its progress and stops it if doScroll reports the wheel blocked
                        // at an end.
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        invalidate();
                    } else {
                        justify();
                    }
                } else if (scrollingOffset != 0) {
                    justify();
                } else if (isScrollingPerformed) {
                    finishScrolling();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * 移动 delta 像素; 每越过一整行, 当前项跟着变. 不循环时首尾不能再越过.
     */
    private boolean doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero. With h = 40, offset 0 and delta 95, rows is 2,
        // the current item moves back two and 15 px remain; a positive delta brings earlier items
        // to the centre.
        int rows = scrollingOffset / h;
        int pos = currentItem - rows;
        scrollingOffset -= rows * h;
        boolean blocked = false;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else {
            // Without cycling, the first and last items cannot move past the centre. blocked
            // reports that the motion had to be cut short, which stops a fling.
            if (pos <= 0) {
                blocked = pos < 0 || scrollingOffset > 0;
                pos = 0;
                if (scrollingOffset > 0) {
                    scrollingOffset = 0;
                }
            }
            if (pos >= count - 1) {
                blocked = blocked || pos > count - 1 || scrollingOffset < 0;
                pos = count - 1;
                if (scrollingOffset < 0) {
                    scrollingOffset = 0;
                }
            }
        }
        changeCurrentItem(pos);
        invalidate();
        return blocked;
    }

    /**
     * 停到最近的整行上
     */
    private void justify() {
        int h = getItemHeight();
        int offset = scrollingOffset;
        int d;
        // Snaps to whichever neighbour is within half a row, unless it lies past an end. With h =
        // 40 and offset 25, d = 15: the scroll adds 15, the offset reaches 40, and doScroll steps
        // to the previous item with offset 0.
        if (offset > h / 2 && (isCyclic || currentItem > 0)) {
            d = h - offset;
        } else if (offset < -h / 2 && (isCyclic || currentItem < getItemsCount() - 1)) {
            d = -h - offset;
        } else {
            d = -offset;
        }
        if (d != 0) {
            lastScrollY = 0;
            isJustifying = true;
            // The Scroller runs from 0 to d over SNAP_DURATION ms, and computeScroll applies it in
            // pieces through doScroll.
            scroller.startScroll(0, 0, 0, d, SNAP_DURATION);
            invalidate();
        } else {
            isJustifying = false;
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // Only a fling is stopped by a blocked end; a snap always runs to its target.
            boolean blocked = delta != 0 && doScroll(delta);
            if (blocked && !isJustifying) {
                scroller.forceFinished(true);
            }
            // A finished snap ends scrolling and notifies listeners; a finished or stopped fling
            // is followed by a snap to the nearest row.
            if (scroller.isFinished()) {
                if (isJustifying) {
                    isJustifying = false;
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                invalidate();
            }
        }
    }
}
