/*
 * Exposes one JavaScript namespace through which H5 pages reach native features, and forwards each
 * call to a feature module. callHandler is the generic entry: it looks up the requested name among
 * the methods exported under this same namespace and, if found, invokes that method reflectively;
 * otherwise it falls back to the name-based invoke helper. Every other entry is a thin forwarder
 * that obtains a feature module with require and passes the page's params and callback on
 * unchanged, so a result reaches the page only through what that module does with the callback.
 * Several entries carry alias names, so snake_case and camelCase page calls land in the same
 * place.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.hybird.webview.HybridModule;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Web page JavaScript interface bridging module
 */
@HybridModule(JavaScriptBridgeModule.MODULE_DEFAULT)
public class JavaScriptBridgeModule extends AbstractHybridModule {

    // 默认打通的模块名
    static final String MODULE_DEFAULT = "DidiBridgeAdapter";

    public JavaScriptBridgeModule(HybridableContainer fragment) {
        super(fragment);
    }

    /**
     * 这里要注意js那边注册的方法名是 callHandler
     *
     * @param method     要调用的方法名
     * @param params     H5上传参数
     * @param jsCallback H5回调函数
     */
    @JsInterface("callHandler")
    public Object callHandler(String method, JSONObject params, CallbackFunction jsCallback) {
        // 1.如果逻辑已经在原生上实现了，就走这里
        ExportNamespace modeleInfo = getHybridContainer().getWebView().getJavascriptBridge().getExportModule(MODULE_DEFAULT);
        // The export table for this namespace is read fresh on every call. When there is none, the
        // call goes to the three-argument invoke, which works from the method name alone.
        if (modeleInfo == null) {
            return invoke(method, params, jsCallback);
        }
        Method methodInfo = modeleInfo.getTargetMethod(method);
        // A null Method means the name is not exported under this namespace, so the call again
        // falls back to the name-based invoke.
        if (methodInfo == null) {
            return invoke(method, params, jsCallback);
        }
        // Invokes the found Method with the export class it belongs to, passing params and
        // jsCallback through. Whatever it returns becomes callHandler's own return value.
        return invoke(modeleInfo.getExportClass(), methodInfo, params, jsCallback);
    }

    /**
     * H5页面发起单聊
     */
    @JsInterface("openSingleMessage")
    public void openSingleMessage(JSONObject params, CallbackFunction function) {
        // This module adds no checks of its own, so null params or a null callback reach
        // ContactModule as they are.
        require(ContactModule.class).openSingleMessage(params, function);
    }

    /**
     * H5页面发起群聊
     */
    @JsInterface("openGroupMessage")
    public void openGroupMessage(JSONObject params, CallbackFunction function) {
        require(ContactModule.class).openGroupMessage(params, function);
    }

    @JsInterface("startCall")
    public void startCall(JSONObject params, CallbackFunction function) {
        require(ContactModule.class).startCall(params, function);
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject params, CallbackFunction function) {
        // LoginModule.requestLogin logs the user out rather than showing a login screen.
        require(LoginModule.class).requestLogin(params, function);
    }

    @JsInterface("openPage")
    public void openPage(JSONObject params, CallbackFunction function) {
        require(PageModule.class).openPage(params, function);
    }

    @JsInterface("setTitle")
    public void setTitle(JSONObject params, CallbackFunction function) {
        require(PageModule.class).setTitle(params, function);
    }

    @JsInterface("closePage")
    public void closePage(JSONObject params, CallbackFunction function) {
        // PageModule.closePage finishes the activity after a one-second delay, so this call
        // returns before the page goes away.
        require(PageModule.class).closePage(params, function);
    }

    @JsInterface("getUserInfo")
    public void getUserInfo(JSONObject params, CallbackFunction function) {
        require(UserModule.class).getUserInfo(params, function);
    }

    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject params, CallbackFunction function) {
        require(UserModule.class).getLocationInfo(params, function);
    }

    /**
     * Both page names, getDeviceMarkInfo and getSystemInfo, land here. Despite the Java name
     * getA3Token, the call is routed to UserModule.getSystemInfo.
     */
    @JsInterface({"getDeviceMarkInfo", "getSystemInfo"})
    public void getA3Token(JSONObject params, CallbackFunction function) {
        require(UserModule.class).getSystemInfo(params, function);
    }

    @JsInterface("openVoip")
    public void openVoip(JSONObject params, CallbackFunction function) {
        require(ContactModule.class).openVoip(params, function);
    }

    @JsInterface("photograph")
    public void photograph(JSONObject params, CallbackFunction function) {
        require(ImageModule.class).photograph(params, function);
    }

    @JsInterface("resizeImage")
    public void resizeImage(JSONObject params, CallbackFunction function) {
        require(ImageModule.class).resizeImage(params, function);
    }

    @JsInterface("chooseImage")
    public void chooseImage(JSONObject params, CallbackFunction function) {
        require(ImageModule.class).chooseImage(params, function);
    }

    @JsInterface("showImageBrowser")
    public void showImageBrowser(JSONObject params, CallbackFunction function) {
        require(ImageBrowserModule.class).showImageBrowser(params, function);
    }

    /**
     * The page name openScanCode maps to ImageModule.launchQrCodeScanner.
     */
    @JsInterface("openScanCode")
    public void launchQrCodeScanner(JSONObject params, CallbackFunction function) {
        require(ImageModule.class).launchQrCodeScanner(params, function);
    }

    @JsInterface("closeLoadingDialog")
    public void closeLoadingDialog(JSONObject params, CallbackFunction function) {
        require(PageModule.class).closeLoadingDialog(params, function);
    }

    @JsInterface("getMessage")
    public void getMessage(JSONObject params, CallbackFunction function) {
        require(ContactModule.class).getMessage(params, function);
    }

    @JsInterface("openPhoneChooser")
    public void openPhoneChooser(JSONObject params, CallbackFunction function) {
        require(ContactModule.class).openPhoneChooser(params, function);
    }

    @JsInterface("backToHome")
    public void backToHome(JSONObject params, CallbackFunction function) {
        // PageModule.backToHome acts, and answers the callback, only when the host activity is
        // MainActivity.
        require(PageModule.class).backToHome(params, function);
    }

    @JsInterface("addCornerButton")
    public void addCornerButton(JSONObject params, CallbackFunction function) {
        // The target sends no callback result. The action for the button's click is named by the
        // jsCallback field inside params.
        require(PageModule.class).addCornerButton(params, function);
    }

    /**
     * H5 发送短信
     *
     * @param params   H5上传参数
     * @param jsResult H5回调函数
     */
    @JsInterface("sendMessage")
    public void sendMessage(JSONObject params, CallbackFunction jsResult) {
        require(ContactModule.class).sendMessage(params, jsResult);
    }

    /**
     * 入口相关的接口
     */
    @JsInterface({"init_entrance", "initEntrance"})
    public void initEntrance(JSONObject params, CallbackFunction function) {
        // Each entrance call accepts both a snake_case and a camelCase name, and both spellings
        // reach the same EntranceModule method.
        require(EntranceModule.class).initEntrance(params, function);
    }

    @JsInterface({"show_entrance", "showEntrance"})
    public void showEntrance(JSONObject params, CallbackFunction function) {
        require(EntranceModule.class).showEntrance(params, function);
    }

    @JsInterface({"hide_entrance", "hideEntrance"})
    public void hideEntrance(JSONObject params, CallbackFunction function) {
        require(EntranceModule.class).hideEntrance(params, function);
    }

    /**
     * Four page names share this entry, including invokeEntrance and invoke_entrance, and all of
     * them go to EntranceModule.shareSlideUp.
     */
    @JsInterface({"share_slide_up", "shareSlideUp", "invokeEntrance", "invoke_entrance"})
    public void shareSlideUp(JSONObject params, CallbackFunction function) {
        require(EntranceModule.class).shareSlideUp(params, function);
    }

    @JsInterface("share")
    public void openSharePage(JSONObject params, CallbackFunction function) {
        // The page name share goes to ContactModule.openSharePage, not to ShareModule.
        require(ContactModule.class).openSharePage(params, function);
    }

    @JsInterface({"callWXShare", "shareWeixinAppmsg", "share_weixin_appmsg", "weixin_appmsg"})
    public void shareToWeChat(JSONObject params, CallbackFunction function) {
        // All four names reach ShareModule.shareToWechat, which chooses between a mini-program
        // share and a link share by the type field.
        require(ShareModule.class).shareToWechat(params, function);
    }

    @JsInterface({"shareSMS", "share_sms"})
    public void shareToSms(JSONObject params, CallbackFunction function) {
        // Both SMS names reach ShareModule.shareToSms, which returns early when params is null.
        require(ShareModule.class).shareToSms(params, function);
    }
}
