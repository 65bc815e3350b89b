/*
 * Holds one page's number with the image and text matches found on it; the lists are stored as
 * passed in, and only the two lists can be read back.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import java.util.List;

/** The images and text chunks one page holds, as OnPageInfoListener collected them. */
public class PageInfoBean {
    private Integer pageNum;
    private List<MatchImgBean> imgBeanList;
    private List<MatchTextBean> textBeanList;

    public PageInfoBean(Integer pageNum, List<MatchImgBean> imgBeanList, List<MatchTextBean> textBeanList) {
        this.pageNum = pageNum;
        this.imgBeanList = imgBeanList;
        this.textBeanList = textBeanList;
    }

    public List<MatchImgBean> getImgBeanList() {
        return imgBeanList;
    }

    public List<MatchTextBean> getTextBeanList() {
        return textBeanList;
    }
}
