/*
 * Sends requests to a log-collection server to query a catch task, upload a log file in byte-range
 * slices, and upload a file tree. Slice uploads take their section length from
 * ConnectionClassManager, refresh it after each slice, and run DeviceBandwidthSampler while they
 * run. Each slice is saved through UnSuccessTaskSaver before it is sent, so an interrupted upload
 * can restart from the saved slice id and offset. Token headers hold an MD5 hex of "omg", the
 * timestamp and "api". Each outcome is reported through OmegaUtil.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.didi.sdk.logging.FileLoggerInit;
import com.didi.sdk.logging.OmegaUtil;
import com.didi.sdk.logging.file.BamaiLog;
import com.didi.sdk.logging.file.catchlog.BamaiHttp.BamaiHttpClient;
import com.didi.sdk.logging.file.catchlog.BamaiHttp.BamaiResponse;
import com.didi.sdk.logging.file.catchlog.BamaiHttp.DefaultHttpRequestRetryHandler;
import com.didi.sdk.logging.file.catchlog.BamaiHttp.Request;
import com.didi.sdk.logging.file.connectionQuality.ConnectionClassManager;
import com.didi.sdk.logging.file.connectionQuality.DeviceBandwidthSampler;
import com.didi.sdk.logging.file.httpmime.MIME;
import com.didi.sdk.logging.file.httpmime.MultipartForm;
import com.didi.sdk.logging.file.httpmime.MultipartFormBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;

public class BaMaiRequestManager {

    private static final String API_UPLOAD_FILETREE = "catch/upload_tree";
    @Deprecated
    private static final String API_GET_CATCHTASK = "catch/log/query";
    private static final String API_UPLOAD_LOGFILE = "catch/log/slice_upload";
    private static final String API_VERSION = "1";
    private static final String PARAM_TOKEN = "token";
    public static final String OMG = "omg";
    private static final String PARAM_CONTENT_TYPE = "Content-Type";
    public static final String PARAM_CONTENT_LENGTH = "Content-Length";
    private static final String PARAM_TIME_STAMP = "ts";
    private static final String PARAM_EQUAL = "=";
    private static final String PARAM_CONNECTOR = "&";
    private static final String PARAM_API = "api";
    private static final String PARAM_APPNAME = "appname";
    private static final String PARAM_PHONE = "phone";
    private static final String PARAM_OS = "os";
    private static final String PARAM_TASKID = "taskid";
    private static final String PARAM_NETWORKTYPE = "networkType";
    private static final String PARAM_CATCHTYPE = "catchType";
    private static final String PARAM_FILE = "file";
    private static final String PARAM_FILE_LENGTH = "filelength";
    private static final String PARAM_STATUSCODE = "statusCode";
    private static final String OS_ANDROID = "android";

    private static final String NET_EXCEPTION = "net exception";

    /**
     * 1024 * 256 = 262,144 bytes.
     */
    public static final int DEFAULT_SECTION_FILE_LENGTH = 1024 * 256;
    private static final String PARAM_SLICE_ID = "sliceid";
    private static final String PARAM_SLICE_AT = "sliceAt";


    /**
     * return null when no task is returned
     */
    @Deprecated
    public static CatchTask getUserCatchTask(String phone, String networkType) {
        // One timestamp feeds both the ts field and the token, so the server can check both
        // against the same value.
        long timeStamp = new Date().getTime();
        MultipartFormBuilder builder = new MultipartFormBuilder();
        builder.setCharset(MIME.CHARSET_UTF_8);
        builder.setBoundary(MultipartForm.generateBoundary());
        builder.addBody(PARAM_API, API_VERSION);
        builder.addBody(PARAM_TIME_STAMP, String.valueOf(timeStamp));
        String appName = SwarmHelper.getAppPackageName();
        builder.addBody(PARAM_APPNAME, appName);
        builder.addBody(PARAM_NETWORKTYPE, networkType);
        builder.addBody(PARAM_PHONE, phone);

        Request.Builder requestBuilder = new Request.Builder();
        // The token hashes OMG + timestamp + the literal "api", not the API version, so a
        // timestamp of 1000 hashes "omg1000api".
        Request request = requestBuilder.url(FileLoggerInit.getServerHost() + API_GET_CATCHTASK)
                .post(builder.build())
                .header(PARAM_TOKEN, stringToMD5(OMG + timeStamp + PARAM_API))//add to  headers
                .build();

        BamaiHttpClient httpClient = new BamaiHttpClient(request);
        BamaiResponse response = httpClient.request();
        CatchTask catchTask = null;
        // A task is parsed only when the status is 0 and the message is non-empty; otherwise the
        // method returns null.
        if (0 == response.getStatusCode() && !TextUtils.isEmpty(response.getMessage())) {
            Gson gson = new Gson();
            catchTask = gson.fromJson(response.getMessage(), CatchTask.class);
        }
        // The query is reported whether or not it succeeded.
        OmegaUtil.queryCatchTaskOmega(response.isSuccess(), networkType, response);
        return catchTask;
    }

    public static boolean uploadCompressedLogFile(String taskId, String phone, File file, String networkType, int catchType) {
        // Starts a full upload at slice 0 and byte offset 0.
        return uploadCompressedLogFile(taskId, phone, file, networkType, catchType, 0, 0);
    }

    /**
     * @param startuploadAt from  where upload.(Data before will  be ignore)
     */
    public static boolean uploadCompressedLogFile(String taskId, String phone, File file, String networkType, int catchType, int initSliceId, long startuploadAt) {
        final long fileSize = file.length();
        long initSectionLength = ConnectionClassManager.getInstance().getFitSectionLength();
        BamaiLog.d("start uploadCompressedLogFile, fileSize = " + fileSize + " initSectionLength = " + initSectionLength);
        DeviceBandwidthSampler.getInstance().startSampling();
        int curSliceIndex = initSliceId;
        long sectionLength = initSectionLength;
        long startPos = startuploadAt, endPos = 0;
        // Full sections are sent while more than one section's worth remains, and the remainder
        // goes in the final call. For example, with a 600,000-byte file, offset 0 and 262,144-byte
        // sections, the slices are 0–262,144, 262,144–524,288, and finally 524,288–600,000. If the
        // start offset is already past the last section, the loop is skipped and a single call
        // covers the start offset to fileSize.
        while (startPos + sectionLength < fileSize) {
            endPos = startPos + sectionLength;
            // Stops the sampler before returning so a failed upload does not leave sampling
            // running.
            if (!uploadSectionFile(taskId, phone, file, networkType, catchType, curSliceIndex, startPos, endPos)) {
                DeviceBandwidthSampler.getInstance().stopSampling();
                return false;
            }
            curSliceIndex++;
            // refresh sectionLength.
            sectionLength = ConnectionClassManager.getInstance().getFitSectionLength();
            BamaiLog.d("sectionLength = " + sectionLength / 1024);
            startPos = endPos;
        }
        // The final slice continues the slice id sequence and always ends at the size read at the
        // start.
        boolean isUploadSuccess = uploadSectionFile(taskId, phone, file, networkType, catchType, curSliceIndex, startPos, fileSize);
        DeviceBandwidthSampler.getInstance().stopSampling();
        return isUploadSuccess;
    }


    /**
     * Resumes from a saved entity with its slice id and start offset, and returns false when its
     * zip file no longer exists.
     */
    public static boolean uploadCompressedLogFile(UploadTaskEntity unSuccessData, String networkType) {
        File file = new File(unSuccessData.getZipFileName());
        if (file.exists()) {
            return uploadCompressedLogFile(unSuccessData.getTaskId(), unSuccessData.getPhone(), file, networkType, unSuccessData.getCatchType(),
                    unSuccessData.getSliceid(), unSuccessData.getStartPos());
        }
        return false;
    }

    //-1 network or error
    private static boolean uploadSectionFile(String taskId, String phone, File file, String networkType, int catchType, int sliceId, long startPos, long endPos) {
        //Save to local, so an interrupted upload can be resumed.
        UnSuccessTaskSaver.saveTask(new UploadTaskEntity(taskId, phone, file.getAbsolutePath(), catchType, sliceId, startPos, endPos));


        long timeStamp = new Date().getTime();
        BamaiLog.d("start uploadSectionFile, startPos = " + startPos + " endPos = " + endPos);
        //build msg.
        MultipartFormBuilder builder = new MultipartFormBuilder();
        builder.setCharset(MIME.CHARSET_UTF_8);
        builder.setBoundary(MultipartForm.generateBoundary());
        String appName = SwarmHelper.getAppPackageName();
        // Only the bytes from startPos to endPos go into the file part. The fields below carry the
        // whole file length, the slice id and the offset.
        builder.addBody(PARAM_FILE, file, startPos, endPos);
        builder.addBody(PARAM_PHONE, phone);
        builder.addBody(PARAM_OS, OS_ANDROID);
        builder.addBody(PARAM_API, API_VERSION);
        builder.addBody(PARAM_TIME_STAMP, String.valueOf(timeStamp));
        builder.addBody(PARAM_APPNAME, appName);
        builder.addBody(PARAM_FILE_LENGTH, (Long) file.length());
        builder.addBody(PARAM_SLICE_ID, sliceId);
        builder.addBody(PARAM_SLICE_AT, (Long) startPos);

        StringBuilder conentSb = new StringBuilder();
        // The Content-Type must carry the same boundary the builder used to separate the parts.
        conentSb.append("multipart/form-data; boundary=").append(builder.getBoundary());
        if (builder.getCharset() != null) {
            conentSb.append("; charset=").append(builder.getCharset().name());
        }
        String contentType = conentSb.toString();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(FileLoggerInit.getServerHost() + API_UPLOAD_LOGFILE)
                .header(PARAM_TASKID, taskId)
                .header(PARAM_CONTENT_TYPE, contentType)
                .header("Connection", "Keep-Alive")
                .post(builder.build())
                .build();

        // Only slice uploads attach a retry handler; the other requests use the client as
        // constructed.
        BamaiHttpClient httpClient = new BamaiHttpClient(request).setRetryHandler(new DefaultHttpRequestRetryHandler(5));
        BamaiResponse response = httpClient.request();
        BamaiLog.d("uploadSectionFile response " + response.toString());


        int statusCode = response.getStatusCode();
        // The slice is reported before its status is read, with endPos - startPos as its byte
        // count.
        OmegaUtil.uploadSliceOmega(response.isSuccess(), networkType, catchType, sliceId, endPos - startPos, taskId, response);
        // Status 0 and -2 both count as success, so the caller moves to the next slice. -1 and any
        // other code return false and stop the whole upload.
        switch (statusCode) {
            case 0:
                BamaiLog.d("sliceID " + sliceId + " " + startPos + "——" + endPos + " upload success");
                return true;

            case -2:
                //continue upload.
                return true;

            case -1:
            default:
                return false;

        }
    }


    public static void uploadFileTree(String taskId, String phone, String networkType, FileTree tree) {
        //add to body
        long timeStamp = new Date().getTime();
        // The timestamp is taken first, but a null tree returns before any request is sent.
        if (tree == null) {
            return;
        }
        // Builds a URL-encoded form body that starts with "&" and leaves out the api field. Every
        // value except the numeric timestamp is encoded.
        StringBuilder sb = new StringBuilder();
        //ignore api key.
        sb.append(PARAM_CONNECTOR)
                .append(PARAM_TIME_STAMP).append(PARAM_EQUAL).append(String.valueOf(timeStamp))
                .append(PARAM_CONNECTOR)
                .append(PARAM_APPNAME).append(PARAM_EQUAL).append(encodeParam(SwarmHelper.getAppPackageName()))
                .append(PARAM_CONNECTOR)
                .append(PARAM_NETWORKTYPE).append(PARAM_EQUAL).append(encodeParam(networkType))
                .append(PARAM_CONNECTOR)
                .append(PARAM_PHONE).append(PARAM_EQUAL).append(encodeParam(phone))
                .append(PARAM_CONNECTOR)
                .append(PARAM_TASKID).append(PARAM_EQUAL).append(encodeParam(taskId))
                .append(PARAM_CONNECTOR)
                .append("content").append(PARAM_EQUAL).append(encodeParam(tree.toJson()));

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(FileLoggerInit.getServerHost() + API_UPLOAD_FILETREE)
                .post(sb.toString())
                .header(PARAM_TOKEN, stringToMD5(OMG + timeStamp + PARAM_API))
                .build();
        BamaiHttpClient httpClient = new BamaiHttpClient(request);
        BamaiResponse response = httpClient.request();
        OmegaUtil.uploadFileTreeOmega(response.isSuccess(), networkType, taskId, response);
    }


    /**
     * A null value comes back as null, which StringBuilder appends as the text "null". Non-null
     * values are form-encoded, so "a b" becomes "a+b".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String stringToMD5(String md5String) {
        try {
            // MD5 yields 16 bytes, which become a 32-character lowercase hex string.
            byte[] hash = MessageDigest.getInstance("MD5").digest(md5String.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Bytes below 0x10 are padded with a leading zero, so 0x0a becomes "0a" and every
                // byte takes two characters.
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Throwable ex) {
        }
        // Any failure while hashing falls through to this return.
        return "";
    }

}
