/*
 * Stamps one image at a fixed position on every page of a PDF with iText's PdfReader and
 * PdfStamper. The whole source is read into memory, and the stamped result is built in a byte
 * buffer before dest is opened, so src and dest may name the same file.
 */
package com.quabenor.badpdfmark.PDFTool;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PDFUtil {

    /**
     * 给PDF每一页加图片水印，输入与输出可以是同一个文件
     * @param src 输入PDF
     * @param dest 输出PDF
     * @param imgPath 水印图片
     * @param x 水印左下角x
     * @param y 水印左下角y
     */
    public static void addWatermarkToPdf(String src, String dest, String imgPath, int x, int y) throws IOException {
        byte[] srcBytes;
        try (RandomAccessFile in = new RandomAccessFile(src, "r")) {
            srcBytes = new byte[(int) in.length()];
            in.readFully(srcBytes);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            PdfReader reader = new PdfReader(srcBytes);
            PdfStamper stamper = new PdfStamper(reader, out);
            Image image = Image.getInstance(imgPath);
            image.setAbsolutePosition(x, y);
            // iText numbers pages from 1, so the loop runs up to getNumberOfPages() inclusive and
            // draws the same Image over each page's content.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                stamper.getOverContent(i).addImage(image);
            }
            // The stamper writes the finished PDF into out when it is closed, so this must happen
            // before out is read below.
            stamper.close();
            reader.close();
        } catch (DocumentException e) {
            throw new IOException(e);
        }
        // dest is opened only after stamping has succeeded, so a failure above leaves it
        // unchanged.
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            fos.write(out.toByteArray());
        }
    }
}
