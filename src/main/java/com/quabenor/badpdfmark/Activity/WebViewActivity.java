/*
 * Opens a web page in a WebView that fills the column under a title bar whose back button closes
 * the screen.
 */
package com.quabenor.badpdfmark.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

/** Shows the page at the "url" extra under the "title" extra. */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // MATCH_PARENT in both directions lets the page take all the space left below the title
        // bar.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
