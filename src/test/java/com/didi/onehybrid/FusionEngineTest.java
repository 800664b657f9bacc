/*
 * Drives the hybrid web bridge end to end: a JSON call string goes through the view's JavaScript
 * bridge to an exported module method, and the answer comes back as evaluated JavaScript. Page
 * URLs decide access through the business agent's white-list check. setUp wires that agent into
 * the engine before exporting the module and creating the view.
 */
package com.didi.onehybrid;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FusionEngineTest {

    /**
     * Test module whose one method is bound under two JavaScript names; it answers through the
     * callback with the "text" parameter plus an exclamation mark, so "hi" becomes "hi!".
     */
    public static class EchoModule extends BaseHybridModule {
        public EchoModule(HybridableContainer container) {
            super(container);
        }

        @JsInterface({"echo", "repeat"})
        public void echo(JSONObject params, CallbackFunction function) {
            function.onCallBack(params.optString("text") + "!");
        }
    }

    private FusionWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FusionEngine.init(app, new FusionInitConfig.Builder()
                .setBusinessAgent(new BusinessAgent(app) {
                    @Override
                    public String getUserPhone() {
                        return "";
                    }

                    @Override
                    public boolean isWhiteUrl(Context context, String url) {
                        // Only URLs with this prefix count as white, so calls are answered on
                        // pages under it and nowhere else.
                        return url.startsWith("https://white.example/");
                    }
                }).build());
        // The module must be exported under "Echo" before a call can name that module.
        FusionEngine.export("Echo", EchoModule.class);
        webView = new FusionWebView(app);
    }

    @Test
    public void whitePageCallsExportedModuleAndGetsTheAnswer() {
        webView.loadUrl("https://white.example/page");
        // The call uses the alias "repeat"; the arguments hold the params object first and the
        // callback id second.
        webView.getJavascriptBridge().invoke(
                "{\"module\":\"Echo\",\"method\":\"repeat\",\"arguments\":[{\"text\":\"hi\"},\"cb7\"],\"id\":\"1\"}");
        // Runs queued main-thread work so that any answer is evaluated before the check.
        ShadowLooper.idleMainLooper();
        String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script holds the callback id and the result array; the script doubles as
        // the failure message.
        assertTrue(js, js.contains("FusionCallback(\"cb7\",[\"hi!\"])"));
    }

    @Test
    public void otherPagesAndUnknownMethodsAreRefused() {
        // Three calls are refused here: one from a non-white page, one naming a method the module
        // lacks, and one that is not JSON.
        webView.loadUrl("https://other.example/page");
        webView.getJavascriptBridge().invoke(
                "{\"module\":\"Echo\",\"method\":\"echo\",\"arguments\":[{\"text\":\"hi\"},\"cb1\"]}");
        webView.loadUrl("https://white.example/page");
        webView.getJavascriptBridge().invoke("{\"module\":\"Echo\",\"method\":\"nope\",\"arguments\":[]}");
        webView.getJavascriptBridge().invoke("not json");
        ShadowLooper.idleMainLooper();
        // None of the refused calls evaluated any script on the view.
        assertNull(Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aWhitePageThatFollowsALinkOutLosesTheBridge() {
        // The client is attached to the view so that its page-start handling sees the navigation.
        FusionWebViewClient client = new FusionWebViewClient(null);
        webView.setWebViewClient(client);
        webView.loadUrl("https://white.example/page");
        // The page follows a link; the view loads it itself, as the client lets it.
        client.onPageStarted(webView, "https://other.example/page", null);
        webView.getJavascriptBridge().invoke(
                "{\"module\":\"Echo\",\"method\":\"echo\",\"arguments\":[{\"text\":\"hi\"},\"cb1\"]}");
        ShadowLooper.idleMainLooper();
        // After the start of a non-white page, the bridge call gets no answer.
        assertNull(Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }
}
