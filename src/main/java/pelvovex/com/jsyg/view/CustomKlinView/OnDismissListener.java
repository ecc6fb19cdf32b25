/*
 * Callback for a dismissal that hands back an untyped object.
 */
package pelvovex.com.jsyg.view.CustomKlinView;

/**
 * 消失监听器
 */
public interface OnDismissListener {
	void onDismiss(Object obj);
}
