package com.brabevel.yymarkviewlibrary.Core.Bean;

/**
 * One quadratic segment of a stroke: control point (x0, y0) and end point (x1, y1).
 */
public class PathBean {
    /**
     * There are no setters, so a segment is fixed once built; coordinates are whole pixels.
     */
    private int x0, y0, x1, y1;

    public PathBean(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public int getX0() {
        return x0;
    }

    public int getY0() {
        return y0;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }
}
