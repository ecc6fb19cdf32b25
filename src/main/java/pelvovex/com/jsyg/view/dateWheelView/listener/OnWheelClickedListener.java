package pelvovex.com.jsyg.view.dateWheelView.listener;

import pelvovex.com.jsyg.view.dateWheelView.WheelView;

/**
 * 滚轮点击监听
 *
 */
public interface OnWheelClickedListener {
    /**
     * 点击项目的回调
     *
     * @param wheel 滚轮的对象
     * @param itemIndex 索引的item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
