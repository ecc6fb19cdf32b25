/*
 * Callback contract that receives an int position on each view change.
 */
package pelvovex.com.jsyg.widgets;

public interface OnViewChangeListener {
    // 现在显示到第几个
    void OnViewChange(int position);
}
