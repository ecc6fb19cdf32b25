package pelvovex.com.app.view.addressWheelView;

import pelvovex.com.jsyg.view.addressWheelView.MyWheelView;

/**
 * action:自定义 监听接口 MyWheelView 的滚动
 */

public interface MyOnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the myWheelView whose state has changed.
     */
    void onScrollingStarted(MyWheelView wheel);
	
	/**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the myWheelView whose state has changed.
     */
    void onScrollingFinished(MyWheelView wheel);
}
