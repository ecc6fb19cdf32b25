/*
 * Callback contract reporting progress as the current value against the maximum.
 */
package pelvovex.com.jsyg.widgets;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
