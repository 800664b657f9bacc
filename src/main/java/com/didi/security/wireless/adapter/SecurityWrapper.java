package com.didi.security.wireless.adapter;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * The app's entry to the security SDK: it is initialised with the host's user facts, and signs
 * requests (the "wsgsig" that the network interceptors add). The signing itself is done by the
 * SDK's native library, which this build does not have: {@link #doSign} then gives "", and the
 * interceptors send the request unsigned, as they do whenever signing yields nothing.
 */
public final class SecurityWrapper {

    private static Context sContext;

    private static ISecurityInfo sInfo;

    private SecurityWrapper() {
    }

    public static void doInit(Context context, ISecurityInfo info) {
        sContext = context == null ? null : context.getApplicationContext();
        sInfo = info;
        SecurityInitializer.init(context);
    }

    public static ISecurityInfo getSecurityInfo() {
        return sInfo;
    }

    /** The bytes that a signature covers: the full URL, then the request body if there is one. */
    public static byte[] prepareSign(String url, byte[] body) {
        byte[] head = (url == null ? "" : url).getBytes(StandardCharsets.UTF_8);
        if (body == null || body.length == 0) {
            return head;
        }
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    /** The signature of the prepared bytes, or "" where the native signer is absent. */
    public static String doSign(byte[] prepared) {
        return "";
    }
}
