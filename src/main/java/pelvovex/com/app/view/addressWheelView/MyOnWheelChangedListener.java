package pelvovex.com.app.view.addressWheelView;

import pelvovex.com.jsyg.view.addressWheelView.MyWheelView;

/**
 * action: Wheel 滚动 监听
 */

public interface MyOnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the myWheelView whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
