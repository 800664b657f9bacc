package com.didi.it.vc.Ayra.consts;

/**
 * 设备请求Web端的请求类型
 */
public enum DeviceEventType {
    /**
     * Parsed with valueOf from the remote "eventType" string, so names must match the sender's
     * spelling exactly.
     */
    DevCommand,   //设备下发命令
    SDKRelase,    //SDK资源释放
    JSEP,         //双端通信协商命令
    Candidate,    //CandiDate信息发送
    Sharing,      //共享
    ReSharing,    //重连共享
    UnSharing,    //取消共享
    LostHeartBeat,//心跳丢失,说明网络断开
    WSConnected;  //WS连接成功
    /**
     * Returns the constant name, which is what broadcasts use as the extra key for JSEP and
     * Candidate payloads.
     */
    @Override
    public String toString(){
        return name();
    }
}
