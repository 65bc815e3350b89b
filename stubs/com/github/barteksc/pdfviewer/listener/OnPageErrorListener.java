// Stand-in for AndroidPdfViewer's OnPageErrorListener: told a page (0 for the document) that could not be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
