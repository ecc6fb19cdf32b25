package pelvovex.com.app.view.addressWheelView;

import pelvovex.com.jsyg.view.addressWheelView.MyWheelView;

/**
 * action: Wheel 点击 监听
 */

public interface MyOnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the myWheelView whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
