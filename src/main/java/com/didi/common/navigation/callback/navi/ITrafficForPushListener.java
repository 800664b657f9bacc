package com.didi.common.navigation.callback.navi;

/**
 * Lets the host choose which network path carries the traffic request; the return value decides
 * whether ITrafficStatusFromJni is called back.
 */
public interface ITrafficForPushListener {

    /**
     * 返回true表示可以走对应网络库去实时路况请求；如果返回false,则会回调ITrafficStatusFromJni去请求数据
     * @param reqId
     *        reqId跟ITrafficStatusFromJni中的reqId一致
     * @param param 
     *        通过jni获取到该车上报给server的实时路况DiTrafficStatusReqParam的PB结构经过压缩后字节数组，
     *        调用方需要去除最中间的节点，再合并后续结构，组成redux业务侧的dataRequest对象，再通过业务侧网络库
     *        去请求实时路况。
     * @return
     *        true为走原有实时路况请求逻辑，false为走业务侧HttpClient
     */
    public boolean onRequestTraffic(long reqId, byte[] param);

}
