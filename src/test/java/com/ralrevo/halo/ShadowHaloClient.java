/*
 * Implements each of HaloClient's native methods in Java. open starts a daemon thread that
 * connects a socket to the host and port in the url. That thread reads frames in a loop and passes
 * each one to the callback as a HaloMessage, while sendMessage writes frames to the same socket's
 * stream. The fields the reader thread writes are volatile, so senders and state queries on other
 * threads see them. tryConnect and forceConnect both just call open, and HTTP goes through
 * HttpURLConnection, either in the calling thread or on a thread of its own.
 */
package com.ralrevo.halo;

import imserver.LongConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native halo library (libhalo_android) behind HaloClient's external methods,
 * in the test host: one TCP connection a client to the url that initHalo is given, carrying the
 * frames of the IM server stand-in's long connection (imserver.LongConnection.Frame). States as
 * the Java side reads them: 2 connecting, 3 connected, 4 disconnected. HTTP requests go straight
 * to their url. Tests name it in @Config(shadows = ShadowHaloClient.class); Robolectric then
 * also skips System.loadLibrary.
 */
@Implements(HaloClient.class)
public class ShadowHaloClient {
    /**
     * Empty until initHalo runs, and open will not start while it is empty.
     */
    private String url = "";
    /**
     * A null argument to initHalo leaves the earlier callback in place.
     */
    private HaloClient.Callback callback;
    /**
     * Starts at 0, which none of the listed states uses.
     */
    private volatile int state;
    private volatile Socket socket;
    private volatile DataOutputStream out;

    @Implementation
    protected boolean initHalo(String url, String cacheDir, boolean isSecure, boolean isAutoConnect,
                               HaloClient.Callback callback) {
        this.url = url;
        if (callback != null) this.callback = callback;
        return true;
    }

    @Implementation
    protected synchronized int open() {
        // No second thread starts while connecting or connected. From 0 or 4, open starts again.
        // synchronized keeps two callers from both passing this check.
        if (state == 2 || state == 3 || url.isEmpty()) return 0;
        setState(2);
        // Daemon, so a reader still blocked on the socket never keeps the JVM running.
        Thread t = new Thread(this::run, "halo-stand-in");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private void run() {
        // lastIndexOf takes the port after the last colon. A url with no colon makes substring
        // throw, which lands in the catch and ends at state 4.
        String target = url;
        int colon = target.lastIndexOf(':');
        try (Socket s = new Socket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)))) {
            // socket and out are published before state 3, so any thread that sees connected can
            // send.
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
            setState(3);
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // The loop has no exit of its own. It ends only when reading or handling throws,
                // for instance once close() has shut the socket.
                LongConnection.Frame f = LongConnection.Frame.read(in);
                HaloMessage message = new HaloMessage();
                message.setNamespace(f.namespace);
                message.setPath(f.path);
                message.setMeta(f.meta);
                message.setPayload(f.payload);
                // Callbacks run on this reader thread.
                if (callback != null) callback.onReceive(message);
            }
        } catch (IOException | RuntimeException e) {
            // out is cleared first, so sendMessage returns -1 from here on.
            out = null;
            setState(4);
        }
    }

    private void setState(int newState) {
        // onStateChanged fires only on a real change, with the old and new values. Setting the
        // same state again is silent.
        int old = state;
        state = newState;
        if (callback != null && old != newState) callback.onStateChanged(old, newState);
    }

    @Implementation
    protected void close() {
        // Takes and clears the reference, then closes the socket. The reader's blocked read then
        // fails, and that thread moves state to 4. close itself never sets state.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Implementation
    protected void tryConnect() {
        // Both reconnect requests go through open, which ignores them while connecting or
        // connected.
        open();
    }

    @Implementation
    protected void forceConnect() {
        open();
    }

    /**
     * Network, foreground and client-info hints have no effect here.
     */
    @Implementation
    protected void onNetworkChanged() {
    }

    @Implementation
    protected void onGroundChanged(boolean isForeground) {
    }

    @Implementation
    protected int getHaloState() {
        return state;
    }

    @Implementation
    protected int getConnectSpeed() {
        return 0;
    }

    @Implementation
    protected void updateClientInfo(Map<String, String> info) {
    }

    @Implementation
    protected int sendMessage(short qos, String namespace, String path, Map<String, String> meta, byte[] data) {
        // out is read once, so a disconnect on the reader thread cannot clear it between the check
        // and the write. -1 means not connected or the write threw, and 0 means write returned.
        DataOutputStream o = out;
        if (o == null) return -1;
        LongConnection.Frame f = new LongConnection.Frame();
        f.namespace = namespace;
        f.path = path;
        f.meta = new HashMap<>(meta);
        f.payload = data;
        try {
            f.write(o);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected HttpResponse sendRequest(HttpRequest request, long timeout) {
        // No IOException escapes. Any I/O error sets code -1 with the exception text as the
        // reason, and fields set before the error stay in the response.
        HttpResponse response = new HttpResponse();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The single timeout value is cast to int and bounds both connecting and reading.
            c.setConnectTimeout((int) timeout);
            c.setReadTimeout((int) timeout);
            c.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            // A body is written only when it is non-empty, so requests without one never open an
            // output stream.
            if (request.getBody().length > 0) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(request.getBody());
                }
            }
            response.setCode(c.getResponseCode());
            response.setReason(c.getResponseMessage());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, so it is skipped.
                // Repeated headers are joined with commas.
                if (h.getKey() != null) headers.put(h.getKey(), String.join(",", h.getValue()));
            }
            response.setHeaders(headers);
            // Codes of 400 and up deliver their body on the error stream, which can be null, hence
            // the check below.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            response.setBody(body.toByteArray());
        } catch (IOException e) {
            response.setCode(-1);
            response.setReason(e.toString());
        }
        return response;
    }

    @Implementation
    protected int sendRequestAsync(HttpRequest request, long timeout, HaloClient.HttpCallback callback) {
        // Returns 0 at once. The callback later runs on a new daemon thread with the synchronous
        // result, so failures arrive as code -1 and not as exceptions.
        Thread t = new Thread(() -> callback.onReceive(sendRequest(request, timeout)), "halo-stand-in-http");
        t.setDaemon(true);
        t.start();
        return 0;
    }
}
