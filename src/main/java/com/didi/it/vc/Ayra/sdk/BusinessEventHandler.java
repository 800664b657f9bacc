/*
 * Turns DeviceEventType events into in-app broadcasts on Constants.BroadCastTAG, with the system
 * message type in the castType extra. AyraSDK calls EventHandlerWithJsonObject for remote events
 * and EventHandlerWithEventType directly for connection events. For JSEP, Candidate and Sharing,
 * the eventValue object is also attached as JSON text.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.consts.DeviceEventType;
import com.didi.it.vc.Ayra.consts.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.IEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理中心
 * 基于EventType的处理 比如连接断开，断开共享，打开共享等等
 */
class BusinessEventHandler implements IEventHandler {
    private Context context = null;
    /**
     * eventType holds a DeviceEventType name, and eventValue holds that event's JSON object
     * payload.
     */
    private final String JSONKEY_EVENT_TYPE = "eventType";
    private final String JSONKEY_EVENTVALUE = "eventValue";
    private final String MESSAGEKEY_PROJECTORINFO = "projectorInfo";

    public BusinessEventHandler(Context cxt){
        this.context = cxt;
    }

    /**
     * JSEP and Candidate go out as SYS_MessageRecv, with the payload under an extra named after
     * the event type, such as "JSEP". Sharing goes out as SYS_Sharing with the payload under
     * projectorInfo. Every other case sends only its mapped type and never reads jobjeventValue,
     * so AyraSDK passes null for WSConnected and LostHeartBeat. DevCommand maps to SYS_SwapCamera
     * whatever its content.
     */
    @Override
    public void EventHandlerWithEventType(DeviceEventType eventType, JSONObject jobjeventValue) {
        if(eventType == null)
            return;
        try {
            switch (eventType) {
                case JSEP:
                case Candidate:
                    broadCastMessageWithValue(eventType.toString(),jobjeventValue.getJSONObject(JSONKEY_EVENTVALUE));
                    break;
                case Sharing:
                    broadCastMessageWithValue(SYSActionMsgType.SYS_Sharing, MESSAGEKEY_PROJECTORINFO, jobjeventValue.getJSONObject(JSONKEY_EVENTVALUE));
                    break;
                case UnSharing:
                    broadCastMessage(SYSActionMsgType.SYS_UnSharing);
                    break;
                case ReSharing:
                    broadCastMessage(SYSActionMsgType.SYS_ReSharing);
                    break;
                case LostHeartBeat:
                    broadCastMessage(SYSActionMsgType.SYS_WSDisconnected);
                    break;
                case WSConnected:
                    broadCastMessage(SYSActionMsgType.SYS_WSConnected);
                    break;
                case SDKRelase:
                    broadCastMessage(SYSActionMsgType.SYS_SDKRelease);
                    break;
                case DevCommand:
                    broadCastMessage(SYSActionMsgType.SYS_SwapCamera);
                    break;
                default:
                    break;
            }
        }catch(JSONException ex){
            // A missing or non-object eventValue is logged, and no broadcast is sent.
            Log.w("BusinessEventHandler", "Missing or invalid eventValue for " + eventType, ex);
        }
    }

    @Override
    public void EventHandlerWithJsonObject(JSONObject jobject) {
        if(jobject == null)
            return;
        try {
           // An unknown eventType string makes valueOf throw IllegalArgumentException, which this
           // catch also ignores.
           DeviceEventType etype = DeviceEventType.valueOf(jobject.getString(JSONKEY_EVENT_TYPE));
            EventHandlerWithEventType(etype,jobject);
        }catch(JSONException | IllegalArgumentException ex){
        }
    }


    private void broadCastMessage(SYSActionMsgType sysMsgType)
    {
        Intent intent = new Intent(Constants.BroadCastTAG);
        // setPackage limits delivery to this app. The enum goes in as a Serializable extra, which
        // AyraSDK's receiver reads back through toString and valueOf.
        intent.setPackage(context.getPackageName());
        intent.putExtra(Constants.BroadCastKEY,sysMsgType);
        context.sendBroadcast(intent);
    }
    private void broadCastMessageWithValue(String witKey,JSONObject jobj)
    {
        Intent intent = new Intent(Constants.BroadCastTAG);
        intent.setPackage(context.getPackageName());
        intent.putExtra(Constants.BroadCastKEY,SYSActionMsgType.SYS_MessageRecv);
        intent.putExtra(witKey,jobj.toString());
        context.sendBroadcast(intent);
    }

    private void broadCastMessageWithValue(SYSActionMsgType sysMsgType,String witKey,JSONObject jobj)
    {
        Intent intent = new Intent(Constants.BroadCastTAG);
        intent.setPackage(context.getPackageName());
        intent.putExtra(Constants.BroadCastKEY,sysMsgType);
        intent.putExtra(witKey,jobj.toString());
        context.sendBroadcast(intent);
    }

}
