package com.didi.it.vc.Ayra.consts;

/**
 * 系统内部定义类型 用于广播 或者 WS的CallBack 等传输
 */
public enum  SYSActionMsgType {
    /**
     * Sent as the Serializable extra under Constants.BroadCastKEY; receivers recover it by name
     * through valueOf.
     */
    SYS_SDKRelease,    //远程通知SDK释放
    SYS_WSConnected,   //WS的连接已经建立
    SYS_WSDisconnected,//WS连接已经断开
    SYS_MessageRecv,   //收到消息的广播
    SYS_Sharing,       //开启共享
    SYS_UnSharing,     //关闭共享
    SYS_ReSharing,
    SYS_SwapCamera,    //切换摄像头
    SYS_ReLayoutViews; //重新调整视图

    public String toString()
    {
        return name().toString();
    }
}
