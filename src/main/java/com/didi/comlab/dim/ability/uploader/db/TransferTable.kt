/*
 * Holds the table names, column names and create statements for the two SQLite tables that
 * TransferDBManager reads and writes: one row per upload task, and one row per part of a multipart
 * upload. The names are compile-time constants, so they serve both inside SQL strings and as
 * ContentValues keys. Both create statements use if not exists and give each table an
 * autoincrement _id as its only key, so nothing in the schema stops two rows from sharing a task
 * id.
 */
package com.didi.comlab.dim.ability.uploader.db

object TransferTable {

    interface RecordContract {
        companion object {
            const val TABLE_NAME = "transfer_record" // 表名

            const val COLUMN_NAME_TASK_ID = "task_id"
            const val COLUMN_NAME_VCHANNEL_ID = "vchannel_id" // can be empty
            /**
             * Stored as 1 or 0; the manager maps 1 to true and any other value to false.
             */
            const val COLUMN_NAME_IS_COMPRESS = "is_compress" // int
            const val COLUMN_NAME_ORIGINAL_PATH = "original_path"
            const val COLUMN_NAME_COMPRESS_PATH = "compress_path" // can be empty
            const val COLUMN_NAME_FILE_MD5 = "file_md5"

            // Create Table
            const val CREATE_TABLE = "create table if not exists $TABLE_NAME ( " +
                    "_id integer primary key autoincrement" +
                    " ," +
                    "$COLUMN_NAME_TASK_ID text, " +
                    "$COLUMN_NAME_IS_COMPRESS integer, " +
                    "$COLUMN_NAME_ORIGINAL_PATH text, " +
                    "$COLUMN_NAME_COMPRESS_PATH  text, " +
                    "$COLUMN_NAME_VCHANNEL_ID text, " +
                    "$COLUMN_NAME_FILE_MD5 text" +
                    " )"
        }
    }

    interface MultipartContract {
        companion object {
            const val TABLE_NAME = "transfer_multipart"

            /**
             * Shared by every part row of one task, so deleting by it removes all of that task's
             * parts at once.
             */
            const val COLUMN_NAME_TASK_ID = "task_id"
            const val COLUMN_NAME_BUCKET = "bucket"
            const val COLUMN_NAME_UPLOAD_ID = "upload_id"
            const val COLUMN_NAME_UPLOAD_URL = "upload_url"
            const val COLUMN_NAME_FILE_MD5 = "file_md5"
            const val COLUMN_NAME_FILE_PATH = "file_path"
            /**
             * Together with upload_id, picks out the single part row that updateMultipart changes.
             */
            const val COLUMN_NAME_PART_NUMBER = "part_number"
            const val COLUMN_NAME_PART_OFFSET = "offset"
            const val COLUMN_NAME_UPLOADED_ETAG = "etag"
            const val COLUMN_NAME_TOTAL_PART_NUM = "total_part_num"
            const val COLUMN_NAME_IS_COMPLETED = "is_completed"
            const val COLUMN_NAME_PART_SIZE = "part_size"
            const val COLUMN_NAME_TOTAL_LENGTH = "total_length"
            /**
             * Epoch milliseconds; updateMultipart overwrites it with the current time on each part
             * update.
             */
            const val COLUMN_NAME_UPDATE_TS = "update_ts"

            // Create Table
            const val CREATE_TABLE = "create table if not exists $TABLE_NAME ( " +
                    "_id integer primary key autoincrement" +
                    " ," +
                    "$COLUMN_NAME_TASK_ID text, " +
                    "$COLUMN_NAME_UPLOAD_ID text, " +
                    "$COLUMN_NAME_UPLOAD_URL text, " +
                    "$COLUMN_NAME_FILE_MD5 text, " +
                    "$COLUMN_NAME_FILE_PATH text, " +
                    "$COLUMN_NAME_PART_NUMBER integer, " +
                    "$COLUMN_NAME_PART_OFFSET bigint, " +
                    "$COLUMN_NAME_UPLOADED_ETAG text, " +
                    "$COLUMN_NAME_TOTAL_PART_NUM integer, " +
                    "$COLUMN_NAME_IS_COMPLETED integer, " +
                    "$COLUMN_NAME_PART_SIZE bigint, " +
                    "$COLUMN_NAME_TOTAL_LENGTH bigint, " +
                    "$COLUMN_NAME_BUCKET text, " +
                    "$COLUMN_NAME_UPDATE_TS bigint" +
                    " )"

        }
    }

}
