/*
 * Holds the DAO for download records, built from a private copy of the master's configuration so
 * each session gets its own identity scope for cached entities.
 */
package com.didichuxing.download.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadDaoSession extends AbstractDaoSession {

    private final DaoConfig downloadDbInfoDaoConfig;

    private final DownloadDbInfoDao downloadDbInfoDao;

    public DownloadDaoSession(Database db, IdentityScopeType type,
                              Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line out of the shared map held by the
        // master.
        downloadDbInfoDaoConfig = daoConfigMap.get(DownloadDbInfoDao.class).clone();
        downloadDbInfoDaoConfig.initIdentityScope(type);

        downloadDbInfoDao = new DownloadDbInfoDao(downloadDbInfoDaoConfig, this);

        registerDao(DownloadDbInfo.class, downloadDbInfoDao);
    }

    public DownloadDbInfoDao getDownloadDbInfoDao() {
        return downloadDbInfoDao;
    }

}
