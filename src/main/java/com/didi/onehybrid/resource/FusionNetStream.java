/*
 * Serves an HTTP response body as an InputStream, opening the connection only on the first read. A
 * zero result from connect plus status 200 wraps the response in a FusionBridgeStream; any other
 * outcome makes every read return -1. When the bridge stream closes, its listener schedules a task
 * two seconds later that, if the response has a Content-Type, saves headers and body to
 * FusionCacheClient when the close came from the server, then disconnects.
 */
package com.didi.onehybrid.resource;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FusionNetStream extends InputStream {

    private String requestUrl;
    private Map<String, String> requestHeader;

    private FusionBridgeStream internalStream;

    /**
     * The bridge stream holds its close listener only weakly, so this field keeps it alive until
     * the stream is closed.
     */
    private FusionBridgeStream.OnCloseListener closeListener;

    /**
     * Starts true so the first read makes one connection attempt; once set false, no later read
     * retries.
     */
    private boolean streamInitSuccess = true;


    public FusionNetStream(String url, Map<String, String> header) {
        this.requestUrl = url;
        this.requestHeader = header;
    }

    @Override
    public int read() throws IOException {
        // After a failed attempt internalStream stays null and this flag is false, so no reconnect
        // happens.
        if (internalStream == null && streamInitSuccess) {
            initInternalStream();
        }
        if (internalStream != null) {
            return internalStream.read();
        }
        return -1;
    }

    private void initInternalStream() {
        final FusionHttpClient httpClient = new FusionHttpClient(requestUrl, requestHeader);
        int ret = httpClient.connect();
        // Both checks must pass; a 304 or 404 response counts as failure just like a connect
        // error.
        if (ret == 0 && 200 == httpClient.getResponseCode()) {
            final String typeHeader = httpClient.getHeaderValue("Content-Type");
            final Map responseHeader = httpClient.getResponseHeader();
            internalStream = new FusionBridgeStream(httpClient.getResponseStream());
            closeListener = new FusionBridgeStream.OnCloseListener() {
                @Override
                public void onClose(boolean closeFromServer, final ByteArrayOutputStream cacheOutputStream) {
                    if (!TextUtils.isEmpty(typeHeader)) {
                        String mimeType = typeHeader.split(";")[0];
                        // cache the response after a short delay, then release the connection
                        FusionAsynDispatcher.Instance.asynRunTask(new Runnable() {
                            @Override
                            public void run() {
                                // The body is cached only when the bridge reports a server-side
                                // close; either way the connection is released afterwards.
                                if (closeFromServer) {
                                    FusionCacheClient.sInstance.saveHeaders(requestUrl, responseHeader);
                                    FusionCacheClient.sInstance.saveBody(requestUrl, cacheOutputStream);
                                }
                                httpClient.disconnect();
                            }
                        }, 2, TimeUnit.SECONDS);
                    }
                }
            };
            internalStream.setOnCloseListener(closeListener);
        } else {
            streamInitSuccess = false;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Null when nothing was read or the connection failed, so closing then opens and releases
        // nothing.
        if (internalStream != null) {
            internalStream.close();
        }
    }
}
