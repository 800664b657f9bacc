/*
 * Small file helpers. readFile loads a whole file into a UTF-8 string, writeStream copies an input
 * stream into a file, and writeText wraps a string in a byte stream for writeStream.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil2 {
    public static String readFile(String path) {
        // An empty path, a missing file or any read error yields null; errors are only printed.
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream input = null;
        try {
            File file = new File(path);
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1, so the whole file is held in
            // memory.
            while((len = input.read(buffer)) != -1){
                output.write(buffer,0,len);
            }
            // Closed here on success; after an exception the finally block closes the input stream.
            input.close();
            output.flush();
            output.close();
            return output.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void writeStream(String path, InputStream ins, boolean append) {
        if(TextUtils.isEmpty(path) || ins == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // With append false the file is truncated before writing; any exception is printed and
            // swallowed, so callers cannot tell that a write failed.
            out = new FileOutputStream(path, append);
            int len;
            byte[] buffer = new byte[1024];
            while((len = ins.read(buffer)) != -1){
                out.write(buffer,0,len);
            }
            ins.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeText(String path, String text, boolean append) {
        // Empty or null text returns before writeStream, so the file is neither created nor
        // truncated; getBytes uses the platform default charset, which on Android is UTF-8.
        if(TextUtils.isEmpty(text)) {
            return;
        }
        writeStream(path, new ByteArrayInputStream(text.getBytes()), append);
    }
}
