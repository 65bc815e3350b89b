/*
 * Return value of the converters that report synchronously, such as PDF_WordSDK. On success it
 * carries ResultEnum.file and the output path.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Bitmap;

import com.quabenor.badpdfmark.PDFTool.ResultEnum;

import java.util.List;

/** What a tool returned; on failure only the message is set. */
public class OfficResultBean {
    /**
     * Public and mutable, unlike the other fields, which are read only through getters.
     */
    public boolean isSuccess;
    private String resultMsg;
    private ResultEnum resultEnum;
    /**
     * For ResultEnum.file this is the output file path; it is null on failure.
     */
    private String value;
    /**
     * Stored as given; PDF_WordSDK passes null here.
     */
    private List<Bitmap> bitmapList;

    public OfficResultBean(boolean isSuccess, String resultMsg, ResultEnum resultEnum, String value, List<Bitmap> bitmapList) {
        this.isSuccess = isSuccess;
        this.resultMsg = resultMsg;
        this.resultEnum = resultEnum;
        this.value = value;
        this.bitmapList = bitmapList;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultEnum getResultEnum() {
        return resultEnum;
    }

    public String getValue() {
        return value;
    }

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }
}
