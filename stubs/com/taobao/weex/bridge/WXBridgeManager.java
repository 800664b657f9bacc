package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;

/**
 * Stand-in for the Weex engine's bridge (com.taobao.android:weex_sdk, not served): calls a
 * page module's @JSMethod by name from native code. There is no JS side, so results and
 * callbacks meant for the page's script go nowhere.
 */
public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    /** How often the JS framework was started again; there is none to start. */
    public static int reInitCount = 0;

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the instance's module method whose name and number of arguments match; the arguments
     * are cast to the parameter types (a JSCallback parameter gets a callback to the page).
     * Returns what the method returns, or null when there is no such module or method.
     */
    public Object callModuleMethod(final String instanceId, String moduleName, String methodName, JSONArray args) {
        WXModule module = WXModuleManager.getModule(instanceId, moduleName);
        if (module == null) {
            return null;
        }
        int count = args == null ? 0 : args.size();
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || method.getAnnotation(JSMethod.class) == null
                    || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                if (types[i] == JSCallback.class) {
                    final String callbackId = args.getString(i);
                    values[i] = new JSCallback() {
                        @Override
                        public void invoke(Object data) {
                            callback(instanceId, callbackId, data);
                        }

                        @Override
                        public void invokeAndKeepAlive(Object data) {
                            callback(instanceId, callbackId, data);
                        }
                    };
                } else {
                    values[i] = TypeUtils.cast(args.get(i), types[i], ParserConfig.getGlobalInstance());
                }
            }
            try {
                return method.invoke(module, values);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Hands a result to the page's callback: no JS side runs, so it goes nowhere. */
    public void callback(String instanceId, String callback, Object data) {
    }
}
