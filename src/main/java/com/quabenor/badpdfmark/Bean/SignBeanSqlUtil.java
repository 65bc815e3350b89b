/*
 * Reads and writes the sign table through DBHelper.db(), using one eager singleton. Rows are added
 * with a plain insert, listed in _id order and removed by signID.
 */
package com.quabenor.badpdfmark.Bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SignBeanSqlUtil {
    private static final SignBeanSqlUtil ourInstance = new SignBeanSqlUtil();

    public static SignBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private SignBeanSqlUtil() {
    }

    public void add(SignBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("signID", bean.signID);
        cv.put("signPath", bean.signPath);
        cv.put("signImg", bean.signImg);
        cv.put("time", bean.time);
        // _id is left out, so the database assigns it; the row id that insert returns is not used.
        DBHelper.db().insert("sign", null, cv);
    }

    /** In the order added; the list is mutable. */
    public List<SignBean> searchAll() {
        List<SignBean> list = new ArrayList<>();
        Cursor c = DBHelper.db().query("sign", new String[]{"_id", "signID", "signPath", "signImg", "time"},
                null, null, null, null, "_id");
        while (c.moveToNext()) {
            list.add(new SignBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    /** Deletes the row with this sign ID. */
    public void delByPath(String signID) {
        // The match is on signID, not signPath; every row with that signID goes.
        DBHelper.db().delete("sign", "signID=?", new String[]{signID});
    }
}
