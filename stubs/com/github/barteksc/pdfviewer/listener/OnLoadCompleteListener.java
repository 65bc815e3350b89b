// Stand-in for AndroidPdfViewer's OnLoadCompleteListener: told the page count once every page is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
