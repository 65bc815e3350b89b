// Stand-in for the maker's yyviewsdklibrary OnCancelListener: the cancel button of a confirm dialog.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
