// Stand-in for the maker's yyviewsdklibrary OnConfirmListener: the OK button of a confirm dialog.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
