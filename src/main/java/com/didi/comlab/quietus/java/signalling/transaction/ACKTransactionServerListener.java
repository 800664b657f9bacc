/*
 * Callback ACKTransactionServer makes at most once, when its timeout timer fires.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

/**
 * ACK 事务的服务端监听事件
 */
public interface ACKTransactionServerListener {
    void onTransactionAckTimeout(ACKTransactionServer server);
}
