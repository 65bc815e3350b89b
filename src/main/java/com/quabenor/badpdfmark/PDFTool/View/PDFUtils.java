/*
 * Builds a PDF from image files with one page per image, each page sized to its image and without
 * margins. The outcome goes to an OnBasicListener: success with the output path, or failure with a
 * message.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.text.TextUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.quabenor.badpdfmark.AD.OnBasicListener;

import java.io.FileOutputStream;
import java.util.List;

public class PDFUtils {

    private static final PDFUtils ourInstance = new PDFUtils();

    public static PDFUtils getInstance() {
        return ourInstance;
    }

    private PDFUtils() {
    }

    /**
     * 图片合成PDF，每张图片一页，页面大小与图片一致
     * @param imgPaths 图片路径（空路径跳过）
     * @param outPdf 输出的PDF路径
     * @param listener 成功返回输出路径，失败返回原因
     */
    public void imagesToPdf(List<String> imgPaths, String outPdf, OnBasicListener listener) {
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(outPdf));
            int pages = 0;
            for (String path : imgPaths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Image image = Image.getInstance(path);
                image.setAbsolutePosition(0, 0);
                // Page size and margins apply to the next page opened, so they are set before
                // open() or newPage(); images of 800x600 and then 400x300 give two pages of those
                // sizes.
                document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                document.setMargins(0, 0, 0, 0);
                if (pages++ == 0) {
                    document.open();
                } else {
                    document.newPage();
                }
                document.add(image);
            }
            // When no path is usable, the document was never opened, so it is not closed and the
            // listener hears failure.
            if (pages == 0) {
                listener.result(false, "没有可合成的图片");
                return;
            }
            document.close();
            listener.result(true, outPdf);
        } catch (Exception e) {
            e.printStackTrace();
            listener.result(false, "合成失败：" + e.getMessage());
        }
    }
}
