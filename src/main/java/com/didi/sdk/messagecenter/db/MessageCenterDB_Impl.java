/*
 * Supplies the three things RoomDatabase asks for: an open helper, an invalidation tracker and the
 * DAO. The open helper's delegate creates the tables and stores the identity hash when the file is
 * new. On each open it hands the connection to Room and starts invalidation tracking. The DAO is
 * created once, on first request, and then shared.
 */
package com.didi.sdk.messagecenter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * MessageCenterDB as Room builds it (Room finds the _Impl class by name): version 1, one table
 * push_history (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id, msg, uid, push_type TEXT,
 * timestamp INTEGER NOT NULL), whose rows PushHistoryDao_Impl writes and reads.
 */
public final class MessageCenterDB_Impl extends MessageCenterDB {
    /**
     * Written into room_master_table on creation and passed to RoomOpenHelper as the hash to check
     * against. Changing it means an existing database with the old value fails Room's identity
     * check.
     */
    private static final String IDENTITY_HASH = "message_center_push_history_1";

    private volatile PushHistoryDao _pushHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `push_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `msg` TEXT, `uid` TEXT, `push_type` TEXT, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // 42 is the fixed id of the single hash row; OR REPLACE keeps that row unique.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only push_history is dropped; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `push_history`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Hands the opened connection to RoomDatabase, then starts change tracking on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Always reports the schema as valid, so no column check is made on open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "push_history");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the builder in MessageCenterDB does not allow
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `push_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the checkpoint flushes the WAL into the main file.
            // VACUUM then shrinks the file, but runs only outside a transaction, because SQLite
            // refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PushHistoryDao pushHistoryDao() {
        // Fast unlocked read of the volatile field; on a miss, the DAO is created at most once
        // under the lock on this.
        if (_pushHistoryDao != null) {
            return _pushHistoryDao;
        }
        synchronized (this) {
            if (_pushHistoryDao == null) {
                _pushHistoryDao = new PushHistoryDao_Impl(this);
            }
            return _pushHistoryDao;
        }
    }
}
