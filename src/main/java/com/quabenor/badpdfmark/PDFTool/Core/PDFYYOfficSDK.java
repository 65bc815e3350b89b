/*
 * Single entry point that maps a FileToolEnum value to the matching call on PDF_HtmlSDK,
 * PDF_WordSDK or PDF_PdfSDK, and returns that call's OfficResultBean. Before dispatching, it
 * builds the output file name from the source file's name, the enum's save flag and the
 * destination type's suffix, and creates that file. Any exception during this work is printed and
 * turned into a null result.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.text.TextUtils;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;

import java.io.File;

/**
 *   pdf Word Html 修改操作工具集合
 *   1. PDF
 *      (1)转文本
 *      (2)转图片 -> 所有图片打点返回
 *      (3)转word
 *      (4)获取所有插图
 *      (5)替换内容
 *
 *   2. doc, docx
 *      (1)转Pdf
 *      (2)转html
 *   3. Html
 *      (1)标签格式化
 */
public class PDFYYOfficSDK {

    private static final PDFYYOfficSDK ourInstance = new PDFYYOfficSDK();

    private static final String TAG = "PDFYYOfficSDK";

    public static PDFYYOfficSDK getInstance() {
        return ourInstance;
    }

    private PDFYYOfficSDK() {
    }
    /**
     * @param fte  需要转换的类型
     * @param sourceFilePath 源文件本地-地址
     * @param outPutFilePath 输出文件目录
     * @param findText 需要替换的文字
     * @param replaceText 替换后的文字
     */
    public OfficResultBean resloveTool(FileToolEnum fte, String sourceFilePath, String outPutFilePath,String findText,String replaceText) {
        try {
            File sourceFile = new File(sourceFilePath); //原文件
            // Keeps the text before the first dot: report.v2.pdf gives report, and a name without
            // a dot is kept whole.
            String fileName =  sourceFile.getName().split("\\.")[0];
            // The first suffix listed for the destination type becomes the output file's
            // extension.
            String fileSuffix = fte.getDesFile().getEnds()[0];
            /**
             * 按照输出路径创建文件
             * 按照文件名称+保存标识
             */
            File desFile = null;
            // With an empty output path, desFile stays null. Only the cases that take just the
            // source path can run then; the others throw on desFile, reach the catch and return
            // null.
            if (!TextUtils.isEmpty(outPutFilePath)){
                // The output file is named base + save flag + "." + suffix inside outPutFilePath;
                // an existing file is reused, otherwise its directories and an empty file are
                // created first.
                desFile = new File(outPutFilePath,fileName+fte.getSaveFlag()+"."+fileSuffix);
                if (!desFile.exists()){
                    new File(desFile.getParent()).mkdirs();
                    desFile.createNewFile();
                }
            }

            OfficResultBean result = null;
            switch (fte){
                case Html_Html:
                    result = PDF_HtmlSDK.getInstance().formateHtml(sourceFilePath,desFile.getAbsolutePath());
                    break;
                case Word_PDF:
                    result =  PDF_WordSDK.getInstance().docToPDF(sourceFilePath, desFile.getAbsolutePath());
                    break;
                case Word_Html:
                    result =  PDF_WordSDK.getInstance().docToHtml(sourceFilePath, desFile.getAbsolutePath());
                    break;
                case PDF_Insign_Txt:
                    result =  PDF_PdfSDK.getInstance().getAllText(sourceFilePath);
                    break;
                case PDF_Replace_Txt:
                    result =  PDF_PdfSDK.getInstance().repalceText(sourceFilePath,desFile.getAbsolutePath(),findText,replaceText);
                    break;
                case PDF_PNG:
                    result =   PDF_PdfSDK.getInstance().pdfToLongPng(sourceFilePath, desFile.getAbsolutePath());
                    break;
                case PDF_Word:
                    result =  PDF_PdfSDK.getInstance().pdfToWord(sourceFilePath, desFile.getAbsolutePath());
                    break;
                case PDF_Insign_Pngs:
                    result = PDF_PdfSDK.getInstance().getAllImgs(sourceFilePath);
                    break;
                case PDF_Bitmaps:
                    result = PDF_PdfSDK.getInstance().pdfToBitmaps(sourceFilePath);
                    break;
                // Enum values not listed here leave result null.
                default:
                    break;
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }



}
