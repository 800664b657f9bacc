/*
 * Keeps GPS and sensor protobuf blobs in the SQLite table vdrtrace, one row per record holding a
 * timestamp, a type tag and the bytes, behind one shared instance. Inserts are posted to the
 * worker Handler given to setWorkHandler and run while holding the instance lock. popData also
 * holds that lock while it reads and then deletes the newest rows, and convertDataList2ByteArray
 * merges such rows into one TraceInfo message. Every insert and delete goes through an inner
 * listener, which does this class's own bookkeeping before it forwards the event to the optional
 * outside listener.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.squareup.wire.Wire;

import java.util.ArrayList;

class DBHandler {
    /**
     * Tag values written to the type column; convertDataList2ByteArray picks the protobuf class to
     * parse from these exact strings.
     */
    public static final String TYPE_GPS = "GPS";
    public static final String TYPE_SENSOR = "SENSOR";


    /**
     * One table row: ts in milliseconds, type as one of the tags above, byteData as the encoded
     * message. It is a non-static inner class, so each instance is bound to a DBHandler.
     */
    public final class DataWrapper {
        public String type;
        public long ts;
        public byte[] byteData;
    }
    /**
     * Volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private volatile static DBHandler mInstance = null ;
    private Context mContext;
    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;
    private Handler mWorkHandler;

    private DBHandler(Context context) {
        // The application context is kept, and the database is opened once here and reused by
        // every method.
        mContext = context.getApplicationContext();
        mDBHelper = new DBHelper(mContext);
        mDB = mDBHelper.getReadableDatabase();
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored.
     */
    static DBHandler getInstance(Context context){
        if(mInstance == null) {
            synchronized (DBHandler.class) {
                if(mInstance == null) {
                   mInstance = new DBHandler(context);
                }
            }
        }

        return  mInstance;
    }

    public void setWorkHandler(Handler handler) {
        // Both insertData variants return without doing anything until this is set, so rows
        // offered earlier are lost.
        this.mWorkHandler = handler;
    }


    // ************************  listener  ******************************
    public interface DBListener {
        void onInsertNewData();
        void onInsertOldData();
        void onDeleteData();
    }

    /**
     * Runs the internal side effects first, then forwards to mDBListener if one is set.
     */
    private DBListener mInnerDBListener = new DBListener() {
        @Override
        public void onInsertNewData() {
            // Records the first insert time only while none is stored, then asks UploadManager to
            // check whether to upload.
            setEarliestInsertTime();
            UploadManager.getInstance(mContext).checkUpload();
            if (mDBListener != null) {
                mDBListener.onInsertNewData();
            }
        }

        @Override
        public void onInsertOldData() {
            if (mDBListener != null) {
                mDBListener.onInsertOldData();
            }
        }

        @Override
        public void onDeleteData() {
            if (mDBListener != null) {
                mDBListener.onDeleteData();
            }
        }

    };

    private DBListener mDBListener;
    /**
     * Holds a single listener; each call replaces the previous one, and null turns forwarding off.
     */
    void setDBListener(DBListener listener) {
        mDBListener = listener;
    }
    // ******************** get data ***************************
    synchronized ArrayList<DataWrapper> popData(int pageSize) {
        ArrayList<DataWrapper> dataList = new ArrayList<DataWrapper>();
        // Newest first, with rowid breaking ties, so for ts values 10, 20, 20, 30 and pageSize 3
        // the rows come back as 30, the later 20, then the earlier 20. SQLite reads a negative
        // LIMIT as no limit.
        String queryQueue = "select * from vdrtrace order by ts DESC, rowid DESC limit " + pageSize;
        Cursor cursorExtra = mDB.rawQuery(queryQueue, null);

        if (cursorExtra == null ) return dataList;
        // Column indexes are looked up once, before the loop.
        int tsIndex = cursorExtra.getColumnIndex("ts");
        int typeIndex = cursorExtra.getColumnIndex("type");
        int byteDataIndex = cursorExtra.getColumnIndex("byte_data");
        try {
            while(cursorExtra.moveToNext()) {
                DataWrapper dataWrapper = new DataWrapper();
                dataWrapper.ts = cursorExtra.getLong(tsIndex);
                dataWrapper.type = cursorExtra.getString(typeIndex);
                dataWrapper.byteData = cursorExtra.getBlob(byteDataIndex);
                dataList.add(dataWrapper);
            }
        } catch (SQLiteCantOpenDatabaseException e) {

        }

        cursorExtra.close();

        // 清除数据
        String deleteQueue = "delete from vdrtrace where rowid in (select rowid from vdrtrace order by ts DESC, rowid DESC LIMIT " + pageSize + ");";
        mDB.execSQL(deleteQueue);

        // Fires even when the table was empty and nothing was removed.
        mInnerDBListener.onDeleteData();
        return dataList;
    }

    // ******************* insert data ***********************
    void insertData(final ArrayList<DataWrapper> dataList) {
        // Batch path that keeps each wrapper's own ts, unlike the single-row path, which stamps
        // the current time.
        if (mWorkHandler == null) return;
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same monitor as popData and getDBSize, so the size check, the possible table
                // recreation and the inserts run as one step.
                synchronized (DBHandler.this) {
                    if (getDBSize() == -1) return;  // 可能打开数据库失败了
                    // The size is checked before inserting, so one batch can push the count past
                    // 60000 before the next insert calls recreateTable.
                    if (getDBSize() >= 60000L)
                        mDBHelper.recreateTable(mDB);

                    // All rows share one transaction. If any insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                    // batch.
                    mDB.beginTransaction();

                    try {
                        for( DataWrapper dataWrapper : dataList ) {
                            ContentValues cv = new ContentValues();
                            cv.put("ts", dataWrapper.ts);
                            cv.put("type", dataWrapper.type);
                            cv.put("byte_data", dataWrapper.byteData);
                            mDB.insert("vdrtrace", null, cv);
                            // Fires once per row, inside the transaction and before the commit.
                            mInnerDBListener.onInsertOldData();
                        }
                        mDB.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        try {
                            // A disk-full error raised while committing is caught, and the batch
                            // is then not stored.
                            mDB.endTransaction();
                        } catch (SQLiteFullException e) {
                        }
                    }
                }
            }
        });
    }

    // just insert one raw
    private void insertData(final String type, final byte[] byteData) {
        if (mWorkHandler == null) return;
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DBHandler.this) {
                    if (getDBSize() == -1) return;  // 可能打开数据库失败了
                    if (getDBSize() >= 60000L)
                        mDBHelper.recreateTable(mDB);

                    // The time is taken when the runnable runs on the worker thread, so a backlog
                    // on the handler makes stamps later than the moment of capture.
                    long timestamp = System.currentTimeMillis();
                    ContentValues cv = new ContentValues();
                    cv.put("ts", timestamp);
                    cv.put("type", type);
                    cv.put("byte_data", byteData);
                    mDB.insert("vdrtrace", null, cv);
                    // Only this path counts as new data, which sets the earliest insert time and
                    // triggers the upload check.
                    mInnerDBListener.onInsertNewData();
                }
            }
        });
    }


    void insertGPSData(byte[] protoBufBytes) {
        // The bytes must be an encoded GPSTraceInfo, since convertDataList2ByteArray parses GPS
        // rows as that class.
        insertData(TYPE_GPS,protoBufBytes);
    }

    void insertSensorData(byte[] protoBufBytes) {
        insertData(TYPE_SENSOR,protoBufBytes);
    }


    /**
     * Adds rows in list order to the GPS or sensor list by their type. Rows with any other type,
     * and rows that throw while being parsed (a null type included), are skipped, and an empty
     * input gives a TraceInfo with two empty lists.
     */
    byte[] convertDataList2ByteArray(ArrayList<DataWrapper> dataList) {
        TraceInfo.Builder traceInfoBuider = new TraceInfo.Builder();
        Wire wire = new Wire();
        traceInfoBuider.mGpsTraceList = new ArrayList<GPSTraceInfo>();
        traceInfoBuider.mSensorDataInfoList = new ArrayList<SensorDataInfo>();

        for (DataWrapper w : dataList) {
            try {
                if (w.type.equals(TYPE_GPS)) {
                    GPSTraceInfo gpsTraceInfo = wire.parseFrom(w.byteData, GPSTraceInfo.class);
                    traceInfoBuider.mGpsTraceList.add(gpsTraceInfo);
                } else if (w.type.equals(TYPE_SENSOR)) {
                    SensorDataInfo sensorDataInfo = wire.parseFrom(w.byteData, SensorDataInfo.class);
                    traceInfoBuider.mSensorDataInfoList.add(sensorDataInfo);
                }
            } catch (Throwable e) {

            }
        }

        TraceInfo traceInfo = traceInfoBuider.build();
        return traceInfo.toByteArray();
}

    synchronized long getDBSize() {
        // Stays -1 if compiling or running the count throws; the insert paths then skip writing.
        long ret = -1;
        SQLiteStatement statement = null;
        try {
            statement = mDB.compileStatement("select count(*) from vdrtrace");
            if (statement != null) {
                ret = statement.simpleQueryForLong();
            }
        } catch (Exception ex) {

        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    void setEarliestInsertTime() {
        // Set only while the stored value is 0, so the first insert time is kept until it is set
        // back to 0.
        if (VDRTraceManager.getInstance(mContext).getEarliestInsertTime() == 0) {
            VDRTraceManager.getInstance(mContext).setEarliestInsertTime(System.currentTimeMillis());
        }
    }
}
