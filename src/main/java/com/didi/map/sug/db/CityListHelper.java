/*
 * Keeps the city index table on the device. It holds the column names and the create statement,
 * replaces all rows, and reads them all back. Both public methods first make sure the table exists
 * through SugDBHelper, then go through the content resolver at one provider URI. Writes run on a
 * new background thread, so callers return before any row changes, and a read right after an
 * insert may still see old rows or an empty table.
 */
package com.didi.map.sug.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.didi.map.sug.business.data.CityIndex;

import java.util.ArrayList;
import java.util.List;

public class CityListHelper {
    // 城市表
    public static final String ID_STRING = "_id";
    public static final String CITY_ID = "cityid";
    public static final String GROUP_NAME = "groupName";
    public static final String CITY_NAME = "cityName";
    public static final String TAGS = "tags";

    /**
     * 创建city_index表
     */
    public static final String CREATE_TABLE_CITY_INDEX = "create table if not exists city_index(_id integer primary key autoincrement,"
            + "cityid int default 0,groupName text,cityName text,tags text);";

    private static CityListHelper mInstance;
    /**
     * Shared by the delete, insert and query calls; its authority must stay equal to the string
     * passed to applyBatch below.
     */
    private static Uri cityIndexUri = Uri.parse("content://com.didi.gf.driver/city_index");

    private CityListHelper() {
    }

    /**
     * Lazily creates the single instance under the class lock; the static helpers below work
     * without it.
     */
    public synchronized static CityListHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CityListHelper();
        }
        return mInstance;
    }

    /**
     * Maps one CityIndex to column values; _id is left out so the autoincrement key assigns it.
     */
    private static ContentValues getCityIndexContentValues(CityIndex info) {

        ContentValues iniValues = new ContentValues();

        iniValues.put(CITY_ID, info.cityID);
        iniValues.put(CITY_NAME, info.cityName);
        iniValues.put(GROUP_NAME, info.groupName);
        iniValues.put(TAGS, info.tags);

        return iniValues;
    }

    public static void insertCityIndex(final Context context, final ArrayList<CityIndex> cityIndexes) {

        try {
            SugDBHelper helper = new SugDBHelper(context);
            // Only a missing table leads to drop and create; if opening the database or the check
            // throws, nothing is written and the method returns.
            if (!helper.isTableExists()) {
                helper.dropTable();
                helper.createTable();
            }
        } catch (Exception e) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null selection deletes every row, so the table is fully replaced rather
                    // than merged; a failed delete is logged and the inserts still run.
                    context.getContentResolver().delete(cityIndexUri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // One insert per city in list order; an empty list gives an empty batch, which
                // leaves the table empty after the delete.
                for (CityIndex city : cityIndexes) {
                    ops.add(ContentProviderOperation
                            .newInsert(cityIndexUri)
                            .withValues(getCityIndexContentValues(city))
                            .build());
                }

                try {
                    String authority = "com.didi.gf.driver";
                    // The batch is a separate call from the delete above, so the two steps do not
                    // form one transaction.
                    context.getContentResolver().applyBatch(authority, ops);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    public static List<CityIndex> getAllCityList(Context context) {
        try {
            SugDBHelper helper = new SugDBHelper(context);
            if (!helper.isTableExists()) {
                helper.dropTable();
                helper.createTable();
            }
        } catch (Exception e) {
            // Returns null, not an empty list, when the table check fails; an empty list means the
            // query ran but found no rows or threw.
            return null;
        }

        Cursor cursor = null;
        List<CityIndex> cityList = new ArrayList<CityIndex>();

        try {
            cursor = context.getContentResolver().query(cityIndexUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CityIndex item = new CityIndex();
                    item.cityID = cursor.getInt(cursor.getColumnIndex(CityListHelper.CITY_ID));
                    item.cityName = cursor.getString(cursor.getColumnIndex(CityListHelper.CITY_NAME));
                    item.groupName = cursor.getString(cursor.getColumnIndex(CityListHelper.GROUP_NAME));
                    item.tags = cursor.getString(cursor
                            .getColumnIndex(CityListHelper.TAGS));
                    cityList.add(item);
                }
                cursor.close();
                // Nulling after close keeps the finally block from closing it twice, so finally
                // closes the cursor only when an exception stopped the loop.
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cityList;
    }
}
