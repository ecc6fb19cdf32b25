/*
 * Reuses the date WheelView for address selection and adapts its change callbacks to the address
 * listener interface.
 */
package pelvovex.com.jsyg.view.addressWheelView;

import android.content.Context;
import android.util.AttributeSet;

import pelvovex.com.jsyg.view.dateWheelView.WheelView;
import pelvovex.com.jsyg.view.dateWheelView.listener.OnWheelChangedListener;

/**
 * 地址选择的滚轮: 与日期滚轮同一实现 (地址的文字适配器也是日期滚轮的适配器), 用地址的监听器接口
 */
public class MyWheelView extends WheelView {

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call registers a new wrapper, so adding the same listener twice makes it fire twice per
     * change; the wheel passed on is this MyWheelView.
     */
    public void addChangingListener(final MyOnWheelChangedListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(MyWheelView.this, oldValue, newValue);
            }
        });
    }
}
