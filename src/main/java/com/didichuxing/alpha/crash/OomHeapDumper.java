/*
 * When the crash is an out-of-memory error, writes a heap dump to the record cache directory, zips
 * it, and renames the zip to a name built from the current time, record id and sequence. The
 * uncompressed dump is deleted afterwards whether or not the steps succeed.
 */
package com.didichuxing.alpha.crash;

import android.os.Debug;

import com.didichuxing.omega.sdk.common.record.Record;
import com.didichuxing.omega.sdk.common.record.RecordStorage;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.common.utils.ZipUtil;

import java.io.File;

/**
 * 采集Oom相关数据
 */
public class OomHeapDumper {

    /**
     * 当Crash是Oom，收集Hprof文件，压缩后保存到记录缓存目录
     */
    public static void dumpHeapOnOom(Thread thread, Throwable throwable, Record record) {
        if (!isOutOfMemory(throwable)) {
            return;
        }

        // The dump file is named by record id, so each record gets its own dump file.
        File hprof = new File(RecordStorage.getRecordCacheDir(), "oom_" + record.getRecordId() + ".hprof");
        String hprofPath = hprof.getAbsolutePath();
        String hprofZipPath = hprofPath + ".zip";
        try {
            long t = System.nanoTime();
            Debug.dumpHprofData(hprofPath);
            // Dividing by 1,000,000 turns nanoseconds into milliseconds, e.g. 2,500,000,000 ns
            // becomes 2500 ms.
            long dumpTime = (System.nanoTime() - t) / 1000000;

            long u = System.nanoTime();
            ZipUtil.zip(new String[]{hprofPath}, hprofZipPath);
            long zipTime = (System.nanoTime() - u) / 1000000;

            File zip = new File(RecordStorage.getRecordCacheDir(), "omega_oom_" + System.currentTimeMillis() + "_" + record.getRecordId() + "_" + record.getSeq());
            new File(hprofZipPath).renameTo(zip);
        } catch (Throwable t) {
            // A failure during the dump, zip or rename is only logged, so crash handling
            // continues.
            OLog.w("handle oom fail!");
        } finally {
            if (hprof.exists()) {
                // Only the zip is kept.
                hprof.delete();
            }
        }
    }

    /**
     * 如果异常或其原因链中有 {@link OutOfMemoryError}，返回true
     */
    private static boolean isOutOfMemory(Throwable throwable) {
        Throwable t = throwable;
        while (t != null) {
            // Uses exact class equality, so subclasses of OutOfMemoryError do not match.
            if (t.getClass().equals(OutOfMemoryError.class)) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

}
