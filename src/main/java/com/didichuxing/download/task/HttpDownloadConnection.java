/*
 * Opens one HTTP or HTTPS request for a URL, optionally limited to a byte range, and exposes the
 * status, length and body stream. connect must be called before the other methods: it creates the
 * connection, sends the request and reads the status code, and getContentLength uses the
 * connection it leaves. The factory only constructs an object and sends nothing. close releases
 * both the connection and whichever stream connect picked.
 */
package com.didichuxing.download.task;

import com.didichuxing.download.core.DownloadUtils;
import com.didichuxing.upgrade.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpDownloadConnection implements DownloadConnection {

    private String url;
    private HttpURLConnection connection;
    private int responseCode;
    private InputStream inputStream;

    private long startOffset;
    private long endOffset;

    HttpDownloadConnection(String url, long startOffset, long endOffset) {
        this.url = url;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public boolean isSuccessful() {
        int code = getResponseCode();
        if (code >= 200 && code < 300)
            return true;
        return false;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public void connect(boolean header) throws IOException {
        Logger2.log("UpgradeSDK_HttpClient", " start to build https url connection  " + System.currentTimeMillis());
        URL url = new URL(this.url);
        // Chooses HTTPS by a plain prefix test on the URL text and gives it a socket factory from
        // its own SSL context; if that context cannot be built, connect throws IOException.
        if (this.url.startsWith("https")) {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
            SSLContext sslContext = createSslContext();
            if (sslContext == null) {
                throw new IOException("create ssl context failed.");
            }
            httpsUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection = httpsUrlConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        // Asking for identity encoding keeps the body uncompressed, so the content length and
        // Range offsets match the bytes actually received.
        connection.setRequestProperty("Accept-Encoding", "identity");

        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);

        if (header) {
            // A HEAD request returns only headers, which lets a caller read the length without
            // fetching the body.
            connection.setRequestMethod("HEAD");
        }

        connection.setDefaultUseCaches(false);

        // Range is sent unless both offsets are zero; start 100 and end 199 asks for
        // bytes=100-199, which is 100 bytes because both ends are inclusive.
        if (!(startOffset == 0 && endOffset == 0)) {
            connection.setRequestProperty("Range",
                    "bytes=" + startOffset + "-" + endOffset);
        }

        responseCode = connection.getResponseCode();
        // For a status outside 200-299 the error body is kept instead, and that may be null, so
        // check isSuccessful before reading.
        inputStream = isSuccessful() ? connection.getInputStream() : connection.getErrorStream();
        Logger2.log("UpgradeSDK_HttpClient", " build https url connection done " + System.currentTimeMillis());

    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }

        if (inputStream != null) {
            DownloadUtils.closeQuietly(inputStream);
        }
    }

    private SSLContext createSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // default trust managers: server certificates are verified by the platform
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Factory 构造类
    static class HttpConnectionFactory implements ConnectionFactory {

        @Override
        public DownloadConnection create(String url, long start, long end) {
            return createConnection(url, start, end);
        }

        public HttpDownloadConnection createConnection(String url, long start, long end) {
            return new HttpDownloadConnection(url, start, end);
        }
    }


}
