/*
 * Centers a dialog whose layout shows a message in its tip text view; the shorter constructors use
 * the CustomProgressDialog style and, without a message, an empty one. The dialog dismisses itself
 * as soon as its window loses focus.
 */
package pelvovex.com.jsyg.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import pelvovex.com.jsyg.R;

public class CustomProgressDialog extends Dialog {

	private final TextView tvMsg;

	public CustomProgressDialog(Context context, int theme, CharSequence message) {
		super(context, theme);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setContentView(R.layout.custom_dialog_shape);

		tvMsg = findViewById(R.id.tipTextView);

		if(tvMsg != null) {
			setMessage(message);
		}
	}

	public CustomProgressDialog(Context context, CharSequence message) {
		this(context, R.style.CustomProgressDialog, message);
	}

	public CustomProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog, "");
	}
	@Override
	public void show() {
		super.show();
	}

	public void setMessage(CharSequence message){
		tvMsg.setText(message);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any loss of window focus, such as another window coming to the front, closes the dialog.
		if (!hasFocus)
			dismiss();
	}
}
