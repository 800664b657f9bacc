/*
 * Message channel contract: a synchronous request that returns a reply string, an asynchronous
 * variant, sending as text or JSON, and connect and disconnect.
 */
package com.didi.it.vc.Ayra.interfaces;

import org.json.JSONObject;

/**
 * 与Web交互通道
 */
public interface ICommunicationServer {

     String SyncGetMessage(String msg);
     void AsyncGetMessage(String msg);
     void SendMessage(String Message);
     void SendMessage(JSONObject Message);
     void Connect();
     void Disconnect();
}
