/*
 * Routes a bridge call described by an InvokeMessage to the Java method registered under its
 * module and function name, and runs it by reflection. invokeNativeMethodForThanos looks up the
 * namespace and method, and reports lookup failures through handleInvokeException. It hands found
 * methods to executeTargetMethod, which swaps callback arguments for CallbackFunction wrappers
 * before invoking. Reflection failures are rethrown by throwInvokeException as
 * BridgeCallException, with the message and page URL attached. The web view and its runtime info
 * are taken once from the container at construction and shared by all calls.
 */
package com.didi.thanos.core_sdk.hybrid;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.exception.BridgeCallException;
import com.didi.onehybrid.jsbridge.AncientCallbackToJS;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.DummyCallbackToJS;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.InvokeMessage;
import com.didi.onehybrid.jsbridge.PreviousCallbackToJS;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ThanosFusionBridge extends WebViewJavascriptBridge {

    /**
     * Taken from the container once; its export module instances are the receivers for non-static
     * targets, and its URL goes into exception messages.
     */
    private FusionWebView mFusionWebView;
    private FusionRuntimeInfo mFusionRuntimeInfo;

    public ThanosFusionBridge(HybridableContainer container) {
        super(container);
        // The container's getWebView is called only here, so each bridge keeps one web view for
        // its whole life.
        this.mFusionWebView = container.getWebView();
        mFusionRuntimeInfo = mFusionWebView.getFusionRuntimeInfo();
    }

    public Object invokeNativeMethodForThanos(InvokeMessage message, CallbackFunction callbackFunction){

        // Every call is recorded before lookup, so calls that fail lookup also appear in the
        // runtime info.
        mFusionRuntimeInfo.recordBridgeInvoke(message);

        Object methodResult = null;

        //根据 moduleName 到映射表中取出对应的方法信息
        ExportNamespace namespace = namespaceMap.get(message.getModuleName());
        // An unknown module is tracked as 403 and an unknown function as 400; in both cases
        // nothing is invoked and null is returned.
        if(namespace!=null){
            Class exportClass = namespace.getExportClass();
            Method targetMethod = namespace.getTargetMethod(message.getFunctionName());
            //执行找到的方法
            if(targetMethod!=null){
                methodResult = executeTargetMethod(exportClass, targetMethod, message, callbackFunction);
            }else {
                handleInvokeException(message, "400");
            }
        }else{
            handleInvokeException(message, "403");
        }

        return methodResult;
    }

    /**
     * Returns the target's return value, or null for void methods or failed calls; only parameters
     * declared exactly as CallbackFunction are rewritten.
     */
    private Object executeTargetMethod(Class exportClass, Method targetMethod, InvokeMessage message, CallbackFunction thanosCallbackFunction){

        Object methodResult = null;

        //根据注解中指定的接口参数 替换 targetMethod method.invoke 的参数，确保 CallbackToJS 被正确构造
        Object[] finalArgs = message.getArgsForNative();
        // The array comes from the message, and its slots are overwritten in place unless it is
        // grown below.
        String invokeFrom = message.getInvokeFrom();
        Class<?>[] methodParameterTypes = targetMethod.getParameterTypes();
        int methodArgsCount = methodParameterTypes.length;

        //遍历找出 接口类型的参数 进行 特殊处理
        for ( int i = 0; i < methodArgsCount; i++ ) {
            //是否是接口类型
            boolean isInterface = methodParameterTypes[i].isInterface();
            //是否是 CallbackFunction 类型
            boolean isFusionCallbackFunction = methodParameterTypes[i] == CallbackFunction.class;
            if ( isInterface && isFusionCallbackFunction) {
                // Example: for a target (String, CallbackFunction) called with one argument, i is
                // 1 and length 1 < 2, so the array grows to two and slot 1 gets a dummy callback.
                if (i == methodArgsCount - 1 && finalArgs.length < methodArgsCount) {
                    //如果回调在参数的最后一位, 并且传入的参数个数也小于 Api 定义的参数个数, 则认为前端没有传回调
                    //缺少的回调参数补齐为DummyCallbackToJS
                    Object[] original = finalArgs;
                    finalArgs = new Object[original.length + 1];
                    System.arraycopy(original, 0, finalArgs, 0, original.length);
                    finalArgs[i] = new DummyCallbackToJS();
                }else if (finalArgs[i] == null) {
                    finalArgs[i] = new DummyCallbackToJS();
                } else {
                    //如果前端传了参数, 则为我们需要的回调, 根据不同的情况创建回调的实例, 然后作为接口的参数
                    if ("ancient".equals(invokeFrom)) {
                        // 古代码下, callbackId 为数字
                        Integer callbackId = (Integer) finalArgs[i];
                        finalArgs[i] = new AncientCallbackToJS(this, callbackId, message.getTraceId());
                    } else if ("previous".equals(invokeFrom)) {
                        // invokeFrom is "previous"
                        String callbackId = message.getPreviousCallId();
                        // Here the sent value is used only as a name string, while the call id
                        // comes from the message.
                        String callbackArgName = String.valueOf(finalArgs[i]);
                        finalArgs[i] = new PreviousCallbackToJS(this, callbackId, callbackArgName, message.getTraceId());
                    } else {
                        // Any other invokeFrom, including null, routes results to the callback
                        // that was passed into invokeNativeMethodForThanos.
                        finalArgs[i] = new ThanosFusionCallbackToJS(this, thanosCallbackFunction, message.getTraceId());
                    }
                }
            }

        }

        boolean isStaticMethod = Modifier.isStatic(targetMethod.getModifiers());

        try {
            if(isStaticMethod){
                // For a static method Method.invoke ignores the receiver argument, so the class is
                // passed only to fill that slot.
                methodResult = targetMethod.invoke(exportClass, finalArgs);
            }else {
                /**invoke execute*/
                methodResult = targetMethod.invoke(mFusionWebView.getExportModuleInstance(exportClass),
                        finalArgs);
            }
        } catch (IllegalAccessException e) {
            throwInvokeException(e, message);
        } catch (InvocationTargetException e) {
            throwInvokeException(e, message);
        } catch (IllegalArgumentException e) {
            // A wrong argument count or type is tracked as 401 before being rethrown; the other
            // failures are only rethrown.
            handleInvokeException(message, "401");
            throwInvokeException(e, message);
        } catch (NullPointerException e) {
            throwInvokeException(e, message);
        }

        return methodResult;
    }

    /**
     * Sends the code to Omega tracking and records it in runtime info under the message's trace
     * id.
     */
    private void handleInvokeException(InvokeMessage message, String code) {
        OmegaSDK.trackEvent("tone_p_x_fusion_jsbridge", code);
        mFusionRuntimeInfo.recordBridgeException(message.getTraceId(), code);
    }

    private void throwInvokeException(Exception e, InvokeMessage message) {
        String messageDetail = message.toString();
        String webUrl = mFusionWebView.getUrl();
        String exceptionMessage = "Bridge invoke Detail:\n" + messageDetail + "\nError occur in :" + webUrl + "\n";
        BridgeCallException bridgeCallException = new BridgeCallException(exceptionMessage, e);
        // Thrown without a throws clause, so BridgeCallException is unchecked; it ends the call to
        // invokeNativeMethodForThanos.
        throw bridgeCallException;
    }

    public FusionWebView getFusionWebView() {
        return mFusionWebView;
    }

}
