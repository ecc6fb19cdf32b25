/*
 * A ListView that reveals a delete button in a PopupWindow when a row is swiped sideways.
 * dispatchTouchEvent records the row under the finger on ACTION_DOWN and turns a mostly horizontal
 * move into a slide that shows the popup beside that row. It then swallows the rest of that
 * gesture. The button reports the recorded row position to DelButtonClickListener and closes the
 * popup.
 */
package pelvovex.com.jsyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import pelvovex.com.jsyg.R;

/**
 * 横向滑动某一行时, 在该行右侧弹出"删除"按钮; 点按钮回调 clickHappend(该行位置).
 * 弹出时, 下一次按下只会收起按钮.
 */
public class MyListView extends ListView {

    private final int touchSlop;
    private final PopupWindow mPopupWindow;
    private final int mPopupWindowWidth;
    private final int mPopupWindowHeight;

    private DelButtonClickListener mListener;

    private int xDown;
    private int yDown;
    private boolean isSliding;
    /**
     * Row position from the last ACTION_DOWN that did not just close the popup. The delete button
     * reports this value, and it can be INVALID_POSITION.
     */
    private int mCurrentViewPos;
    private View mCurrentView;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_delete_button, null);
        Button mDelBtn = popupView.findViewById(R.id.btn_delete);
        mDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickHappend(mCurrentViewPos);
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured once up front because the slide offsets need the popup's width and height
        // before it has ever been shown.
        popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mPopupWindowWidth = popupView.getMeasuredWidth();
        mPopupWindowHeight = popupView.getMeasuredHeight();
    }

    public void setDelButtonClickListener(DelButtonClickListener listener) {
        mListener = listener;
    }

    public boolean isPopWindowShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismissPopWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = x;
                yDown = y;
                isSliding = false;
                // 按钮正显示: 这次按下只收起按钮
                if (mPopupWindow.isShowing()) {
                    dismissPopWindow();
                    // Returning false for ACTION_DOWN means the list takes no part in this
                    // gesture, so its later moves and its up are not delivered here and no row is
                    // clicked.
                    return false;
                }
                mCurrentViewPos = pointToPosition(xDown, yDown);
                // getChildAt counts only visible rows, so the adapter position is shifted by the
                // first visible position.
                mCurrentView = mCurrentViewPos == INVALID_POSITION ? null
                        : getChildAt(mCurrentViewPos - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSliding) {
                    return true;
                }
                int dx = Math.abs(x - xDown);
                int dy = Math.abs(y - yDown);
                // A slide needs a row under the finger, horizontal travel beyond the touch slop
                // and vertical travel within it, so vertical scrolling still reaches the list.
                if (mCurrentView != null && dx > touchSlop && dy < touchSlop) {
                    isSliding = true;
                    // 取消行和行内控件的按下状态, 滑动不算点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // 按钮贴在该行右侧, 垂直居中
                    mPopupWindow.showAsDropDown(mCurrentView, mCurrentView.getWidth() - mPopupWindowWidth,
                            -(mCurrentView.getHeight() + mPopupWindowHeight) / 2);
                    // This move and every later one in the gesture are consumed. For a 120 px row
                    // and a 60 px button, the vertical offset is -(120 + 60) / 2 = -90, which
                    // lifts the button from the row's bottom edge to 30 px below its top.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel that ends a slide is consumed, so the row never sees a click;
                // the popup stays open.
                if (isSliding) {
                    isSliding = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface DelButtonClickListener {
        void clickHappend(int position);
    }
}
