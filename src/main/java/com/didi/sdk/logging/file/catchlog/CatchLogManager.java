/*
 * Turns pushed log-catch requests into background work. registerReceiver attaches an
 * UploadLogReceiver to local broadcasts. The receiver parses each intent and calls back into the
 * shared Instance, which checks the network and switches and then starts one new thread per
 * request. An upload task gathers files (an explicit list, a prefix-filtered list, or files dated
 * within the last N days), zips them under the app cache, sends the zip through
 * BaMaiRequestManager, reports the result to OmegaSDK, clears the task kept by UnSuccessTaskSaver
 * and deletes the zip. A tree task sends the direct children of a log directory as a FileTree, a
 * delete task removes the listed files, and continueAsynUpload resends a restored
 * UploadTaskEntity.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.sdk.logging.FileLoggerInit;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.OmegaUtil;
import com.didi.sdk.logging.file.BamaiLog;
import com.didi.sdk.logging.file.RollingCalendar;
import com.didi.sdk.logging.file.utils.ApolloUtil;
import com.didi.sdk.logging.file.utils.Util;
import com.didichuxing.foundation.util.ProcessUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CatchLogManager {
    /**
     * Built eagerly at class load. UploadLogReceiver reaches the manager only through this field,
     * so the receiver object exists before registerReceiver can be called.
     */
    public static final CatchLogManager Instance = new CatchLogManager();

    /**
     * Looked up once, when Instance is created. SwarmHelper.getApplication returns null when its
     * service lookup throws, and every later use of this field depends on that lookup having
     * succeeded.
     */
    private Application mApplication = SwarmHelper.getApplication();
    private UploadLogReceiver mUploadLogReceiver;

    private CatchLogManager() {
        mUploadLogReceiver = new UploadLogReceiver();
    }

    /**
     * 1.注册receiver 接受抓日志请求.
     */
    public void registerReceiver() {
        // 接收push action
        IntentFilter filter = new IntentFilter();
        filter.addAction(UploadLogReceiver.ACTION_GET_TREE);
        filter.addAction(UploadLogReceiver.ACTION_UPLOAD_LOG);
        // Because the receiver is registered with LocalBroadcastManager, only intents sent inside
        // this app process with one of these two actions reach it.
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(mUploadLogReceiver, filter);
    }

    /**
     * 1.反注册 receiver.
     */
    public void unRegisterReceiver() {
        // Unregisters the same receiver object made in the constructor, because the field is never
        // reassigned.
        LocalBroadcastManager.getInstance(mApplication).unregisterReceiver(mUploadLogReceiver);
    }

    /**
     * 1.判断网络是否可用 2.判断上传开关 3.异步收集并上传日志.
     *
     * @param catchTask 抓日志任务
     */
    public void tryUploadLog(CatchTask catchTask) {
        // Without a network the request is dropped, not queued, and nothing is saved here for a
        // later try.
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }

        // This is a second gate: even with a network, uploads are skipped while the upload switch
        // in FileLoggerInit is off.
        if (!FileLoggerInit.isUploadLogActive()) {
            return;
        }

        asynUploadLog(catchTask);
    }

    /**
     * 尝试上传目录树.
     *
     * @param task 拉取目录树任务
     */
    public void tryUploadFileTree(GetTreeTask task) {
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }

        // Tree requests check only the network; the upload switch is not consulted here.
        asynUploadFileTree(task);
    }

    /**
     * 继续传输.
     *
     * @param taskEntity 任务实体
     */
    public void continueAsynUpload(final UploadTaskEntity taskEntity) {
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }

        // isLegal needs a task id, a phone and a zip name, plus 0 <= startPos < endPos, so a
        // half-filled restored task never starts a thread.
        if (taskEntity == null || !taskEntity.isLegal()) {
            return;
        }

        // Each call starts its own unpooled thread, so several uploads can run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String network_type = Util.getNetworkType(mApplication);

                BamaiLog.d("start continueAsynUpload, sliceid = " + taskEntity.getSliceid()
                        + " starPos = " + taskEntity.getStartPos());

                boolean result = BaMaiRequestManager.uploadCompressedLogFile(taskEntity,
                        network_type);

                Map<String, Object> map = new HashMap<>();
                // The result is reported as 0 for success and 1 for failure, the reverse of the
                // boolean result.
                map.put("isUploadSuc", result ? 0 : 1);
                map.put("startPos", taskEntity.getStartPos());
                map.put("sliceid", taskEntity.getSliceid());
                map.put("taskID", taskEntity.getTaskId());
                //上传task的结果
                OmegaSDK.trackEvent("tone_p_x_catchdata_continue_upload_result", map);
                // 清理zip文件
                File zipFile = new File(taskEntity.getZipFileName());
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                UnSuccessTaskSaver.cleanTask();
            }
        }).start();
    }

    /**
     * 在另一个线程上传压缩日志文件.
     *
     * @param catchTask 上传任务
     */
    private void asynUploadLog(final CatchTask catchTask) {
        // This check runs on the calling thread, so an empty task id never spawns a thread.
        if (catchTask == null || !catchTask.hasTaskId()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = SwarmHelper.getUserPhoneNumber();
                // getUserPhoneNumber returns an empty string when its service lookup fails, and in
                // that case nothing is collected or sent.
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                String network_type = Util.getNetworkType(mApplication);

                int logType = catchTask.getLogType();
                List<File> colloctList = new ArrayList<>();
                // Only upload operations collect files. For any other operate value the list stays
                // empty and the method returns just below.
                if(catchTask.getOperate() == CatchTask.OPERATE_TYPE_UPLOAD) {
                    // Worked cases: log type -1 takes log_path entries relative to the logger
                    // directory. Log type -2 takes absolute paths and keeps them only if they pass
                    // filterApolloPath. Any other value becomes a day count through getCatchRange:
                    // 1 gives 7 days, 0 gives 1 day and 3 gives 3 days.
                    switch (logType) {
                        case CatchTask.LOG_TYPE_DIRECTORY: //指定文件
                            colloctList = catchTask.getTargetFiles();
                            break;
                        case CatchTask.LOG_TYPE_DOCUMENTCOLLECTION:
                            ArrayList<File> fileList = catchTask.getTargetFiles();
                            colloctList = filterApolloPath(fileList);
                            break;
                        default: //根据天数抓日志
                            int catchRange = catchTask.getCatchRange();
                            colloctList.addAll(collectLogFiles(catchRange));
                            break;
                    }
                }

                // No matching files means no zip and no request, and the saved task is left
                // untouched.
                if (colloctList.isEmpty()) {
                    return;
                }

                File logZip = compressLogFiles(colloctList, logType);
                boolean result = BaMaiRequestManager.uploadCompressedLogFile(catchTask.getTaskId(), phoneNumber, logZip, network_type, catchTask.getLogType());
                //上传抓日志结果
                OmegaUtil.uploadTotalOmega(result, network_type, catchTask.getTaskId(), "upload failed, logZipSize = " + logZip.length());
                //清理本地保存的 task
                UnSuccessTaskSaver.cleanTask();

                if (logZip.exists()) {
                    logZip.delete();
                }
            }
        }).start();
    }

    /**
     * 匹配apollo
     *
     * @param fileList 匹配前的list
     * @return 匹配后的list
     */
    private List<File> filterApolloPath(List<File> fileList) {
        // Keeps each file whose absolute path starts with any prefix in the comma-separated
        // pathList experiment parameter, which defaults to the app root directory. For example,
        // with pathList "/a,/b", "/b/x.log" is kept and "/c/y.log" is dropped. A null or empty
        // input returns an empty list.
        List<File> colloctList = new ArrayList<>();
        if (fileList == null || fileList.isEmpty()) {
            return colloctList;
        }
        String defaultPathList = Util.getAppRootDir(ProcessUtil.getPackageName()).getAbsolutePath();
        String pathlist = ApolloUtil.getApolloExperimentParam("android_the_one_logging_toggle", "pathList", defaultPathList);
        String[] pathArr = pathlist.split(",");
        if (pathArr == null || pathArr.length == 0) {
            return colloctList;
        }
        for (File item : fileList) {
            for (String apollPath : pathArr
                    ) {
                if (item.getAbsolutePath().startsWith(apollPath)) {
                    colloctList.add(item);//符合apollo开关规则的文件
                    // Stops at the first matching prefix, so a file covered by two prefixes is
                    // added only once.
                    break;
                }
            }
        }
        return colloctList;
    }

    @Deprecated
    private CatchTask fetchCatchTaskOfUser(String uid, String taskId) {
        CatchTask result;
        result = BaMaiRequestManager.getUserCatchTask(uid, taskId);
        return result;
    }

    /**
     * 根据规则收集符合条件的fiels.
     *
     * @return 符合条件的文件列表
     */
    private List<File> collectLogFiles(int lastFewDay) {
        // For each day i from 0 (today) back to lastFewDay-1, builds the file-name regex for that
        // date and the current log mode, then adds the matching files. A lastFewDay of 0 or less
        // collects nothing. For example, lastFewDay 2 scans today and yesterday.
        List<File> matchedFiles = new ArrayList<>();
        File loggerDir = FileLoggerInit.getLoggerDir();
        //getLoggerDir的返回值需要判空
        if (loggerDir == null || !loggerDir.exists()) {
            // Falls back to the default log directory when the configured one is null or missing.
            loggerDir = Util.getLogFileDirectory();
        }

        Date now = new Date();
        RollingCalendar rollingCalendar = new RollingCalendar();
        StringBuilder logs = new StringBuilder();
        //把新旧目录的日志都抓取
        for (int i = 0; i < lastFewDay; ++i) {
            // getRelativeDate(now, -i) steps i days back from the same now, so every day is
            // measured from one instant.
            Date theDate = rollingCalendar.getRelativeDate(now, -i);
            String fileReg = Util.toRegexForFixedDate(theDate, FileLoggerInit.getLogMode());
            BamaiLog.d("collectLogFiles fileReg = " + fileReg);
            File[] files = Util.filesInFolderMatchingStemRegex(loggerDir, fileReg);
            matchedFiles.addAll(Arrays.asList(files));
            FileCollectLogEntity entity = new FileCollectLogEntity(files, fileReg);
            logs.append(entity.toString());
        }
        // 开启上传时再抓取默认日志目录下的普通模式日志
        if (FileLoggerInit.isUpload()) {
            // With upload on, the same days are scanned again in the default log directory using
            // normal-mode names, and those files are added to the same list.
            for (int i = 0; i < lastFewDay; ++i) {
                Date theDate = rollingCalendar.getRelativeDate(now, -i);
                String fileReg = Util.toRegexForFixedDate(theDate, LoggerConfig.LogMode.MODE_NORMAL);
                BamaiLog.d("collectLogFiles fileReg = " + fileReg);
                File[] files = Util.filesInFolderMatchingStemRegex(Util.getLogFileDirectory(), fileReg);
                matchedFiles.addAll(Arrays.asList(files));
                FileCollectLogEntity entity = new FileCollectLogEntity(files, fileReg);
                logs.append(entity.toString());
            }
        }
        BamaiLog.d("collectLogFiles number =" + matchedFiles.size());
        for (File item : matchedFiles
                ) {
            BamaiLog.d(item.getName());
        }
        return matchedFiles;
    }

    /**
     * 把收集的文件list压缩.
     *
     * @param matchedFiles 压缩的文件列表
     * @return 压缩后的文件
     */
    private File compressLogFiles(List<File> matchedFiles, int logType) {
        File zipFile;

        // Uses the internal cache first and the external cache only if that is null. The archive
        // goes in a catchlog subfolder, created on demand.
        File cacheDir = mApplication.getCacheDir();
        if (cacheDir == null) {
            cacheDir = mApplication.getExternalCacheDir();
        }
        File dstDir = new File(cacheDir, "catchlog");
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }

        // A random UUID name keeps concurrent uploads from writing the same archive. The file gets
        // no extension.
        String fileName = UUID.randomUUID().toString();
        zipFile = new File(dstDir, fileName);
        ZipUtil.writeToZip(matchedFiles, zipFile, logType);
        return zipFile;
    }

    /**
     * 异步收集并上传LogDir下的目录树.
     *
     * @param task 拉取目录树任务
     */
    private void asynUploadFileTree(final GetTreeTask task) {
        if (task == null || !task.hasTaskId()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = SwarmHelper.getUserPhoneNumber();
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                String networkType = Util.getNetworkType(mApplication);
                File loggerDir;
                // With upload on, the tree comes from the configured logger directory; with upload
                // off, it comes from the app root directory. A null or missing directory ends the
                // task without sending anything.
                if (FileLoggerInit.isUpload()) {
                    loggerDir = FileLoggerInit.getLoggerDir();
                } else {
                    loggerDir = Util.getAppRootDir(ProcessUtil.getPackageName());
                }
                if (loggerDir == null || !loggerDir.exists()) {
                    return;
                }

                FileTree fileTree = new FileTree();
                // listFiles gives only the direct children, and each one is wrapped as one
                // FileEntry in the tree.
                File[] files = loggerDir.listFiles();
                for (File file : files) {
                    FileEntry entry = new FileEntry(file);
                    fileTree.addSubTree(entry);
                }
                BaMaiRequestManager.uploadFileTree(task.getTaskId(), phoneNumber,
                        networkType, fileTree);
            }
        }).start();
    }

    /**
     * 尝试删除日志文件.
     *
     * @param catchTask 抓日志任务
     */
    public void tryDeleteFile (final CatchTask catchTask) {

        // Only delete operations go on; any other operate value returns without starting a thread.
        if (catchTask.getOperate() != CatchTask.OPERATE_TYPE_DELETE) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //删除传入的需要删除的日志
                ArrayList<File> deleteList = catchTask.getTargetFiles();
                if(deleteList != null && deleteList.size() > 0) {
                    for (File item : deleteList) {
                        // Directories are skipped, only existing regular files are deleted, and a
                        // failed delete is ignored.
                        if (item.isFile() && item.exists()) {
                            item.delete();
                        }
                    }
                }
            }
        }).start();
    }
}
