// Stand-in for the maker's yyviewsdklibrary OnSelectListener: reports the chosen list item.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
