/*
 * Persists upload state in SQLite so a transfer can be looked up and resumed: one record row per
 * task in transfer_record and one row per uploaded part in transfer_multipart. init must run
 * before anything else; until then databaseHelper is null and every call skips its work, with
 * queries returning null or an empty list. Each method opens the database from the helper, runs a
 * single insert, update, delete or query, and then closes that handle in finally. All methods lock
 * on the same object, so these open-use-close cycles never overlap. Failures are caught and logged
 * as warnings rather than thrown, so callers get no signal that a write failed.
 */
package com.didi.comlab.dim.ability.uploader.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.didi.comlab.dim.ability.uploader.db.TransferTable.MultipartContract
import com.didi.comlab.dim.ability.uploader.db.TransferTable.RecordContract
import com.didi.comlab.dim.ability.uploader.utils.LogUtil

import okhttp3.internal.closeQuietly

/**
 * Cursors opened in the query methods are closed in their finally blocks, and the lint warning
 * about unreleased resources is suppressed for the whole object.
 */
@SuppressLint("Recycle")
object TransferDBManager {

    /**
     * Set only by init; calling init again replaces the helper.
     */
    private var databaseHelper: TransferDBHelper? = null

    /**
     * need to call it first !!!!!!!!!
     */
    fun init(context: Context) {
        // Keeps the application context rather than the caller's, so a short-lived Activity passed
        // in is not held by this process-wide object.
        databaseHelper = TransferDBHelper(context.applicationContext)
    }

    @Synchronized
    fun insertRecord(record: TransferRecord) {
        databaseHelper?.writableDatabase?.apply {
            try {
                val values = ContentValues()
                values.put(RecordContract.COLUMN_NAME_TASK_ID, record.taskId)
                values.put(RecordContract.COLUMN_NAME_VCHANNEL_ID, record.vchannelId)
                values.put(RecordContract.COLUMN_NAME_ORIGINAL_PATH, record.originalPath)
                values.put(RecordContract.COLUMN_NAME_COMPRESS_PATH, record.compressPath)
                // Booleans are stored as 1 or 0, and queryRecordByTaskId reads them back as
                // isCompress == 1.
                values.put(RecordContract.COLUMN_NAME_IS_COMPRESS, if (record.isCompress) 1 else 0)
                values.put(RecordContract.COLUMN_NAME_FILE_MD5, record.fileMD5)
                // CONFLICT_REPLACE acts only on a constraint conflict. The table's only key is the
                // autoincrement _id, which is not put here, so inserting the same task id twice
                // adds a second row, and queryRecordByTaskId then reads just one of them.
                insertWithOnConflict(RecordContract.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (e: Exception) {
                LogUtil.w("can not insert upload:${e.message}")
            } finally {
                // Closes the handle after every write; the next call asks the helper for the
                // database again.
                this.closeQuietly()
            }
        }
    }

    @Synchronized
    fun deleteRecordByTaskId(taskId: String) {
        databaseHelper?.writableDatabase?.apply {
            try {
                // Removes every record row with this task id, which may be more than one since
                // task_id is not unique; a task id with no rows is not an error.
                delete(RecordContract.TABLE_NAME, "${RecordContract.COLUMN_NAME_TASK_ID}=?", arrayOf(taskId))
            } catch (e: Exception) {
                LogUtil.w("can not delete record task id:${taskId},${e.message}")
            } finally {
                this.closeQuietly()
            }
        }
    }

    @Synchronized
    fun queryRecordByTaskId(taskId: String): TransferRecord? {
        // The label lets the finally block below close the database as well as the cursor, because
        // inside cursor?.apply, this refers to the cursor.
        databaseHelper?.readableDatabase?.apply database@{
            val cursor = query(
                RecordContract.TABLE_NAME,
                null,
                "${RecordContract.COLUMN_NAME_TASK_ID}=?",
                arrayOf(taskId),
                null,
                null,
                null
            )
            cursor?.apply {
                try {
                    // With no matching row, moveToFirst returns false and the reads below throw.
                    // That lands in the catch, so a missing task is logged and ends in the null
                    // return after the blocks.
                    moveToFirst()
                    // getColumnIndex gives -1 for an unknown column, and reading index -1 also
                    // throws into the catch.
                    val task = getString(getColumnIndex(RecordContract.COLUMN_NAME_TASK_ID))
                    val vchannelId = getString(getColumnIndex(RecordContract.COLUMN_NAME_VCHANNEL_ID))
                    val isCompress = getInt(getColumnIndex(RecordContract.COLUMN_NAME_IS_COMPRESS))
                    val originalPath = getString(getColumnIndex(RecordContract.COLUMN_NAME_ORIGINAL_PATH))
                    val compressPath = getString(getColumnIndex(RecordContract.COLUMN_NAME_COMPRESS_PATH))
                    val fileMD5 = getString(getColumnIndex(RecordContract.COLUMN_NAME_FILE_MD5))
                    // Returning here still runs finally, so both the cursor and the database are
                    // closed before the record reaches the caller.
                    return TransferRecord().apply {
                        this.taskId = task
                        this.vchannelId = vchannelId
                        this.isCompress = isCompress == 1
                        this.originalPath = originalPath
                        this.compressPath = compressPath
                        this.fileMD5 = fileMD5
                    }
                } catch (e: Exception) {
                    LogUtil.w("can not query record by taskId id :${taskId},${e.message}")
                } finally {
                    this.closeQuietly()
                    this@database.closeQuietly()
                }
            }
        }
        // Reached when the helper is null, the query yields no cursor, or reading the row threw.
        return null
    }

    @Synchronized
    fun updateRecord(taskId: String, md5: String, localPath: String?) {
        databaseHelper?.writableDatabase?.apply {
            try {
                val values = ContentValues()
                values.put(RecordContract.COLUMN_NAME_FILE_MD5, md5)
                // A null path is written as an empty string, matching the empty default of
                // TransferRecord.compressPath.
                values.put(RecordContract.COLUMN_NAME_COMPRESS_PATH, localPath ?: "")
                // Changes only the MD5 and compress path of existing rows; if no row has this task
                // id, nothing is inserted.
                update(
                    RecordContract.TABLE_NAME,
                    values,
                    "${RecordContract.COLUMN_NAME_TASK_ID}=?",
                    arrayOf(taskId)
                )
            } catch (e: Exception) {
                LogUtil.w("can not update upload record:${taskId},error:${e.message}")
            } finally {
                this.closeQuietly()
            }
        }
    }

    @Synchronized
    fun insertMultipart(requests: List<MultipartRequest>) {
        databaseHelper?.writableDatabase?.apply {
            try {
                // Rows go in one by one without a transaction. If insertOrThrow fails on, say, the
                // third of five requests, the first two stay stored and the last three are
                // skipped.
                requests.forEach {
                    val values = ContentValues()
                    values.put(MultipartContract.COLUMN_NAME_TASK_ID, it.taskId)
                    values.put(MultipartContract.COLUMN_NAME_UPLOAD_URL, it.uploadUrl)
                    values.put(MultipartContract.COLUMN_NAME_UPLOAD_ID, it.uploadId)
                    values.put(MultipartContract.COLUMN_NAME_FILE_MD5, it.fileMd5)
                    values.put(MultipartContract.COLUMN_NAME_FILE_PATH, it.filePath)
                    values.put(MultipartContract.COLUMN_NAME_PART_NUMBER, it.partNumber)
                    values.put(MultipartContract.COLUMN_NAME_PART_OFFSET, it.offset)
                    values.put(MultipartContract.COLUMN_NAME_UPLOADED_ETAG, it.eTag)
                    values.put(MultipartContract.COLUMN_NAME_TOTAL_PART_NUM, it.totalPartNum)
                    values.put(MultipartContract.COLUMN_NAME_PART_SIZE, it.partSize)
                    values.put(MultipartContract.COLUMN_NAME_BUCKET, it.bucket)
                    values.put(MultipartContract.COLUMN_NAME_TOTAL_LENGTH, it.totalLength)
                    values.put(MultipartContract.COLUMN_NAME_IS_COMPLETED, if (it.isCompleted) 1 else 0)
                    values.put(MultipartContract.COLUMN_NAME_UPDATE_TS, it.updateTs)
                    // insertOrThrow raises on failure instead of returning -1, which stops the
                    // loop and reaches the catch.
                    insertOrThrow(MultipartContract.TABLE_NAME, null, values)
                }
            } catch (e: Exception) {
                LogUtil.w("can not insert multipart request:${e.message}")
            } finally {
                this.closeQuietly()
            }
        }
    }

    @Synchronized
    fun deleteMultipartByTaskId(taskId: String) {
        databaseHelper?.writableDatabase?.apply {
            try {
                delete(MultipartContract.TABLE_NAME, "${MultipartContract.COLUMN_NAME_TASK_ID}=?", arrayOf(taskId))
            } catch (e: Exception) {
                LogUtil.w("can not delete multipart request task id:${taskId},${e.message}")
            } finally {
                this.closeQuietly()
            }
        }
    }

    @Synchronized
    fun queryMultipartByTaskId(taskId: String): List<MultipartRequest> {
        databaseHelper?.readableDatabase?.apply database@{
            val cursor = query(
                MultipartContract.TABLE_NAME,
                null,
                "${MultipartContract.COLUMN_NAME_TASK_ID}=?",
                arrayOf(taskId),
                null,
                null,
                null
            )
            // Each cursor row becomes one MultipartRequest. The list is created before try so it
            // can still be returned after a failure.
            cursor?.apply {
                val list = mutableListOf<MultipartRequest>()
                try {
                    // The cursor starts before the first row, so a task with no parts gives no
                    // iteration and an empty list.
                    while (moveToNext()) {
                        val task = getString(getColumnIndex(MultipartContract.COLUMN_NAME_TASK_ID))
                        val uploadId = getString(getColumnIndex(MultipartContract.COLUMN_NAME_UPLOAD_ID))
                        val uploadUrl = getString(getColumnIndex(MultipartContract.COLUMN_NAME_UPLOAD_URL))
                        val fileMd5 = getString(getColumnIndex(MultipartContract.COLUMN_NAME_FILE_MD5))
                        val filePath = getString(getColumnIndex(MultipartContract.COLUMN_NAME_FILE_PATH))
                        val partNumber = getInt(getColumnIndex(MultipartContract.COLUMN_NAME_PART_NUMBER))
                        val partOffset = getLong(getColumnIndex(MultipartContract.COLUMN_NAME_PART_OFFSET))
                        val eTag = getString(getColumnIndex(MultipartContract.COLUMN_NAME_UPLOADED_ETAG))
                        val totalPartNum = getInt(getColumnIndex(MultipartContract.COLUMN_NAME_TOTAL_PART_NUM))
                        val isCompleted = getInt(getColumnIndex(MultipartContract.COLUMN_NAME_IS_COMPLETED))
                        val partSize = getLong(getColumnIndex(MultipartContract.COLUMN_NAME_PART_SIZE))
                        val bucket = getString(getColumnIndex(MultipartContract.COLUMN_NAME_BUCKET))
                        val totalLength = getLong(getColumnIndex(MultipartContract.COLUMN_NAME_TOTAL_LENGTH))
                        val updateTs = getLong(getColumnIndex(MultipartContract.COLUMN_NAME_UPDATE_TS))
                        list.add(
                            MultipartRequest().apply {
                                this.taskId = task
                                this.uploadId = uploadId
                                this.uploadUrl = uploadUrl
                                this.fileMd5 = fileMd5
                                this.filePath = filePath
                                this.partNumber = partNumber
                                this.offset = partOffset
                                this.eTag = eTag
                                this.totalPartNum = totalPartNum
                                this.isCompleted = isCompleted == 1
                                this.partSize = partSize
                                this.bucket = bucket
                                this.totalLength = totalLength
                                this.updateTs = updateTs
                            }
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.w("can not query multipart request id :${taskId},${e.message}")
                } finally {
                    this.closeQuietly()
                    this@database.closeQuietly()
                }
                // If a read threw partway, this returns the parts built before the failure; for
                // example, three good rows followed by an error yield a list of three.
                return list
            }
        }
        // Reached only when the helper is null or the query returns no cursor.
        return emptyList()
    }

    /**
     * The lock is on the object, so concurrent part updates from upload threads are serialized.
     * The other methods here take the same lock, so no call closes the shared handle while another
     * uses it.
     */
    @Synchronized
    fun updateMultipart(request: MultipartRequest) {
        databaseHelper?.writableDatabase?.apply {
            try {
                val values = ContentValues()
                values.put(MultipartContract.COLUMN_NAME_UPLOADED_ETAG, request.eTag)
                values.put(MultipartContract.COLUMN_NAME_IS_COMPLETED, if (request.isCompleted) 1 else 0)
                // The stored timestamp is the time of this update; request.updateTs is not used
                // here.
                values.put(MultipartContract.COLUMN_NAME_UPDATE_TS, System.currentTimeMillis())
                // Rows are matched by upload id and part number, not by task id, and only the
                // eTag, completion flag and timestamp change. The part number is bound as its
                // decimal string, which SQLite converts to a number when comparing it with the
                // integer column.
                update(
                    MultipartContract.TABLE_NAME,
                    values,
                    "${MultipartContract.COLUMN_NAME_UPLOAD_ID}=? and ${MultipartContract.COLUMN_NAME_PART_NUMBER}=?",
                    arrayOf(request.uploadId, request.partNumber.toString())
                )
            } catch (e: Exception) {
                LogUtil.w("can not update multipart request:${request.uploadId},error:${e.message}")
            } finally {
                this.closeQuietly()
            }
        }
    }
}
