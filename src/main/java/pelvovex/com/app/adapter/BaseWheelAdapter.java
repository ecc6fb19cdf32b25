/*
 * Supplies a wheel widget with items from a list: the item count is the list size, and getItemData
 * returns the entry at an index or null outside the bounds, so subclasses can build display text
 * without their own range checks.
 */
package pelvovex.com.app.adapter;

import android.content.Context;

import java.util.List;

import pelvovex.com.jsyg.view.addressWheelView.AbstractWheelTextAdapter;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    public final static int DEFAULT_LENGTH = -1;
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list, int labelsLength) {
        super(context);
        mList = list;
    }

    /**
     * 获取指定位置的数据，越界时返回null
     */
    public T getItemData(int index) {
        return (index >= 0 && index < mList.size()) ? mList.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
