/*
 * Reads and writes the mark table through DBHelper.db(), using one eager singleton. Rows are added
 * with a plain insert, listed in _id order and removed by markID.
 */
package com.quabenor.badpdfmark.Bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MarkBeanSqlUtil {
    private static final MarkBeanSqlUtil ourInstance = new MarkBeanSqlUtil();

    public static MarkBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private MarkBeanSqlUtil() {
    }

    public void add(MarkBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("markID", bean.markID);
        cv.put("markPath", bean.markPath);
        cv.put("markImg", bean.markImg);
        cv.put("time", bean.time);
        // _id is left out, so the database assigns it; the row id that insert returns is not used.
        DBHelper.db().insert("mark", null, cv);
    }

    /** In the order added; the list is mutable. */
    public List<MarkBean> searchAll() {
        List<MarkBean> list = new ArrayList<>();
        Cursor c = DBHelper.db().query("mark", new String[]{"_id", "markID", "markPath", "markImg", "time"},
                null, null, null, null, "_id");
        while (c.moveToNext()) {
            list.add(new MarkBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    /** Deletes the row with this mark ID. */
    public void delByPath(String markID) {
        // The match is on markID, not markPath; every row with that markID goes.
        DBHelper.db().delete("mark", "markID=?", new String[]{markID});
    }
}
