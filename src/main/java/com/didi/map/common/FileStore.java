/*
 * Stores byte arrays or streams as files under a root directory, or a subdirectory of it, while
 * counting used bytes against a quota. Before each save, checkSpace measures the directory once,
 * lazily, and then checks both the quota and the free disk space. If either falls short,
 * evictFiles deletes top-level entries until an eviction amount is freed. resolveFile creates the
 * target subdirectory and updates its timestamp under the lock. Reads return a stream or the full
 * contents, and null when the file cannot be opened.
 */
package com.didi.map.common;

import android.os.StatFs;

import com.didi.hawaii.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

/**
 * @Description : 磁盘通用类
 */

public class FileStore {

    // 最大可用空间(单位: 字节)
    private long maxSize;
    // 当前已使用空间(单位: 字节)
    private long currentSize;
    // 根目录
    private File rootDir;
    /**
     * Kept as a string for the StatFs free-space queries.
     */
    private String rootPath;

    /**
     * Serializes only resolveFile's directory creation and timestamp update.
     */
    private Object lock;

    public FileStore(String rootPath, long maxSize) {
        this.rootPath = rootPath;
        rootDir = new File(rootPath);
        // -1 means the size has not been measured yet; checkSpace replaces it with the directory
        // length on first use.
        currentSize = -1;
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        this.maxSize = maxSize;
        lock = new Object();
    }

    /**
     * 保存文件
     */
    public boolean save(String fileName, byte[] data) {
        return save("", fileName, data);
    }

    /**
     * 保存文件
     */
    public boolean save(String dirName, String fileName, byte[] data) {
        // Returns false without creating a file when space cannot be made.
        if (!checkSpace(data.length)) {
            return false;
        }

        File file = resolveFile(dirName, fileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            currentSize += data.length;
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 校验存储空间是否足够,不够则清理缓存
     */
    private boolean checkSpace(int len) {
        // A StatFs failure gives 0 here, so any nonzero length goes to eviction.
        long avaliStroage = getAvailStorage(rootPath);
        // 首次使用时统计当前缓存大小
        if (currentSize < 0) {
            currentSize = FileUtil.getFileLen(rootDir);
        }
        // 不够继续清理缓存
        if ((currentSize + len <= maxSize && avaliStroage >= len)
                || (evictFiles(getEvictionLimit(len), rootDir) && currentSize + len <= maxSize
                && getAvailStorage(rootPath) >= len)) {
            return true;
        }
        return false;
    }

    /**
     * 保存文件
     */
    public boolean save(String fileName, InputStream inputStream) {
        return save("", fileName, inputStream);
    }

    /**
     * 保存文件
     * */
    public boolean save(String dirName, String fileName, InputStream inputStream) {
        // The stream length is unknown, so only the current usage is checked; the written bytes
        // are added to currentSize as they are written.
        boolean hasSpace = checkSpace(0);
        if (!hasSpace) {
            return false;
        }

        try {
            FileOutputStream fileOutputStream = openOutputStream(dirName, fileName);
            try {
                byte[] buffer = new byte[10240];
                int len;
                // Reads until -1, adding each chunk to currentSize, so a long stream can push
                // usage past maxSize.
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    currentSize += len;
                }

                return true;
            } finally {
                // Closed even when a read fails; an IOException from reading or closing is caught
                // below, and the method returns false.
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 开启一个输出流
     */
    private FileOutputStream openOutputStream(String dirName, String fileName) throws FileNotFoundException {

        File file = resolveFile(dirName, fileName);
        return new FileOutputStream(file);
    }

    /**
     * 计算需要清理的空间大小
     *
     * @param size 需要保存的文件大小
     */
    private long getEvictionLimit(int size) {
        // At least a third of the quota, e.g. 30 MB of 90 MB, and more when the file needs more.
        return Math.max(maxSize / 3, currentSize + size - maxSize);
    }

    /**
     * 清理缓存
     */
    private boolean evictFiles(long extraSize, File rootDir) {
        if (!rootDir.exists()) {
            return false;
        }
        // Entries are deleted in listFiles order, which Java leaves unspecified.
        File[] files = rootDir.listFiles();
        if (files == null || files.length < 1) {
            return false;
        }

        long size = 0;
        for (File file : files) {
            long deleteSize = FileUtil.deleteFiles(file);
            size += deleteSize;
            // currentSize drops as each entry goes, even when the loop later ends without reaching
            // extraSize and returns false.
            currentSize -= deleteSize;

            if (size >= extraSize) {
                return true;
            }
        }
        return false;
    }

    public void setComparator(Comparator<File> c) {
    }

    /**
     * 得到一个文件流
     */
    public InputStream getInputStream(String fileName) {
        return getInputStream("", fileName);
    }

    /**
     * 得到一个文件流
     */
    public InputStream getInputStream(String dirName, String fileName) {
        // Resolving creates the subdirectory and touches its timestamp even on a read; returns
        // null if the file does not exist.
        File file = resolveFile(dirName, fileName);
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到byte
     */
    public byte[] getData(String fileName) {
        return getData("", fileName);
    }

    /**
     * 得到byte
     */
    public byte[] getData(String dirName, String fileName) {
        // Null when the file cannot be opened or fully read; the stream is closed in every case.
        InputStream inputStream = getInputStream(dirName, fileName);
        if (inputStream == null) {
            return null;
        }

        try {
            return FileUtil.readFull(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private File resolveFile(String dirName, String fileName) {
        synchronized (lock) {

            // An empty dirName resolves to rootDir itself.
            File dirFile = new File(rootDir, dirName);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            // Every save and read through this method updates the directory's modification time.
            dirFile.setLastModified(System.currentTimeMillis());

            return new File(dirFile, fileName);
        }
    }

    private long getAvailStorage(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            // getBlockSize returns an int, but it is widened to long first, so the product is
            // computed in long and does not overflow int on large volumes.
            return blockSize * statFs.getAvailableBlocks();
        } catch (Exception ignored) {
        }
        return 0;
    }
}
