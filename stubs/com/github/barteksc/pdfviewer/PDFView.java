// Stand-in for AndroidPdfViewer's PDFView: renders every page with PdfRenderer into a vertical scrolling list and reports loading and the page shown.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {

    private final LinearLayout mPages;
    private OnPageChangeListener mOnPageChangeListener;
    private int mPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always 1 in this stub, which has no pinch zoom, while AndroidPdfViewer returns the current
     * zoom level as the user zooms.
     */
    public float getZoom() {
        return 1f;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The page shown is the one across the middle of the view, so the last page counts once scrolled to the end.
        int page = 0;
        for (int i = 0; i < mPages.getChildCount(); i++) {
            if (mPages.getChildAt(i).getTop() <= t + getHeight() / 2) {
                page = i;
            }
        }
        if (page != mPage && mOnPageChangeListener != null) {
            mPage = page;
            mOnPageChangeListener.onPageChanged(page, mPages.getChildCount());
        }
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private OnPageChangeListener mPageChange;
        private OnLoadCompleteListener mLoad;
        private OnPageErrorListener mPageError;
        private int mSpacing;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageChange = listener;
            return this;
        }

        /**
         * The flag is ignored in this stub, whereas AndroidPdfViewer turns annotation rendering on
         * when it is true.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mLoad = listener;
            return this;
        }

        /**
         * The handle is ignored here, while AndroidPdfViewer attaches it as a draggable scroll
         * thumb.
         */
        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int dp) {
            mSpacing = dp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            mPageError = listener;
            return this;
        }

        /**
         * Renders every page at once on the calling thread, unlike AndroidPdfViewer, which decodes
         * in the background and draws pages lazily. A file that cannot be opened goes to
         * onPageError with page 0 here, where the library reports it to its onError listener.
         */
        public void load() {
            mPages.removeAllViews();
            mOnPageChangeListener = null;
            PdfRenderer renderer;
            ParcelFileDescriptor input = null;
            try {
                input = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(input);
            } catch (Exception e) {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
                if (mPageError != null) {
                    mPageError.onPageError(0, e);
                }
                return;
            }
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int gap = (int) (mSpacing * getResources().getDisplayMetrics().density);
            int count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getContext());
                img.setAdjustViewBounds(true);
                try {
                    PdfRenderer.Page page = renderer.openPage(i);
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    img.setImageBitmap(bitmap);
                } catch (Exception e) {
                    if (mPageError != null) {
                        mPageError.onPageError(i, e);
                    }
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = i > 0 ? gap : 0;
                mPages.addView(img, lp);
            }
            renderer.close();
            if (mLoad != null) {
                mLoad.loadComplete(count);
            }
            mPage = Math.max(0, Math.min(mDefaultPage, count - 1));
            mOnPageChangeListener = mPageChange;
            if (mPageChange != null) {
                mPageChange.onPageChanged(mPage, count);
            }
            if (mPage > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(0, mPages.getChildAt(mPage).getTop());
                    }
                });
            }
        }
    }
}
