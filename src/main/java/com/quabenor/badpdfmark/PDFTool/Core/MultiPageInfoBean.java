/*
 * Mutable holder for one located item on a PDF page: its page number, an x/y position, a
 * text-or-image flag, and a MatchTextBean and a MatchImgBean. The constructor stores all six
 * values as given, and each setter replaces one of them. Nothing here checks that the isText flag
 * agrees with which bean is non-null, so keeping that pairing consistent is left to the code that
 * builds and reads these objects.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

public class MultiPageInfoBean {
    private int pageNum;//第几
    private boolean isText;//是否是文字
    private float x;
    private float y;
    private MatchTextBean textBean;
    private MatchImgBean imgBean;

    public MultiPageInfoBean(int pageNum, boolean isText, float x, float y, MatchTextBean textBean, MatchImgBean imgBean) {
        this.pageNum = pageNum;
        this.isText = isText;
        this.x = x;
        this.y = y;
        this.textBean = textBean;
        this.imgBean = imgBean;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isText() {
        return isText;
    }

    public void setText(boolean text) {
        isText = text;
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

    public MatchTextBean getTextBean() {
        return textBean;
    }

    public void setTextBean(MatchTextBean textBean) {
        this.textBean = textBean;
    }

    public MatchImgBean getImgBean() {
        return imgBean;
    }

    public void setImgBean(MatchImgBean imgBean) {
        this.imgBean = imgBean;
    }
}
