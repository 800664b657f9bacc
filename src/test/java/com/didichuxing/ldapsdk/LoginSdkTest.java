/*
 * Tests two login SDK flows under Robolectric. Logout posts the stored ticket as a form to a local
 * JDK HttpServer, then clears it from the default shared preferences. The web view's URL handler
 * stores a ticket taken from a custom-scheme URL. Only the logout test creates a server, so
 * tearDown stops one only when it exists.
 */
package com.didichuxing.ldapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.didichuxing.ldapsdk.config.UrlConfig;
import com.didichuxing.ldapsdk.ui.SDKWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // Null when the running test started no server.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void logoutSendsTheTicketAndForgetsIt() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 on loopback lets the system pick a free port; a backlog of 0 leaves the queue
        // length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/sso/api/app_logout", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Each posted body is recorded as UTF-8 text for the test thread to poll.
                posts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] ok = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            // The exact length is declared before the body is written, then the exchange is closed
            // so the client sees a complete answer.
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The manifest meta-data value reappears as the "client" field of the posted form.
        metaData.putString("PROJECT_KEY", "rainbow_key");
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the ticket is in place before init and logout read it.
        prefs.edit().putString("sp_key_ticket", "T1").commit();

        LoginSdk.getInstance().init(app, false);
        // Set after init to the server's real port; the trailing slash lets the endpoint path be
        // appended.
        UrlConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        LoginSdk.getInstance().logout();

        String form = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull(form);
        assertEquals("ticket=T1&client=rainbow_key&platform=android", form);
        // The ticket is cleared asynchronously. The loop allows up to 50 rounds of 20 ms, idling
        // the main looper each round, and stops early once the ticket reads empty.
        for (int i = 0; i < 50 && !prefs.getString("sp_key_ticket", "").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // With null as the default, this passes only if the key holds an empty string, not if it
        // was removed.
        assertEquals("", prefs.getString("sp_key_ticket", null));
    }

    @Test
    public void aTicketEndingInPaddingIsStoredWhole() {
        Application app = RuntimeEnvironment.getApplication();
        SDKWebView webView = new SDKWebView(app);
        // The web view client is called directly, as if the page navigated to this URL.
        Shadows.shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "rainbow://login?ticket=VDFUMQ==&mobile=138");
        // The "==" padding must stay in the stored ticket, and the "&mobile" parameter must stay
        // out of it.
        assertEquals("VDFUMQ==", PreferenceManager.getDefaultSharedPreferences(app).getString("sp_key_ticket", null));
    }
}
