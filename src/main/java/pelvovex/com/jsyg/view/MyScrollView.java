/*
 * A ScrollView that, while the linked MyListView shows its popup, spends a touch-down on closing
 * that popup instead of scrolling.
 */
package pelvovex.com.jsyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false from a down event means this view receives none of the rest of
                // that gesture, so the tap that closes the popup does not also scroll.
                if (myListView != null && myListView.isPopWindowShowing()) {
                    myListView.dismissPopWindow();
                    return false;
                }
            // A down event with no popup showing falls through to here and is dispatched normally,
            // like every other action.
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
