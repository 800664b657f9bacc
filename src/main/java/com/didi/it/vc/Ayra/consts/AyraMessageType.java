/*
 * Message type names; toString returns the constant's own spelling, such as "keepalive" or
 * "SDKRelease".
 */
package com.didi.it.vc.Ayra.consts;

 public enum AyraMessageType {
    keepalive,//保活
    ack,
    success,  //接收到信息回复success
    error,
    closed,
    connected,
    devDisconnect,
    event,    //有事件通知
    SDKRelease; //SDK释放
    public String toString()
    {
        return name().toString();
    }

}
