package com.quabenor.badpdfmark.PDFTool.Bean;

/** EventBus message: a PDF made from images, with its path (or the reason it failed). */
public class PngPdfResultBean {
    /**
     * isSuccess has no getter here. msg holds the path on success and the reason otherwise.
     */
    private boolean isSuccess;
    private String msg;

    public PngPdfResultBean(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
