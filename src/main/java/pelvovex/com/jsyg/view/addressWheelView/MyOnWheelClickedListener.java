package pelvovex.com.jsyg.view.addressWheelView;

/**
 * Reports a tap on a wheel item by its adapter index.
 */
public interface MyOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
