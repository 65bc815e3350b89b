package com.quabenor.badpdfmark.PDFTool.Core;

import java.util.List;

/** Collects the images of one page, with OnPageInfoListener's place and size. */
public class KeyImagePositionListener extends OnPageInfoListener {

    /**
     * Thin names over OnPageInfoListener's setPageNum and image list, matching
     * KeyWordPositionListener.
     */
    public void setPageNumber(Integer pageNumber) {
        setPageNum(pageNumber);
    }

    public List<MatchImgBean> getAllItems() {
        return getImgBeanList();
    }
}
