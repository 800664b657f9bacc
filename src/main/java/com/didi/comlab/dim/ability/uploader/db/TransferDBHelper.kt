/*
 * Creates and versions the local SQLite database that stores upload progress. It holds one table
 * for per-part multipart state and one for per-task file records with compression paths and md5.
 */
package com.didi.comlab.dim.ability.uploader.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TransferDBHelper(
    context: Context
) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {
    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) {
            return
        }
        // Columns match MultipartRequest's fields, and is_completed stores the boolean as an
        // integer.
        db.execSQL("create table if not exists transfer_multipart ( _id integer primary key autoincrement ,task_id text, " +
                "upload_id text, upload_url text, file_md5 text, file_path text, part_number integer, offset bigint, " +
                "etag text, total_part_num integer, is_completed integer, part_size bigint, total_length bigint, bucket text, update_ts bigint )")
        db.execSQL("create table if not exists transfer_record ( _id integer primary key autoincrement ,task_id text, " +
                "is_compress integer, original_path text, compress_path  text, vchannel_id text, file_md5 text )")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) {
            return
        }
        // Any version change discards all saved upload progress and rebuilds empty tables.
        db.execSQL("drop table if exists transfer_multipart")
        db.execSQL("drop table if exists transfer_record")
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "transfer_upload.db"
        /**
         * Raising this value triggers onUpgrade, which wipes both tables.
         */
        private const val VERSION = 1
    }
}
