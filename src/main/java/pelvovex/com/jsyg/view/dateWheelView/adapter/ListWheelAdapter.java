/*
 * Wheel text adapter backed by a List of Strings, giving text by index and the list size as the
 * count.
 */
package pelvovex.com.jsyg.view.dateWheelView.adapter;

import android.content.Context;

import java.util.List;

/**
 * The simple List wheel adapter
 */
public class ListWheelAdapter extends AbstractWheelTextAdapter {


    // items
    private List<String> items = null;

    public ListWheelAdapter(Context context, List<String> items) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to size() - 1 return null; a null list element would throw on
        // toString().
        if (index >= 0 && index < items.size()) {
            Object item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }


}
