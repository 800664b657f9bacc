package com.didi.it.vc.Ayra.consts;

import com.didi.it.vc.Ayra.BuildConfig;

import seldevio.iot.config.Config;

/**
 * 常量
 */
public class Constants {

    /**
     * Extra key under which the SYSActionMsgType of each internal broadcast is stored.
     */
    public static final String BroadCastKEY = "castType";
    public static final String BroadCastTAG = "ayra.broadcast.action";

    /**
     * JSON keys read from or written to messages on the channel; renaming breaks the peer.
     */
    public static final String WSMessageTypeKey             = "msgtype";
    public static final String WSMessageEventDataKey        = "eventData";
    public static final String MessageSessionIdKey        = "sessionId";

    /**
     * MQTT 设备凭据，由 AyraSDK.initialize 设置，
     * 与 ProductKey 一起构成 MQTT连接 的整体配置
     */
    public static String MQTT_DEVICE_ID = "NONE";
    /**
     * Mutable statics written by AyraSDK.initialize; they hold "NONE" until then.
     */
    public static String MQTT_DEVICE_SECERTEY = "NONE";

    /**
     * 订阅的topic，接收远程下行的通知
     * @param DeviceID
     */
     public static String MQTT_TOPIC_SUBCR(String DeviceID)
    {
        // Fills the template's two %s slots in order: product key first, then the device id.
        return String.format(BuildConfig.MQTT_SUBCRTOPIC,MQTT_PRODUCT_KEY(),DeviceID);
    }
    public static String MQTT_TOPIC_PUBLISH(String DeviceID)
    {
        return String.format(BuildConfig.MQQT_PUBLISHTOPIC,MQTT_PRODUCT_KEY(),DeviceID);
    }
    public static String MQTT_PRODUCT_KEY()
    {
        return BuildConfig.MQTT_PRODUCT_KEY;
    }
    /**
     * The system property that points the hub at another broker: "host" or "host:port".
     */
    public static final String MQTT_HUB_PROPERTY = "com.didi.it.vc.Ayra.mqttHub";

    public static String MQTT_SERVER_HUB()
    {
        return System.getProperty(MQTT_HUB_PROPERTY, BuildConfig.MQTT_HUB_SERVER).split(":")[0];
    }

    /**
     * The port that the hub setting names, as the IoT SDK's connection config; null keeps the
     * SDK's default port.
     */
    public static Config MQTT_HUB_CONFIG()
    {
        String[] hub = System.getProperty(MQTT_HUB_PROPERTY, BuildConfig.MQTT_HUB_SERVER).split(":");
        return hub.length < 2 ? null : new Config("{\"mqtt_connection_port\":\"" + hub[1] + "\"}");
    }
}
