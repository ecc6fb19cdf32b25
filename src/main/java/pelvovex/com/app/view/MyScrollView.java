/*
 * A scroll view that closes the popup of the list linked through setMyListView when a touch goes
 * down while that popup is showing, and drops that press. Otherwise, and whenever no list is
 * linked, events take the normal ScrollView path.
 */
package pelvovex.com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import pelvovex.com.jsyg.view.MyListView;

/**
 * 按下时若关联列表的弹窗正在显示，则先关闭弹窗并拦截本次事件
 */
public class MyScrollView extends ScrollView {
    private MyListView myListView;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyListView(MyListView myListView) {
        this.myListView = myListView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flage = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning false for the down event makes this view no target for the gesture, so
                // its move and up events are not sent here either; the press only closes the
                // popup.
                if (myListView != null && myListView.isPopWindowShowing()) {
                    myListView.dismissPopWindow();
                    flage = false;
                }
                break;
        }
        return flage ? super.dispatchTouchEvent(ev) : false;
    }
}
