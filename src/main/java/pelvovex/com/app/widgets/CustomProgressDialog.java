/*
 * A loading dialog centred in its window that shows a message in its layout's text view and closes
 * itself as soon as its window loses focus.
 */
package pelvovex.com.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import pelvovex.com.app.R;

/**
 * 居中显示的加载提示弹窗，失去焦点时自动关闭
 */
public class CustomProgressDialog extends Dialog {
    private final TextView tvMsg;

    public CustomProgressDialog(Context context, int theme, CharSequence msg) {
        super(context, theme);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.custom_dialog_shape);
        tvMsg = findViewById(R.id.tipTextView);
        // setMessage writes to tvMsg without a check, so it needs the layout to hold tipTextView;
        // the constructor sets the message only when that view was found.
        if (tvMsg != null) {
            setMessage(msg);
        }
    }

    public CustomProgressDialog(final Context context, final CharSequence msg) {
        this(context, R.style.CustomProgressDialog, msg);
    }

    public CustomProgressDialog(final Context context) {
        this(context, R.style.CustomProgressDialog, "");
    }

    @Override
    public void show() {
        super.show();
    }

    public void setMessage(CharSequence message) {
        tvMsg.setText(message);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Losing focus, for example when another window comes on top, dismisses the dialog.
        if (!hasFocus) {
            dismiss();
        }

    }

}
