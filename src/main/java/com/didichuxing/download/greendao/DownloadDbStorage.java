/*
 * Stores download records in a SQLite file through greenDAO, converting between DownloadInfo
 * values and table rows. The constructor opens or creates the database with the drop-on-upgrade
 * helper and keeps one DAO. Every method is synchronized on the instance, so calls from several
 * download threads run one at a time. A record's recordId links it to its row: null means it is
 * not yet stored, and the first insert sets it.
 */
package com.didichuxing.download.greendao;

import android.content.Context;

import com.didichuxing.download.dao.DownloadDao;
import com.didichuxing.download.dao.DownloadInfo;
import com.didichuxing.upgrade.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DownloadDbStorage implements DownloadDao {

    private DownloadDbInfoDao dao;

    public DownloadDbStorage(Context context) {
        DownloadDaoMaster.UpgradeOpenHelper helper = new DownloadDaoMaster.UpgradeOpenHelper(context, "upgrade_download.db", null);
        // getWritableDb opens the file on the calling thread and creates the table on first use,
        // so construction does disk work.
        dao = new DownloadDaoMaster(helper.getWritableDb()).newSession().getDownloadDbInfoDao();
    }

    @Override
    public synchronized void insert(DownloadInfo info) {
        DownloadDbInfo item = new DownloadDbInfo();
        item.setEnd(info.end);
        item.setFileSize(info.fileSize);
        item.setStart(info.start);
        item.setThreadId(info.threadId);
        item.setProgress(info.progress);
        item.setUrl(info.url);
        item.setSize(info.size);
        // A record that already holds a row id overwrites that row instead of adding another one.
        if (info.recordId == null) {//没有插入过
            insertNew(info);
        } else {
            item.setId(info.recordId);
            dao.update(item);
        }
        Logger2.log("UpgradeSDK_GreenDao", "更新数据库中的数据" + info);
    }

    @Override
    public synchronized void update(DownloadInfo info) {
        DownloadDbInfo item = new DownloadDbInfo();
        item.setEnd(info.end);
        item.setFileSize(info.fileSize);
        item.setStart(info.start);
        item.setThreadId(info.threadId);
        item.setProgress(info.progress);
        item.setUrl(info.url);
        item.setId(info.recordId);
        dao.delete(item);
    }

    @Override
    public synchronized List<DownloadInfo> queryByUrl(String url) {
        try {
            List<DownloadInfo> result = new ArrayList<>();
            List<DownloadDbInfo> recordList = dao
                    .queryBuilder()
                    .where(DownloadDbInfoDao.Properties.url.eq(url))
                    .build()
                    .list();
            // Each row becomes a new DownloadInfo carrying its row id, so later insert calls for
            // it update that row instead of adding one.
            for (DownloadDbInfo dbInfo : recordList) {
                DownloadInfo info = new DownloadInfo();
                info.progress = dbInfo.getProgress();
                info.start = dbInfo.getStart();
                info.end = dbInfo.getEnd();
                info.threadId = dbInfo.getThreadId();
                info.fileSize = dbInfo.getFileSize();
                info.size = dbInfo.getSize();
                info.url = dbInfo.getUrl();
                info.recordId = dbInfo.getId();

                result.add(info);
            }
            return result;
        } catch (Exception e) {
            // If the query throws, callers get null, not an empty list.
            return null;
        }

    }


    private synchronized void insertNew(DownloadInfo info) {
        try {
            DownloadDbInfo item = new DownloadDbInfo();
            item.setEnd(info.end);
            item.setFileSize(info.fileSize);
            item.setStart(info.start);
            item.setThreadId(info.threadId);
            item.setProgress(info.progress);
            item.setUrl(info.url);
            item.setSize(info.size);
            item.setId(null);
            // insert returns the new row id; storing it back makes the record's next insert call
            // an update.
            info.recordId = dao.insert(item);
        } catch (Exception e) {
        }
    }

}
