/*
 * Locates, reads and deletes an on-device trace file, and builds a mixed string from an array of
 * strings. getTraceFile is the gate used by deleteTraceFile: it yields a file only when Logger2
 * reports logging enabled and both the directory and the file exist. readFileBytes loads any given
 * file fully into memory and reports failure as null rather than throwing. mixStrings is
 * independent of the file helpers and rewrites the caller's array in place.
 */
package com.didichuxing.map.maprouter.sdk.uploader;

import android.os.Environment;

import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Trace file util
 */
public class TraceFileUtil {
    /**
     * get trace file
     *
     * @return file
     */
    public static File getTraceFile() {
        // With logging disabled no trace file is reported, even if one exists on disk.
        if (!Logger2.isEnabled()) {
            return null;
        }

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/didi/navi/");
        if (!dir.exists()) {
            return null;
        }

        File file = new File(dir, "navitrace");
        if (!file.exists()) {
            return null;
        }

        return file;
    }

    /**
     * Returns false both when there is no trace file to find and when File.delete fails.
     */
    public static boolean deleteTraceFile() {
        File file = getTraceFile();
        if (file != null) {
            return file.delete();
        }
        return false;
    }

    /**
     * get bytes of trace file
     *
     * @param file trace file
     * @return byte array
     */
    public static byte[] readFileBytes(File file) {
        if ((null == file) || (!file.exists())) {
            return null;
        }

        // The file length seeds the buffer capacity; the stream still grows if the file is larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            short bufSize = 4096;
            byte[] buffer = new byte[bufSize];
            int len1;
            // Reads in 4096-byte chunks until read returns -1 at end of stream.
            while (-1 != (len1 = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len1);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // On a read failure the partial bytes are discarded and the method falls through to
            // return null.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reverses each element in place, sorts, moves the element at loc to the end, then joins
     * everything and appends "925". Example: ["ab","cd"] with loc 0 becomes ["ba","dc"], stays
     * sorted, becomes ["dc","ba"], and returns "dcba925". A null or empty array returns "".
     */
    public static String mixStrings(String[] strs, int loc) {
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                StringBuffer sb1 = new StringBuffer(strs[i]);
                sb1 = sb1.reverse();
                strs[i] = sb1.toString();
            }
            Arrays.sort(strs);
            // When loc is the last index or beyond, no element moves.
            if (loc < strs.length - 1) {
                String temp = strs[loc];
                while (loc < strs.length - 1) {
                    strs[loc] = strs[loc + 1];
                    loc++;
                }
                strs[strs.length - 1] = temp;
            }
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < strs.length; j++) {
                sb.append(strs[j]);
            }
            sb.append("925");
            return sb.toString();
        }
        return "";
    }
}
