/*
 * Tests the PDF core on PDFs that iText builds inside each test. The checks cover a keyword search
 * across several drawn strings, image ids numbered over the whole document, the page count, an
 * images-only Word export, and the reading order of text in a Word export. The helper placed
 * writes a single page with each string at an absolute point, so every position and the drawing
 * order are fixed by the test itself.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Color;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.quabenor.badpdfmark.TestFiles;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PDF_PdfSDKTest {

    /** A one-page PDF with each text at its place (x, y), written in the given order. */
    private static File placed(String name, Object... textXY) throws Exception {
        File f = TestFiles.sd(name);
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setFontAndSize(BaseFont.createFont(), 12);
        // Arguments come in triples of text, x and y. A count that is not a multiple of three
        // overruns the array, and x or y given as anything other than a boxed Integer fails the
        // cast.
        for (int i = 0; i < textXY.length; i += 3) {
            // setTextMatrix puts each string at its own absolute point, so where the previous
            // string ended has no effect.
            cb.setTextMatrix((Integer) textXY[i + 1], (Integer) textXY[i + 2]);
            cb.showText((String) textXY[i]);
        }
        cb.endText();
        document.close();
        return f;
    }

    @Test
    public void keywordSplitOverChunksIsFound() throws Exception {
        // "World" is spread over three strings: "Wo" ends the first one, "rl" starts at x 148 and
        // "d" starts at x 158. A search that looks inside one string at a time would not find it.
        File f = placed("split.pdf", "Hello Wo", 100, 700, "rl", 148, 700, "d again", 158, 700);
        List<MatchTextBean> found = PDF_PdfSDK.matchPage(new PdfReader(f.getAbsolutePath()), 1, "World");
        assertEquals(1, found.size());
        // A match is reported as its first character, and its x lies inside the first chunk: after
        // that chunk starts at 100 and before the next chunk at 148.
        assertEquals("W", found.get(0).getContent());
        assertTrue(found.get(0).getX() > 120 && found.get(0).getX() < 148);
    }

    @Test
    public void imageIdsRunPageAndIndexOverTheDocument() throws Exception {
        Image img = Image.getInstance(TestFiles.png("p.png", 20, 20, Color.RED).getAbsolutePath());
        File f = TestFiles.sd("imgs.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(f));
        document.open();
        document.add(img);
        // The new page between the adds puts one image on page 1 and two images on page 2.
        document.newPage();
        document.add(img);
        document.add(img);
        document.close();
        List<MatchImgBean> imgs = PDF_PdfSDK.getInstance().getAllImgaData(f.getAbsolutePath());
        assertEquals(3, imgs.size());
        // Ids read page_index, and the index keeps counting across pages, so the images on page 2
        // are 2_2 and 2_3.
        assertEquals("1_1", imgs.get(0).getImgID());
        assertEquals("2_2", imgs.get(1).getImgID());
        assertEquals("2_3", imgs.get(2).getImgID());
        assertEquals(2, PDF_PdfSDK.getInstance().getPdfSize(f.getAbsolutePath()));
        assertTrue(PDF_PdfSDK.getInstance().pdfToWordImagesOnly(f.getAbsolutePath(), TestFiles.sd("imgs.docx").getAbsolutePath()).isSuccess);
        // After the reads and the export, the source PDF must not be left open.
        assertFalse(TestFiles.isOpen(f));
    }

    @Test
    public void wordTextRunsTopToBottomLeftToRight() throws Exception {
        // The strings are drawn in the order gamma, beta, alpha. PDF y grows upward, so alpha
        // (700) and beta (701) sit near the top and gamma (500) lower down. Beta is one unit
        // higher than alpha yet is expected after it, so lines that nearly share a y count as one
        // row and are read by x (100 before 300).
        File f = placed("order.pdf", "gamma", 100, 500, "beta", 300, 701, "alpha", 100, 700);
        File out = TestFiles.sd("order.docx");
        assertTrue(PDF_PdfSDK.getInstance().pdfToWord(f.getAbsolutePath(), out.getAbsolutePath()).isSuccess);
        String text = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(out))).getText();
        int alpha = text.indexOf("alpha"), beta = text.indexOf("beta");
        // The extracted text is passed as the assertion message so that a failure shows it.
        assertTrue(text, alpha >= 0 && alpha < beta && beta < text.indexOf("gamma"));
    }
}
