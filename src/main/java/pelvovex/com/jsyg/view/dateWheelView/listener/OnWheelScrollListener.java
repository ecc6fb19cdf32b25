package pelvovex.com.jsyg.view.dateWheelView.listener;

import pelvovex.com.jsyg.view.dateWheelView.WheelView;

/**
 * 接口监听滚动手势控制进度
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮监听对象开始滚动时回调
     *
     * @param wheel 滚轮的对象.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮物体停止时滚动回调
     *
     * @param wheel 滚轮的对象.
     */
    void onScrollingFinished(WheelView wheel);
}
