/*
 * Reads and writes the history table through the shared DBHelper.db() database, using one eager
 * singleton. searchAll and searchByID both go through query, which sorts by _id descending, so the
 * highest _id comes first.
 */
package com.quabenor.badpdfmark.Bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanSqlUtil() {
    }

    /** Inserts the bean, replacing the row of the same path (which then counts as the newest). */
    public void add(HistoryBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("pdfPath", bean.pdfPath);
        cv.put("pdfName", bean.pdfName);
        cv.put("pdfImg", bean.pdfImg);
        cv.put("pageRead", bean.pageRead);
        cv.put("pageAll", bean.pageAll);
        cv.put("time", bean.time);
        // _id is not put, so the database assigns it. With CONFLICT_REPLACE, a row that clashes on
        // a constraint is deleted and the new row inserted, instead of the insert failing.
        DBHelper.db().insertWithOnConflict("history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Newest first. */
    public List<HistoryBean> searchAll() {
        return query(null, null);
    }

    /** The row whose path is id, or null. */
    public HistoryBean searchByID(String id) {
        // A null path returns null at once, so no query is run with a null bind argument.
        if (id == null) {
            return null;
        }
        // Only the first match is returned, and because query sorts by _id descending that is the
        // newest row when several share the path.
        List<HistoryBean> list = query("pdfPath=?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public void delByPath(String path) {
        DBHelper.db().delete("history", "pdfPath=?", new String[]{path});
    }

    public void delAll() {
        // A null where clause deletes every row.
        DBHelper.db().delete("history", null, null);
    }

    /**
     * A null where selects all rows; args fill the ? placeholders in order.
     */
    private List<HistoryBean> query(String where, String[] args) {
        List<HistoryBean> list = new ArrayList<>();
        // The column order here fixes the cursor indexes read below, from 0 for _id to 6 for time.
        Cursor c = DBHelper.db().query("history", new String[]{"_id", "pdfPath", "pdfName", "pdfImg", "pageRead", "pageAll", "time"},
                where, args, null, null, "_id DESC");
        while (c.moveToNext()) {
            list.add(new HistoryBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5), c.getString(6)));
        }
        c.close();
        return list;
    }
}
