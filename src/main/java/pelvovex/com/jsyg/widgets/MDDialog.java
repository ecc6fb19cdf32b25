package pelvovex.com.jsyg.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Material follow theme create a dialog
 */
public class MDDialog {


    private AlertDialog.Builder builder;
    private MDDialogListener listener;

    /**
     * simple create a dialog
     * @param ctx
     */
    public MDDialog(Context ctx) {

        builder = new AlertDialog.Builder(ctx);
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        builder.setView(view,
                viewSpacingLeft,
                viewSpacingTop,
                viewSpacingRight,
                viewSpacingBottom);
    }

    /**
     * set the md dialog title
     * @param title
     */
    public void setMDTitle(String title){
        builder.setTitle(title);
    }

    /**
     * set the md dialog message
     * @param msg
     */
    public void setMDMessage(String msg){
        builder.setMessage(msg);
    }

    /**
     * Set the listener before calling any setMD...Button method, because those methods add no
     * button while the listener is null.
     */
    public void setMDDialogListener(MDDialogListener listener){
        this.listener = listener;
    }

    /**
     * set neutral button to the md dialog
     *
     * @param btn_cancle_name the name of this button
     */
    public void setMDNeutralButton(String btn_cancle_name) {
        // Without a listener this button is never added, so the call order matters.
        if (listener != null) {
            builder.setNeutralButton(btn_cancle_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.cancleOnClick();
                }
            });
        }

    }

    /**
     * set a negative button to the md dialog
     * @param btn_no_name
     */
    public void setMDNegativeButton(String btn_no_name){
        if (listener != null){
            builder.setNegativeButton(btn_no_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.noOnClick();
                }
            });
        }

    }

    /**
     * set a positive button to the md dialog
     * @param btn_yes_name
     */
    public void setMDPositiveButton(String btn_yes_name){
        if (listener != null) {
            builder.setPositiveButton(btn_yes_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.yesOnClick();
                }
            });
        }
    }

    /**
     * show the md dialog when it's created
     */
    public void showMD(){
        // Each call builds and shows a new dialog from the builder's current settings.
        builder.show();
    }

    public void setMDCancelable(boolean cancelable){
        builder.setCancelable(cancelable);
    }

    /**
     * create a dialog extend by {@link AlertDialog.Builder} with button
     * @param ctx
     * @param message the alert message of the dialog
     * @param title
     * @param btn_no_name the name of the no button
     * @param btn_yes_name the name of the yes button
     * @param btn_cancel_name the name of the cancle button
     */
    public MDDialog(Context ctx, boolean cancelable, String message, String title, String btn_no_name, String btn_yes_name, String btn_cancel_name, MDDialogListener listener){

        // This constructor builds and shows the dialog at once, so showMD is not needed
        // afterwards. A button whose name is null is left out.
        builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        if (btn_cancel_name != null) {
            // The neutral button is reported as cancleOnClick, the negative as noOnClick and the
            // positive as yesOnClick.
            builder.setNeutralButton(btn_cancel_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.cancleOnClick();
                }
            });
        }
        if (btn_no_name != null) {
            builder.setNegativeButton(btn_no_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.noOnClick();
                }
            });
        }
        if (btn_yes_name != null) {
            builder.setPositiveButton(btn_yes_name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.yesOnClick();
                }
            });
        }
        builder.show();
    }

    /**
     * One callback per button: positive, negative and neutral.
     */
    public interface MDDialogListener{
        void yesOnClick();
        void noOnClick();
        void cancleOnClick();

    }
}
