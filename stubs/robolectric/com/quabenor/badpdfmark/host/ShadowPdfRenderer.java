// Stand-in for the device's PdfRenderer on the Robolectric host (which has no shadow for it): reads the page count and sizes and renders pages with PDFBox.
package com.quabenor.badpdfmark.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the whole descriptor into PDFBox and renders through it, but unlike the platform class it
 * never checks for a closed renderer or an already open page, so openPage and getPageCount still
 * work after close and several pages may be open together.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer mReal;
    private ParcelFileDescriptor mInput;
    private PDDocument mDocument;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: closing it would close the descriptor, which close() does.
        InputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        mDocument = PDDocument.load(bytes.toByteArray());
        mInput = input;
    }

    @Implementation
    protected int getPageCount() {
        return mDocument.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, mReal), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            mDocument.close();
            mInput.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument mDocument;
        private int mIndex;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            mDocument = ((ShadowPdfRenderer) Shadow.extract(renderer)).mDocument;
            mIndex = index;
        }

        /** The page size in points, turned as the page is shown. */
        private float[] size() {
            PDPage page = mDocument.getPage(mIndex);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            return new float[]{turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight()};
        }

        @Implementation
        protected int getWidth() {
            return (int) size()[0];
        }

        @Implementation
        protected int getHeight() {
            return (int) size()[1];
        }

        /** Draws the page over dest: into the whole bitmap, or where the matrix maps it; only inside clip when given. */
        @Implementation
        protected void render(Bitmap dest, Rect clip, Matrix transform, int renderMode) {
            float[] size = size();
            RectF bounds = new RectF(0, 0, dest.getWidth(), dest.getHeight());
            if (transform != null) {
                bounds.set(0, 0, size[0], size[1]);
                transform.mapRect(bounds);
            }
            Rect target = new Rect(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
            Rect area = clip != null ? new Rect(clip) : new Rect(0, 0, dest.getWidth(), dest.getHeight());
            if (target.isEmpty() || !area.intersect(target) || !area.intersect(0, 0, dest.getWidth(), dest.getHeight())) {
                return;
            }
            BufferedImage image = new BufferedImage(target.width(), target.height(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // PDFBox clears to the background first; transparent keeps what dest already holds.
            g.setBackground(new Color(0, 0, 0, 0));
            try {
                new PDFRenderer(mDocument).renderPageToGraphics(mIndex, g, target.width() / size[0], target.height() / size[1]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                g.dispose();
            }
            int w = area.width();
            int h = area.height();
            int[] src = image.getRGB(area.left - target.left, area.top - target.top, w, h, null, 0, w);
            int[] dst = new int[w * h];
            dest.getPixels(dst, 0, w, area.left, area.top, w, h);
            for (int i = 0; i < dst.length; i++) {
                dst[i] = over(src[i], dst[i]);
            }
            dest.setPixels(dst, 0, w, area.left, area.top, w, h);
        }

        /** Source-over blending of two non-premultiplied ARGB colours. */
        private static int over(int src, int dst) {
            int sa = src >>> 24;
            if (sa == 255) {
                return src;
            }
            if (sa == 0) {
                return dst;
            }
            int da = (dst >>> 24) * (255 - sa) / 255;
            int a = sa + da;
            int out = a << 24;
            for (int shift = 0; shift <= 16; shift += 8) {
                int c = (((src >> shift) & 0xff) * sa + ((dst >> shift) & 0xff) * da) / a;
                out |= c << shift;
            }
            return out;
        }

        /**
         * Empty, unlike the platform, which frees the page and lets the renderer open the next
         * one.
         */
        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
