/*
 * Opens the app's SQLite database and manages the city_index table in it: creation on first open,
 * limited repair on upgrade, and the drop, create and existence checks that CityListHelper calls
 * before reading or writing.
 */
package com.didi.map.sug.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SugDBHelper extends SQLiteOpenHelper {
    // 数据库的名字
    private static final String DBNAME = "didi.db";

    // 数据库的版本
    private static final int DB_VERSION = 26;

    // 数据库表的名称
    public static final String TABLE_CITY_INDEX = "city_index";

    private SQLiteDatabase mDatabase;

    public SugDBHelper(Context context) {
        super(context, DBNAME, null, DB_VERSION);

        // Opening a writable database here runs onCreate or onUpgrade when needed, so constructing
        // the helper can throw; the callers in CityListHelper catch this.
        mDatabase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Versions below 1 drop and rebuild the table; versions 1 to 16 only run the
        // create-if-not-exists statement and ignore errors; from 17 on nothing changes.
        if (oldVersion < 1) {
            dropTable(db);
            onCreate(db);
        } else if (oldVersion < 17) {
            try {
                db.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
            } catch (Exception e) {
            }
        }
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_INDEX);
    }

    public void createTable() {
        mDatabase.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
    }

    public void dropTable() {
        mDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_INDEX);
    }

    public boolean isTableExists() {
        boolean result = false;

        // Looks the table name up in sqlite_master; any row means the table exists, and the cursor
        // is closed on both branches.
        Cursor cursor = mDatabase
                .rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                                + "city_index" + "'", null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
            } else {
                cursor.close();
            }
        }

        return result;
    }
}
