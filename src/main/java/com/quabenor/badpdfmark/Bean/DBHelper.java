/*
 * Single helper for the app's SQLite file at version 1, handed out as a writable database through
 * a synchronized static accessor.
 */
package com.quabenor.badpdfmark.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabenor.badpdfmark.AD.MyApp;

/** The app's database: history, sign and mark tables. */
class DBHelper extends SQLiteOpenHelper {
    private static DBHelper mInstance;
    private final Context mContext;

    private DBHelper(Context context) {
        super(context, "badpdfmark.db", null, 1);
        mContext = context;
    }

    /** The database of the running app (a new app instance, as after a reinstall, gets its own). */
    static synchronized SQLiteDatabase db() {
        // When MyApp's current context is no longer the one the helper was made with, the old
        // helper is closed and a new one is built.
        if (mInstance == null || mInstance.mContext != MyApp.getContext()) {
            if (mInstance != null) {
                mInstance.close();
            }
            mInstance = new DBHelper(MyApp.getContext());
        }
        // getWritableDatabase opens the file, creating it and running onCreate the first time.
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pdfPath is UNIQUE, so SQLite rejects a second history row with the same path on a plain
        // insert.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, pdfPath TEXT UNIQUE, pdfName TEXT, pdfImg TEXT, pageRead INTEGER, pageAll INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE sign (_id INTEGER PRIMARY KEY AUTOINCREMENT, signID TEXT, signPath TEXT, signImg TEXT, time TEXT)");
        db.execSQL("CREATE TABLE mark (_id INTEGER PRIMARY KEY AUTOINCREMENT, markID TEXT, markPath TEXT, markImg TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
