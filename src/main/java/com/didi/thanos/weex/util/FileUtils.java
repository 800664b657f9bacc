/*
 * Byte and folder helpers for the bundle cache. The read methods pull a whole stream into memory
 * in 8 KB chunks and then close it. deleteDirectory and cleanDirectory call each other to walk a
 * folder tree depth first, and copyFiles recurses in the same way. unzip checks each entry's
 * canonical path against the target folder before it writes the entry.
 */
package com.didi.thanos.weex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the bundle cache: read, write, copy, delete and unzip module folders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Closes the given stream even when reading fails, so the caller hands ownership of the stream
     * to this method.
     */
    public static byte[] readStreamAsBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] readAsBytes(File file) throws IOException {
        return readStreamAsBytes(new FileInputStream(file));
    }

    public static String readFile(File file) throws IOException {
        return new String(readAsBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Replaces any existing content, and the file's folder must already exist.
     */
    public static void write(String content, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * False for null, for an empty path, and for a path that names a folder.
     */
    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /** Removes the folder and all it holds; a missing folder is no error. */
    public static void deleteDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        cleanDirectory(dir);
        // delete fails on a folder that is not empty, which is why cleanDirectory runs first.
        if (!dir.delete()) {
            throw new IOException("cannot delete " + dir);
        }
    }

    /** Empties the folder, which stays. */
    public static void cleanDirectory(File dir) throws IOException {
        // listFiles gives null for a non-folder or on an I/O error, and that case is treated as
        // already empty.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The first file that will not delete stops the walk, and whatever was already removed
            // stays removed.
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    /** Copies what the source folder holds into the target folder, replacing files of the same name. */
    public static void copyFiles(File srcDir, File dstDir) throws IOException {
        // mkdirs returns false for a folder that already exists, so the exists check has to come
        // first.
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            throw new IOException("cannot create " + dstDir);
        }
        File[] files = srcDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(dstDir, file.getName());
            if (file.isDirectory()) {
                copyFiles(file, target);
            } else {
                // copy closes this input stream. The target is truncated when a file of the same
                // name is already there.
                copy(new FileInputStream(file), target);
            }
        }
    }

    /** Unpacks the zip into the folder; false when it holds no entry. */
    public static boolean unzip(File zipFile, File dstDir) throws IOException {
        // The trailing separator keeps a sibling such as /a/bc from passing the prefix check for
        // /a/b.
        String root = dstDir.getCanonicalPath() + File.separator;
        boolean any = false;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dstDir, entry.getName());
                // Canonical paths resolve "../" parts, so an entry like ../x fails this check and
                // aborts the unzip. Entries written before it stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry may come before the entry for its folder, so the parent folders
                    // are made here.
                    target.getParentFile().mkdirs();
                    // This write leaves the zip stream open, so the loop can go on to read the
                    // next entry.
                    write(in, target);
                }
                any = true;
            }
        } finally {
            in.close();
        }
        // any is set only after an entry has been handled, so a zip with no entries gives false.
        return any;
    }

    /**
     * Unlike write(InputStream, File), this method also closes the input stream.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try {
            write(in, target);
        } finally {
            in.close();
        }
    }

    /** Writes what the stream gives into the file; the stream stays open. */
    static void write(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
