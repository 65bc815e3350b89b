package com.quabenor.badpdfmark.PDFTool;

import android.graphics.Color;

import com.quabenor.badpdfmark.PDFTool.Core.MatchImgBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDF_PdfSDK;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PDFUtilTest {

    @Test
    public void watermarkOnEveryPageInPlace() throws Exception {
        File pdf = TestFiles.pdf("w.pdf", null, "one", "two");
        String mark = TestFiles.png("mark.png", 30, 30, Color.RED).getAbsolutePath();
        PDFUtil.addWatermarkToPdf(pdf.getPath(), pdf.getPath(), mark, 10, 10);
        List<MatchImgBean> imgs = PDF_PdfSDK.getInstance().getAllImgaData(pdf.getPath());
        assertEquals(2, imgs.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(i + 1, imgs.get(i).getPageNum());
            assertEquals(10, imgs.get(i).getX(), 0.01);
            assertEquals(10, imgs.get(i).getY(), 0.01);
        }
        assertEquals("two", TestFiles.text(pdf, 2));
    }
}
