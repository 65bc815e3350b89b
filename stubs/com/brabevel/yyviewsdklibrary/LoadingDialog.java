// Stand-in for the maker's yyviewsdklibrary LoadingDialog: one framework progress dialog, shown and hidden statically.
package com.brabevel.yyviewsdklibrary;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    public enum DialogType { CENTER }

    private static ProgressDialog sDialog;

    public static void show(Activity activity, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = new ProgressDialog(activity);
        sDialog.setCancelable(cancelable);
        sDialog.setMessage(msg);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
