package pelvovex.com.jsyg.view.dateWheelView.listener;

import pelvovex.com.jsyg.view.dateWheelView.WheelView;

/**
 * 滚轮变化监听
 *
 */
public interface OnWheelChangedListener {
    /**
     * 回调滚轮监听对象
     *
     * @param wheel    滚轮的对象.
     * @param oldValue 旧的值.
     * @param newValue 新的值.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
