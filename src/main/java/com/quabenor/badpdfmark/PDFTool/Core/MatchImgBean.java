/*
 * Plain holder filled by the page listeners for each image found. The bean does no conversion, so
 * values keep the units the filler used. pageHeight and pageWidth have setters but no getters
 * here.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

/** One image of a page: its bytes, place and drawn size (PDF units), and its id "page_index". */
public class MatchImgBean {
    private int pageNum;
    private String imgID;
    /**
     * setImageByte stores the caller's array itself, so later changes to that array show through
     * getImageByte.
     */
    private byte[] imageByte;
    private float imgWidth;
    private float imgHeight;
    private float pageHeight;
    private float pageWidth;
    /**
     * The place as set by the page listener; nothing here adjusts it for page size or origin.
     */
    private float x;
    private float y;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getImgID() {
        return imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(float imgWidth) {
        this.imgWidth = imgWidth;
    }

    public float getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(float imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
