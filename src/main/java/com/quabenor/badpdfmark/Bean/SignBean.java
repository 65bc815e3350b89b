/*
 * Holds one row of the sign table. SignBeanSqlUtil fills all five fields when reading and writes
 * all of them except id when inserting.
 */
package com.quabenor.badpdfmark.Bean;

/** A saved signature image. Rows are deleted by signID. */
public class SignBean {
    /**
     * Row _id, assigned by the database because add does not write it.
     */
    Long id;
    String signID;
    String signPath;
    String signImg;
    String time;

    public SignBean(Long id, String signID, String signPath, String signImg, String time) {
        this.id = id;
        this.signID = signID;
        this.signPath = signPath;
        this.signImg = signImg;
        this.time = time;
    }

    public String getSignID() {
        return signID;
    }

    public String getSignPath() {
        return signPath;
    }
}
