package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.consts.DeviceEventType;

import org.json.JSONObject;

/**
 * Message Pop Back
 * Event
 */
public interface IEventHandler {

    /**
     * 根据eventType处理
     * @param eventType
     */
    void EventHandlerWithEventType( DeviceEventType eventType,JSONObject jobjeventValue);

    /**
     * 远程传过来事件类型的消息，解析后交与eventType统一处理
     * @param jobject
     */
    void EventHandlerWithJsonObject( JSONObject jobject);
}
