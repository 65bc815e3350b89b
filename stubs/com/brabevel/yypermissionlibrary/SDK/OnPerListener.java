// Stand-in for the maker's yypermissionlibrary OnPerListener: receives the user's answer to a permission request.
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String msg);
}
