/*
 * Downloads a URL to a named file in the app's storage directory, and sends best-effort tracking
 * GET requests; both run asynchronously through OkHttp. A single shared instance keeps the client,
 * request and call of the latest operation in fields. cancelDownload clears them and cancels that
 * call, and download callbacks clear them only when their call is still the stored one. Download
 * results reach the listener as progress, success or failure on the activity's UI thread, and no
 * callback happens when activity is null. The file name is checked against the target directory
 * before anything is written.
 */
package com.didichuxing.rainbow.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.rainbow.ui.activity.FileDetailActivity;
import didi.com.dicommon.util.StringUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    /**
     * These three fields describe whichever download or tracking request was started last; each
     * new call overwrites them.
     */
    private OkHttpClient httpClient;
    private Request request;
    private Call call;

    private FileDownloader() {}

    private static class InstanceHolder {
        private static final FileDownloader INSTANCE = new FileDownloader();
    }

    public static FileDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void downloadFile(final Activity activity, String url, final String name,
            final FileDetailActivity.DownloadListener2 listener) {
        // Rejects anything that is not http or https before signing the URL or building a client.
        if (!URLUtil.isNetworkUrl(url)) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here a null activity means the listener is not called, as in the later
                        // failure paths.
                        listener.onDownloadFailed();
                    }
                });
            }
            return;
        }
        // The signature is computed once from the URL, and the interceptor adds it as a wsgsig
        // header to every request this client sends.
        String sign = SecurityWrapper.doSign(SecurityWrapper.prepareSign(url, null));
        httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder().addHeader("wsgsig", sign).build();
                return chain.proceed(newRequest);
            }
        }).build();
        try {
            // Building the request can throw on a URL that OkHttp cannot parse; that path reports
            // failure in the same way as a network error.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissImageDialog();
            cancelDownload();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed();
                }
            });
            return;
        }

        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                DialogUtils.dismissImageDialog();
                // A newer operation may already own the fields, so state is cleared only for this
                // call.
                if (FileDownloader.this.call == call) {
                    cancelDownload();
                }
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed();
                    }
                });
                Log.i("DownLoadUtil", "download file failed" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    InputStream is = null;
                    // Copies the body in 2 KB chunks.
                    byte[] buf = new byte[1024 * 2];
                    int len = 0;
                    FileOutputStream fos = null;
                    String savePath = MediaFileUtils.getStorageDirPath();

                    try {
                        is = response.body().byteStream();
                        // A non-2xx status goes to the catch block and is reported as a failure;
                        // the opened stream is still closed in finally.
                        if (!response.isSuccessful()) {
                            throw new IOException("download failed, HTTP " + response.code());
                        }
                        long total = response.body().contentLength();
                        File file = new File(savePath, name);
                        // Rejects names that escape savePath after canonicalization, such as ones
                        // containing ../, before any file is created.
                        if (!isInsideDir(new File(savePath == null ? "" : savePath), file)) {
                            throw new IOException("invalid file name: " + name);
                        }
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // When contentLength is unknown (-1) or 0, progress stays 0.
                            final int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;

                            // Each chunk posts a UI update, so the listener can receive the same
                            // percentage several times.
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadProgress(progress);
                                    }
                                });
                            }

                        }

                        fos.flush();

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadSuccess();
                                }
                            });
                        }
                        Log.i("DOWNLOAD", "download success");

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFailed();
                                }
                            });
                        }
                        Log.i("DOWNLOAD", "download failed" + e.toString());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                Log.i("DOWNLOAD", "download failed" + e.toString());
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                Log.i("DOWNLOAD", "download failed" + e.toString());
                            }
                        }
                        // Runs on success and on failure, so the singleton's fields are cleared
                        // after each download unless another request has replaced them.
                        if (FileDownloader.this.call == call) {
                            cancelDownload();
                        }
                    }

                } else {
                    // A response with no body clears state without calling the listener.
                    cancelDownload();
                }
            }
        });
    }

    /**
     * Sends a GET for each http or https URL and discards the result; other entries are skipped.
     * Each request replaces the shared client, request and call fields, so a later cancelDownload
     * affects only the last one sent, and these callbacks never clear the fields.
     */
    public void sendTrackingRequests(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                if (!URLUtil.isNetworkUrl(url)) {
                    continue;
                }
                // URLs on the ad-tracking host get the current milliseconds as an st parameter,
                // joined with & when a query already exists; for example ?a=1 becomes ?a=1&st=
                // followed by the milliseconds.
                if (isAdTrackUrl(url)) {
                    if (url.contains("?")) {
                        url = url + "&st=" + System.currentTimeMillis();
                    } else {
                        url = url + "?st=" + System.currentTimeMillis();
                    }
                }
                // Responses are ignored.
                httpClient = new OkHttpClient();
                request = new Request.Builder().url(url).build();

                call = httpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Do nothing
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Closing releases the connection, since the body is never read.
                        response.close();
                    }
                });
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
     * separator stops a sibling such as /data/files2/x from matching the base /data/files.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * True only when the parsed host equals the fixed tracking host exactly; a subdomain does not
     * match.
     */
    private boolean isAdTrackUrl(String url) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            if (!StringUtil2.isEmpty(host) && "adtrack.example".equals(host)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears the shared fields and cancels the stored call; both download callbacks rely on this
     * to release state.
     */
    public void cancelDownload() {
        if (httpClient != null) {
            httpClient = null;
        }
        if (request != null) {
            request = null;
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
