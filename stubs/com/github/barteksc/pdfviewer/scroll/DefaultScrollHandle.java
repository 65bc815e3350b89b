// Stand-in for AndroidPdfViewer's DefaultScrollHandle: a plain view; the stand-in PDFView scrolls as a ScrollView does.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

/**
 * Blank here; the library's handle shows the page and can be dragged.
 */
public class DefaultScrollHandle extends View {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
