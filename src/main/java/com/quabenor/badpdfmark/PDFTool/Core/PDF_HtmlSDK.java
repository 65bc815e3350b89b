/*
 * Singleton that wraps HTML-file work in OfficResultBean results for the dispatcher in
 * PDFYYOfficSDK. formateHtml reads the input file as a string, passes it through
 * OfficeToPdfUtil.formatHtml and writes the result to outFilePath, then returns a success bean
 * that carries that path. Any failure along the way returns a failure bean with the exception
 * message instead of throwing.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import com.quabenor.badpdfmark.PDFTool.ResultEnum;
import com.quabenor.badpdfmark.Util.FileUtils;

import java.io.File;

public class PDF_HtmlSDK {


    private static final PDF_HtmlSDK ourInstance = new PDF_HtmlSDK();

    public static PDF_HtmlSDK getInstance() {
        return ourInstance;
    }

    private PDF_HtmlSDK() {
    }

    /**
     * html 转 pdf
     * @param intputFile 输入的html文件路径
     * @param outFilePath 输出文件路径
     * @return 结果
     */
    public OfficResultBean htmlToPdf(String intputFile,String outFilePath) {
        try {

            return new OfficResultBean(true, "", ResultEnum.file,outFilePath,null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /** 格式化
     * @param intputFile 输入的html文件路径
     * @param outFilePath 输出的html文件路径
     * @return 结果
     */
    public OfficResultBean formateHtml(String intputFile,String outFilePath) {
        try {
            File sourceFile = new File(intputFile);
            String sourceHtml = FileUtils.readFileToString(sourceFile);
            String formatHtml = OfficeToPdfUtil.formatHtml(sourceHtml);
            BaseOfficUtils.saveBytpeToFile(formatHtml.getBytes(),new File(outFilePath));
            return new OfficResultBean(true, "格式化成功", ResultEnum.file,outFilePath,null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unlike the success bean, this one sets no result type or path, so callers must check
            // the success flag before using the path.
            return new OfficResultBean(false, "格式化失败："+ex.getMessage(), null,null,null);
        }

    }
}
