/*
 * Plain holder that the page listeners fill for each text chunk, or for each single character in
 * KeyWordPositionListener. keyWord, pageHeight and pageWidth can be set but have no getters here.
 * The colour is held both as a string and as an iText BaseColor.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import com.itextpdf.text.BaseColor;

/** One text chunk of a page: its content, place (PDF units, origin bottom left), size and colour. */
public class MatchTextBean {
    private String keyWord;
    private String content;
    private int pageNum;
    private float fontHeight;
    /**
     * For KeyWordPositionListener items this is one character's width, because that listener
     * passes each character on separately.
     */
    private float fontWidth;
    private float pageHeight;
    private float pageWidth;
    /**
     * With the origin at the bottom left, y grows upward, the opposite of Android view
     * coordinates.
     */
    private float x;
    private float y;
    /**
     * textColor and baseColor are set separately; nothing here keeps them in step.
     */
    private String textColor;
    private BaseColor baseColor;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public float getFontHeight() {
        return fontHeight;
    }

    public void setFontHeight(float fontHeight) {
        this.fontHeight = fontHeight;
    }

    public float getFontWidth() {
        return fontWidth;
    }

    public void setFontWidth(float fontWidth) {
        this.fontWidth = fontWidth;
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

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public BaseColor getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(BaseColor baseColor) {
        this.baseColor = baseColor;
    }
}
