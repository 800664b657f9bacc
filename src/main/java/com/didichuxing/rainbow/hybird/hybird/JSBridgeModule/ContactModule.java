/*
 * Exposes chat and calling actions to the page: opening a one-to-one or group chat, placing a
 * phone or VoIP call, forwarding a link into a chat, sending custom card messages to a channel,
 * and reading a stored message string. Each method reads its inputs with optString, which yields
 * an empty string for missing keys, and skips the action when the key it needs is empty. When a
 * callback is given, it receives errno 0 whether or not an action ran. Most methods return without
 * calling back when args is null; startCall instead treats null args as an empty uid, and
 * getMessage ignores args.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.text.TextUtils;

import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowAwardMessageModel;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowOrderMessageModel;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowToolMessageModel;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.utils.PhoneCallHelper;
import com.didichuxing.rainbow.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * contact 模块接口
 */
@HybridModule("ContactModule")
public class ContactModule extends AbstractHybridModule {

    public ContactModule(HybridableContainer container) {
        super(container);
    }

    /**
     * 发起单聊
     *
     * @jsName openSingleMessage
     */
    @JsInterface("openSingleMessage")
    public void openSingleMessage(JSONObject args, CallbackFunction callbackFunction) {
        // Null args returns here, before the callback is reached.
        if (args == null) {
            return;
        }
        // A missing "uid" yields "", so no chat opens, but the callback below still reports errno
        // 0.
        String mUid = args.optString("uid");
        if (!mUid.isEmpty()) {
            DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(getActivity(), mUid, false);
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * 发起群聊
     *
     * @jsName openGroupMessage
     */
    @JsInterface("openGroupMessage")
    public void openGroupMessage(JSONObject args, CallbackFunction callbackFunction) {
        if (null == args) {
            return;
        }
        // The key is "channel_id" in snake case, unlike the camelCase "vchannelId" read by
        // sendMessage.
        String channelId = args.optString("channel_id");
        if (!TextUtils.isEmpty(channelId)) {
            // Opens the channel by its id with launch, rather than going through
            // createPrivateAndLaunch as openSingleMessage does.
            DIMMessageActivityLauncher.INSTANCE.launch(getActivity(), channelId, false, null);
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * @jsName startCall
     */
    @JsInterface("startCall")
    public void startCall(JSONObject args, CallbackFunction callbackFunction) {
        // The only method here that accepts null args: it falls back to "" and still answers the
        // callback.
        String uid = args != null ? args.optString("uid") : "";
        if (!uid.isEmpty()) {
            // The uid string is handed to the phone-call helper as the number to dial.
            PhoneCallHelper.callPhoneNumber(getActivity(), uid);
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * @jsName openVoip
     */
    @JsInterface("openVoip")
    public void openVoip(JSONObject args, CallbackFunction callbackFunction) {
        if (args == null) {
            return;
        }
        String uid = args.optString("uid");
        if (!uid.isEmpty()) {
            // uid fills two separate argument positions; the remaining arguments, null and 3, are
            // fixed.
            VoipCallHelper.INSTANCE.startCallWithOptions(getActivity(), uid, uid, null, 3);
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * @jsName getMessage
     */
    @JsInterface("getMessage")
    public void getMessage(JSONObject args, CallbackFunction callbackFunction) {
        // Ignores args entirely and does nothing unless a callback is present.
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            // Reads the "message_to_issue_data" preference, defaulting to "" when unset, and
            // returns it as data.msg next to errno 0.
            data.put("msg", PreferenceUtils.getString("message_to_issue_data", ""));

            result.put("errno", 0);
            result.put("data", data);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * @jsName openPhoneChooser
     */
    @JsInterface("openPhoneChooser")
    public void openPhoneChooser(JSONObject args, CallbackFunction callbackFunction) {
        if (args == null) {
            return;
        }
        String uid = args.optString("uid");
        if (!uid.isEmpty()) {
            // Same helper call with the same arguments as openVoip, so both bridge names start the
            // same VoIP call.
            VoipCallHelper.INSTANCE.startCallWithOptions(getActivity(), uid, uid, null, 3);
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * 文件分享（分享到聊天）
     */
    @JsInterface("share")
    public void openSharePage(JSONObject args, CallbackFunction callbackFunction) {
        if (args == null) {
            return;
        }
        // All four fields default to "". Only url is required; title, description and imageUrl are
        // forwarded as read, even when empty.
        String title = args.optString("title");
        String url = args.optString("url");
        String description = args.optString("description");
        String imgUrl = args.optString("imageUrl");
        if (!TextUtils.isEmpty(url)) {
            ForwardPicker.forwardLink(
                    getActivity(),
                    url,
                    title,
                    description,
                    imgUrl
            );
        }
        // 返回参数
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }

    /**
     * Sends a custom message into the channel named by "vchannelId", with "type" selecting the
     * model. "rainbowOrder" and "rainbowAward" are built from the nested "content" object, while
     * "rainbowTool" is built from the whole args object.
     */
    @JsInterface("sendMessage")
    public void sendMessage(JSONObject args, CallbackFunction callbackFunction) {
        if (args == null) {
            return;
        }
        String type = args.optString("type");
        String vChannelId = args.optString("vchannelId");
        switch (type) {
            case "rainbowOrder":
                DIMMessageSender.INSTANCE.sendCustomMessage(getActivity(), vChannelId, new RainbowOrderMessageModel(args.optJSONObject("content")));
                break;
            case "rainbowAward":
                DIMMessageSender.INSTANCE.sendCustomMessage(getActivity(), vChannelId, new RainbowAwardMessageModel(args.optJSONObject("content")));
                break;
            case "rainbowTool":
                DIMMessageSender.INSTANCE.sendCustomMessage(getActivity(), vChannelId, new RainbowToolMessageModel(args));
                break;
            // An unknown or missing type sends nothing, but the callback still reports errno 0.
            default:
                break;
        }
        if (null != callbackFunction) {
            Map<String, Object> result = new HashMap<>();
            result.put("errno", 0);
            callbackFunction.onCallBack(new JSONObject(result));
        }
    }
}
