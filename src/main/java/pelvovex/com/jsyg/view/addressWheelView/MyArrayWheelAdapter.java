/*
 * Wheel text adapter backed by an array: the count is the array length, and item text is the
 * element itself when it is a CharSequence, else its toString().
 */
package pelvovex.com.jsyg.view.addressWheelView;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	
	public MyArrayWheelAdapter(Context context, T items[]) {
		super(context);
		
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index yields null; in range, the element must not be null or toString()
		// throws.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The array given to the constructor must not be null, since both methods read its length.
		return items.length;
	}

	
}
