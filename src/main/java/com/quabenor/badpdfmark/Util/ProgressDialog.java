/*
 * Keeps at most one busy dialog for the whole app in a singleton. showProDialog first hides any
 * earlier dialog and then builds a spinner-and-text row in code, and hide() dismisses the dialog
 * and forgets it.
 */
package com.quabenor.badpdfmark.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The app's busy dialog: a spinner and a message. */
public class ProgressDialog {
    private static final ProgressDialog ourInstance = new ProgressDialog();
    private Dialog mDialog;

    public static ProgressDialog getInstance() {
        return ourInstance;
    }

    private ProgressDialog() {
    }

    public void showProDialog(Activity activity, boolean cancelable, boolean cancelOutside, String msg, final OnCancelListener listener) {
        // Without this, a second call would leave the earlier dialog on screen with no reference
        // left to close it.
        hide();
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        mDialog.setContentView(layout);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelOutside);
        // Runs only when the user cancels, by back or an outside tap as allowed; hide() dismisses
        // the dialog, which does not count as a cancel, so the listener stays silent then.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.result(true);
                }
            }
        });
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }

    public interface OnCancelListener {
        void result(boolean isCancel);
    }
}
