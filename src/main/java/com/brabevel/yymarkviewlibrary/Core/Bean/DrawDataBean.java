/*
 * Holds one drawn item. The mode is fixed at construction, and every other field is filled later
 * through setters, so the ID, start point and segment list stay null until they are set.
 */
package com.brabevel.yymarkviewlibrary.Core.Bean;

import android.graphics.Point;

import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

import java.util.List;

/**
 * One drawn item: its mode, ID, colour, width and, for a stroke, its start point and segments.
 */
public class DrawDataBean {
    private DrawEnum drawEnum;
    /**
     * The ID plays no part in matching: the class does not override equals, so list lookups such
     * as indexOf in MyDrawViewPlus match items by identity.
     */
    private String ID;
    private int color;
    private float strokeWith;
    private Point pathStart;
    private List<PathBean> pathList;

    /**
     * This is the only place the mode is set, since drawEnum has no setter.
     */
    public DrawDataBean(DrawEnum drawEnum) {
        this.drawEnum = drawEnum;
    }

    public DrawEnum getDrawEnum() {
        return drawEnum;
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

    public Point getPathStart() {
        return pathStart;
    }

    public void setPathStart(Point pathStart) {
        this.pathStart = pathStart;
    }

    public List<PathBean> getPathList() {
        return pathList;
    }

    public void setPathList(List<PathBean> pathList) {
        this.pathList = pathList;
    }
}
