/*
 * Maps download record objects to rows of the DOWNLOAD_DB_INFO table for greenDAO. The master's
 * helpers call the static create and drop methods, and the session constructs the instance.
 * greenDAO then calls the bind methods to fill insert and update statements, and the read methods
 * to turn cursor rows back into objects. Column positions come from the Properties list, and the
 * statement slots, the cursor offsets and the CREATE TABLE column order must all follow it.
 */
package com.didichuxing.download.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_DB_INFO".
 */
public class DownloadDbInfoDao extends AbstractDao<DownloadDbInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_DB_INFO";

    /**
     * Properties of entity DownloadDbInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading number is the column position used by the bind and read methods; the id maps
         * to the primary key column _id, and every other field maps to an upper-case column name.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property threadId = new Property(1, int.class, "threadId", false, "THREAD_ID");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property start = new Property(3, long.class, "start", false, "START");
        public final static Property end = new Property(4, long.class, "end", false, "END");
        public final static Property progress = new Property(5, long.class, "progress", false, "PROGRESS");
        public final static Property fileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property size = new Property(7, long.class, "size", false, "SIZE");
    }


    public DownloadDbInfoDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except URL is NOT NULL, matching the primitive fields; _id is
        // AUTOINCREMENT, so SQLite assigns a new key when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_DB_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 1: threadId
                "\"URL\" TEXT," + // 2: url
                "\"START\" INTEGER NOT NULL ," + // 3: start
                "\"END\" INTEGER NOT NULL ," + // 4: end
                "\"PROGRESS\" INTEGER NOT NULL ," + // 5: progress
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 6: fileSize
                "\"SIZE\" INTEGER NOT NULL );"); // 7: size
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_DB_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadDbInfo entity) {
        // Statements are reused between entities, so clearing first stops a null id or url from
        // keeping the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, so column position n is bound at slot n+1; an unbound id stays
            // NULL and the row gets a generated key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getStart());
        stmt.bindLong(5, entity.getEnd());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadDbInfo entity) {
        // Same binding as the method above, for the platform statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getStart());
        stmt.bindLong(5, entity.getEnd());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 0 the key is
        // column 0 and size is column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadDbInfo readEntity(Cursor cursor, int offset) {
        // Only id and url are checked for NULL, since the other columns are declared NOT NULL and
        // map to primitives.
        DownloadDbInfo entity = new DownloadDbInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // threadId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getLong(offset + 3), // start
                cursor.getLong(offset + 4), // end
                cursor.getLong(offset + 5), // progress
                cursor.getLong(offset + 6), // fileSize
                cursor.getLong(offset + 7) // size
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadDbInfo entity, int offset) {
        // Fills an existing object in place instead of allocating a new one, using the same column
        // order as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThreadId(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.getLong(offset + 3));
        entity.setEnd(cursor.getLong(offset + 4));
        entity.setProgress(cursor.getLong(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadDbInfo entity, long rowId) {
        // Copies the row id SQLite assigned back into the object, which is how insert callers see
        // the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadDbInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadDbInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update and refresh stored rows through this DAO.
        return true;
    }

}
