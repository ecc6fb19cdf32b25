/*
 * List-backed wheel adapter: the item count and item lookups come from mList, and subclasses turn
 * each element into display text.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;

import java.util.List;

import pelvovex.com.jsyg.view.addressWheelView.AbstractWheelTextAdapter;

/**
 * 已省市区为基类的 BaseAdapter 实现滑轮滚动
 */

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
    public static final int DEFAULT_LENGTH = -1;

    protected List<T> mList = null;
    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list, int defaultLength) {
        super(context);
        mList = list;
    }

    @Override
    public int getItemsCount() {
        // mList must be non-null here.
        return mList.size();
    }

    public T getItemData(int index){
        // Indexes outside 0..size-1, such as -1 or size, give null instead of throwing.
        if (index >= 0 && index < mList.size()){
            return mList.get(index);
        }
        return null;
    }

}
