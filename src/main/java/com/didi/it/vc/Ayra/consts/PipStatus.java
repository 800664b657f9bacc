package com.didi.it.vc.Ayra.consts;

/**
 * MQTT的连接通道 的状态描述
 */
public enum PipStatus {
    /**
     * Three states for the MQTT message channel.
     */
    PIP_CONNECTED,//Pip连接状态
    PIP_CONNECTING,//Pip正在连接
    PIP_DISCONNECTED//Pip连接失败或者临时断开
}
