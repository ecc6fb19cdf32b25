package pelvovex.com.app.view.addressWheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * action: 实现 Wheel 滚动控件 需要实现的方法
 */

public interface MyWheelViewAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a View that displays the data at the specified position in the data set.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the myWheelView item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a View that displays an empty wheel view item placed before the first
     * or after last wheel item.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an myWheelView adapter data set observer.
     * The adapter data observer will be called whenever the data set changes.
     *
     * @param observer the non-null observer to register
     * @see DataSetObserver
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregisters an myWheelView adapter data set observer previously registered
     * with a call to {@link #registerDataSetObserver(DataSetObserver observer)}.
     *
     * @param observer the non-null observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
