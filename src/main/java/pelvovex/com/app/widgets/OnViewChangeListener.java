package pelvovex.com.app.widgets;

/**
*当前View发生改变时，发出的事件监听器
*/

public interface OnViewChangeListener {
	/**
	 * @param position 当前View切换到position的位置
	 */
	public void OnViewChange(int position);
}
