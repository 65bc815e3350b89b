/*
 * Holds one row of the history table as HistoryBeanSqlUtil reads it back, and
 * HistoryBeanSqlUtil.add reads the package-private fields directly when inserting. After
 * construction, only the two page counts can change, through their setters.
 */
package com.quabenor.badpdfmark.Bean;

/** One opened PDF in the home history, keyed by its path. */
public class HistoryBean {
    /**
     * Row _id from the table. HistoryBeanSqlUtil.add never writes it, so the database assigns it
     * on insert.
     */
    Long id;
    String pdfPath;
    String pdfName;
    String pdfImg;
    /**
     * Pages read so far and the total page count, stored as given with no range check here.
     */
    int pageRead;
    int pageAll;
    /**
     * Stored and returned as given; no format is imposed here.
     */
    String time;

    public HistoryBean(Long id, String pdfPath, String pdfName, String pdfImg, int pageRead, int pageAll, String time) {
        this.id = id;
        this.pdfPath = pdfPath;
        this.pdfName = pdfName;
        this.pdfImg = pdfImg;
        this.pageRead = pageRead;
        this.pageAll = pageAll;
        this.time = time;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getPdfName() {
        return pdfName;
    }

    public String getPdfImg() {
        return pdfImg;
    }

    public int getPageRead() {
        return pageRead;
    }

    public void setPageRead(int pageRead) {
        this.pageRead = pageRead;
    }

    public int getPageAll() {
        return pageAll;
    }

    public void setPageAll(int pageAll) {
        this.pageAll = pageAll;
    }

    public String getTime() {
        return time;
    }
}
