package com.didi.thanos.weex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.extend.module.NavigatorModule;
import com.didi.thanos.weex.model.ThanosBundle;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ThanosManagerTest {

    /** The host's context, found through META-INF/services as the app's provider would be. */
    public static class HostContext implements ThanosContext {
        /**
         * Of these values, the uid 42 and app key rainbow reappear in the update form checked
         * below; the null returns leave the remaining hooks unset.
         */
        @Override public Application getAppContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getCity() { return "1"; }
        @Override public String getPhone() { return "13800000000"; }
        @Override public String getUid() { return "42"; }
        @Override public String getAppKey() { return "rainbow"; }
        @Override public Map<String, Class<? extends WXComponent>> getComponents() { return null; }
        @Override public Map<String, Class<? extends WXModule>> getModules() { return null; }
        @Override public IGImageLoaderThanos getIGImageLoaderThanos() { return null; }
        @Override public ThanosManager.Config getThanosConfig() { return null; }
        @Override public HashMap<String, String> getOptions() { return null; }
        @Override public ThanosManager.TitleViewFactory getTitleFactory() { return null; }
        @Override public Class<? extends AbsThanosActivity> getThanosActivityClass() { return null; }
        @Override public Logger getLogger() {
            return new Logger() {
                @Override public void log(String msg) { }
                @Override public void log(String msg, Throwable throwable) { }
            };
        }
    }

    @Test
    public void initRegistersModulesAndInstallsTheBundlesTheUpdateServerNames() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Port 0 binds a free port on the loopback address, so every URL below is taken from
            // server.url rather than written out.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String info = "{\"moduleName\":\"demo\",\"thanosIdentifier\":\"2\",\"urlList\":"
                    + "[{\"remotePath\":\"thanos://demo/home\",\"localPath\":\"home.js\"}]}";
            // The update answer points at this same server's /demo.zip, which the second queued
            // response serves.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"module_code\":\"demo\","
                    + "\"bundle_version\":\"2\",\"url\":\"" + server.url("/demo.zip") + "\"}]}"));
            server.enqueue(new MockResponse().setBody(new Buffer().write(zip(info, "// home page"))));

            final String updateUrl = server.url("/update").toString();
            ThanosManager manager = ThanosManager.getInstance();
            // The factory supplies the update URL and one extra param; the form check below shows
            // that bundle_type=0 is sent alongside the host's app key and uid.
            manager.setRequestFactory(new ThanosManager.RequestOptionsFactory() {
                @Override
                public ThanosManager.RequestOptions create() {
                    ThanosManager.RequestOptions options = new ThanosManager.RequestOptions();
                    options.url = updateUrl;
                    options.params = Collections.singletonMap("bundle_type", "0");
                    return options;
                }
            });
            manager.init();
            assertTrue(manager.isInit());
            WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
            // A brand new page instance already resolves navigator to NavigatorModule, so the
            // registration happened during init.
            assertTrue(WXModuleManager.getModule(page.getInstanceId(), "navigator") instanceof NavigatorModule);

            // Lets work that init queued on the main thread run before the server is polled for
            // the update request.
            ShadowLooper.idleMainLooper();
            // takeRequest waits up to 5 seconds and returns null on timeout, so a request that
            // never came fails here on getPath.
            RecordedRequest update = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/update", update.getPath());
            String form = update.getBody().readUtf8();
            assertTrue(form, form.contains("app_key=rainbow") && form.contains("uid=42") && form.contains("bundle_type=0"));
            // The second request, for the zip, is made from the URL in the update answer.
            assertEquals("/demo.zip", server.takeRequest(5, TimeUnit.SECONDS).getPath());

            // The bundle is polled every 20 ms for up to 5 seconds, since installation may
            // complete after the download request is seen.
            long end = System.currentTimeMillis() + 5000;
            while (ThanosBundleManager.getBundleByCode("demo") == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ThanosBundle bundle = ThanosBundleManager.getBundleByCode("demo");
            assertNotNull(bundle);
            assertEquals("2", bundle.getThanosIdentifier());
            String localPath = bundle.getBundleByUrl("thanos://demo/home").getLocalPath();
            assertEquals("// home page", manager.getBundle("page://" + localPath));
        }
    }

    /**
     * Builds the archive in memory, info.conf first and then home.js, both as UTF-8. Closing the
     * ZipOutputStream finishes the archive, so toByteArray is read only after the try block.
     */
    private static byte[] zip(String info, String page) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("info.conf"));
            zip.write(info.getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("home.js"));
            zip.write(page.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
