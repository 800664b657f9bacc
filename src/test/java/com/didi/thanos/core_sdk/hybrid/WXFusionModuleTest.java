/*
 * Checks the bridge from a Weex page to modules exported through FusionEngine. invokeNative is
 * given a module name, a method name and JSON arguments, and reaches the method annotated
 * JsInterface with that name. Whatever that method passes to its callback comes back through the
 * page's JSCallback. EchoModule answers "heard" plus its word argument, so the expected reply
 * follows from the input.
 */
package com.didi.thanos.core_sdk.hybrid;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXFusionModuleTest {

    public static class EchoModule {
        public EchoModule(HybridableContainer container) {
        }

        @JsInterface("say")
        public void say(JSONObject args, CallbackFunction callback) {
            callback.onCallBack("heard " + args.optString("word"));
        }
    }

    @Test
    public void aWeexPageCallsAnExportedFusionModuleAndGetsItsAnswer() {
        FusionEngine.export("echo", EchoModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXFusionModule module = new WXFusionModule();
        // The module reaches its page through mWXSDKInstance, so the test sets it by hand to an
        // instance tied to a live activity.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        final List<Object> answers = new ArrayList<>();

        module.invokeNative("echo", "say", "{\"word\":\"hi\"}", new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });

        // The answer arrives as an Object array holding the callback's arguments: here the single
        // string "heard hi", built from the word "hi".
        assertArrayEquals(new Object[]{"heard hi"}, (Object[]) answers.get(0));
    }
}
