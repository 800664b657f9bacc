package com.didi.onehybrid.devmode;

import com.didi.onehybrid.jsbridge.InvokeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page's bridge did, for a developer to read: the calls made and the codes of the calls
 * that failed, by trace id. Only the latest 100 of each are kept.
 */
public class FusionRuntimeInfo {
    private static final int MAX = 100;

    private final List<String> bridgeInvokes = new ArrayList<>();
    private final List<String> bridgeExceptions = new ArrayList<>();

    public synchronized void recordBridgeInvoke(InvokeMessage message) {
        add(bridgeInvokes, String.valueOf(message));
    }

    public synchronized void recordBridgeException(String traceId, String code) {
        add(bridgeExceptions, traceId + ": " + code);
    }

    private static void add(List<String> list, String record) {
        if (list.size() == MAX) {
            list.remove(0);
        }
        list.add(record);
    }
}
