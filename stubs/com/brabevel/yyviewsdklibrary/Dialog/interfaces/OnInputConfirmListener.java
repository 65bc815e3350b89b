// Stand-in for the maker's yyviewsdklibrary OnInputConfirmListener: reports the confirmed input text.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
