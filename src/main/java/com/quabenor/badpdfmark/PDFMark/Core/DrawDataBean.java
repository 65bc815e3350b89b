/*
 * Keeps each sticker value as a private field with a getter and setter and does no checking or
 * conversion. The no-argument constructor leaves every field at its default, and the other
 * constructor sets only the kind.
 */
package com.quabenor.badpdfmark.PDFMark.Core;

import android.graphics.RectF;

import com.quabenor.badpdfmark.PDFMark.Core.Enum.StickEnum;

/**
 * One sticker: its kind, ID, place, rotation, alpha and the image as a Base64 string. Kept as a
 * plain bean so the whole list can go to JSON and back for redo.
 */
public class DrawDataBean {
    /**
     * Null when built with the no-argument constructor, until setDrawEnum is called.
     */
    private StickEnum drawEnum;
    private String ID;
    private int color;
    private float strokeWith;
    private int alpha;
    /**
     * Degrees, in the form StickDrawUtils.rotateRect takes to turn the corners about the rect's
     * centre.
     */
    private int rotate;
    /**
     * setRectF keeps the caller's object, not a copy, and StickDrawUtils.getRealRect sorts a rect
     * in place, so changes to it show here.
     */
    private RectF rectF;
    /**
     * Turned back into a Bitmap with StickDrawUtils.stringToBitMap, which returns null for a
     * string it cannot decode.
     */
    private String bitmapString;

    public DrawDataBean() {
    }

    public DrawDataBean(StickEnum drawEnum) {
        this.drawEnum = drawEnum;
    }

    public StickEnum getDrawEnum() {
        return drawEnum;
    }

    public void setDrawEnum(StickEnum drawEnum) {
        this.drawEnum = drawEnum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWith() {
        return strokeWith;
    }

    public void setStrokeWith(float strokeWith) {
        this.strokeWith = strokeWith;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public String getBitmapString() {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }
}
