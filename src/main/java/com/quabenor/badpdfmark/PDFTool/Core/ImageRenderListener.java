/*
 * Serves as the RenderListener for iText's content parser. The text callbacks are empty, so only
 * renderImage does work: it decodes each image and hands it to the OnBitmapListener on the
 * parser's thread.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

/** Hands every image of the parsed pages that decodes to a Bitmap to the listener. */
public class ImageRenderListener implements RenderListener {
    /**
     * Called once for each image that decodes to a Bitmap.
     */
    private OnBitmapListener mOnBitmapListener;

    public ImageRenderListener(OnBitmapListener onBitmapListener) {
        mOnBitmapListener = onBitmapListener;
    }

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void renderText(TextRenderInfo textRenderInfo) {
    }

    @Override
    public void endTextBlock() {
    }

    @Override
    public void renderImage(ImageRenderInfo imageRenderInfo) {
        try {
            PdfImageObject image = imageRenderInfo.getImage();
            // getImage can give null; such images are skipped.
            if (image == null) {
                return;
            }
            byte[] bytes = image.getImageAsBytes();
            // decodeByteArray returns null for data Android cannot decode, and those images are
            // dropped without a call.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                mOnBitmapListener.result(bitmap);
            }
        } catch (Exception e) {
            // An error on one image is printed and swallowed, so parsing continues with the next
            // one.
            e.printStackTrace();
        }
    }

    public interface OnBitmapListener {
        void result(Bitmap bitmap);
    }
}
