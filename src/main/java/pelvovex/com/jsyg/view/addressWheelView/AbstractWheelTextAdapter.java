/*
 * Lets the date wheel's text adapter serve as an address wheel adapter by also implementing
 * MyWheelViewAdapter.
 */
package pelvovex.com.jsyg.view.addressWheelView;

import android.content.Context;

/**
 * 地址滚轮的文字适配器: 与日期滚轮的文字适配器同一实现
 */
public abstract class AbstractWheelTextAdapter extends pelvovex.com.jsyg.view.dateWheelView.adapter.AbstractWheelTextAdapter
        implements MyWheelViewAdapter {

    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }
}
