package com.didi.sdk.push.manager;

/**
 * The channels that pushes come over: the app's own long connection (TENCENT_PUSH), the phone
 * makers' and third-party push services, the message gate's channel; EXTERNAL_PUSH stands for
 * every channel other than the long connection.
 */
public enum DPushType {
    TENCENT_PUSH("tencent"),
    GEITUI_PUSH("getui"),
    XIAOMI_PUSH("xiaomi"),
    HUAWEI_PUSH("huawei"),
    VIVO_PUSH("vivo"),
    OPPO_PUSH("oppo"),
    MSGGATE_PUSH("msggate"),
    EXTERNAL_PUSH("external");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
