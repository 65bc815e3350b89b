/*
 * Converts Word files through an HTML step. toHtml picks the .doc or .docx converter in
 * OfficeToPdfUtil by file extension. docToPDF then formats that HTML, renders it to PDF bytes and
 * writes them to the output path. Both public methods catch every exception and report it in an
 * OfficResultBean instead of throwing.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.PDFTool.ResultEnum;
import com.quabenor.badpdfmark.Util.FileUtils;

import java.io.File;

/** doc/docx to HTML (OfficeToPdfUtil), and on through formatted HTML to PDF. */
public class PDF_WordSDK {
    private static final PDF_WordSDK ourInstance = new PDF_WordSDK();

    public static PDF_WordSDK getInstance() {
        return ourInstance;
    }

    private PDF_WordSDK() {
    }

    public OfficResultBean docToPDF(String intputFile, String outFilePath) {
        try {
            // The intermediate HTML always goes to one fixed file in the app cache, which each
            // call replaces.
            File html = new File(MyApp.getContext().getCacheDir(), "word.html");
            toHtml(intputFile, html.getAbsolutePath());
            String formatHtml = OfficeToPdfUtil.formatHtml(FileUtils.readFileToString(html));
            BaseOfficUtils.saveBytpeToFile(OfficeToPdfUtil.htmlToPdf(formatHtml), new File(outFilePath));
            return new OfficResultBean(true, "转换成功", ResultEnum.file, outFilePath, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure only the flag and message are filled; resultEnum, value and the bitmap
            // list are null.
            return new OfficResultBean(false, "转换失败：" + ex.getMessage(), null, null, null);
        }
    }

    public OfficResultBean docToHtml(String intputFile, String outFilePath) {
        try {
            toHtml(intputFile, outFilePath);
            return new OfficResultBean(true, "转换成功", ResultEnum.file, outFilePath, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new OfficResultBean(false, "转换失败：" + ex.getMessage(), null, null, null);
        }
    }

    private void toHtml(String intputFile, String outFilePath) throws Exception {
        // Only a name ending in .doc, in any case (for example "A.DOC"), uses the doc converter;
        // every other name, including one with no extension, goes to the docx converter.
        if (intputFile.toLowerCase().endsWith(".doc")) {
            OfficeToPdfUtil.docToHtml(intputFile, outFilePath);
        } else {
            OfficeToPdfUtil.docxToHtml(intputFile, outFilePath);
        }
    }
}
