/*
 * Holds one row of the mark table. MarkBeanSqlUtil fills all five fields when reading and writes
 * all of them except id when inserting.
 */
package com.quabenor.badpdfmark.Bean;

/** A saved seal image. Rows are deleted by markID. */
public class MarkBean {
    /**
     * Row _id, assigned by the database because add does not write it.
     */
    Long id;
    String markID;
    String markPath;
    String markImg;
    String time;

    public MarkBean(Long id, String markID, String markPath, String markImg, String time) {
        this.id = id;
        this.markID = markID;
        this.markPath = markPath;
        this.markImg = markImg;
        this.time = time;
    }

    public String getMarkID() {
        return markID;
    }

    public String getMarkPath() {
        return markPath;
    }
}
