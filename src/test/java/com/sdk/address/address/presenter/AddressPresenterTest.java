/*
 * Runs AddressPresenter against a local HTTP server and a view that records what it is told to
 * show. The recsug endpoint returns one place along with home and work, and the sug endpoint
 * records its raw query. The status field switches both endpoints to an empty-bodied error. After
 * each presenter call, waitFor pumps the main looper until the view reports a list, an error or no
 * result.
 */
package com.sdk.address.address.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sdk.address.R;
import com.sdk.address.address.view.AddressView;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddressPresenterTest {
    private HttpServer server;
    /**
     * Volatile because the server thread reads it; 200 sends the JSON body, and any other status
     * sends no body.
     */
    private volatile int status = 200;
    /**
     * Written on the server thread and read afterwards by the test thread.
     */
    private volatile String sugQuery;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Besides one recommended place, the body carries a home and a company place, which reach
        // the view through separate callbacks.
        server.createContext("/poiservice/recsug", exchange -> answer(exchange,
                "{\"errno\":0,\"search_id\":\"s1\",\"rec_poi_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Station\",\"lat\":39.89,\"lng\":116.32,\"city_id\":1}}],"
                        + "\"home_poi\":{\"base_info\":{\"displayname\":\"Maple Court\",\"city_id\":1}},"
                        + "\"company_poi\":{\"base_info\":{\"displayname\":\"Tech Park\",\"city_id\":1}}}"));
        server.createContext("/poiservice/sug", exchange -> {
            // The raw query is kept undecoded; the test decodes it later through Uri.
            sugQuery = exchange.getRequestURI().getRawQuery();
            answer(exchange, "{\"errno\":0}");
        });
        server.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * With a non-200 status the body is empty, and -1 tells HttpServer there is no body (0 would
     * mean a chunked body). For example, status 500 gives a zero-length array and
     * sendResponseHeaders(500, -1).
     */
    private void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws IOException {
        byte[] body = status == 200 ? json.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    /**
     * A logged-in start-address request for product 604 in city 1.
     */
    private static AddressParam param() {
        AddressParam param = new AddressParam();
        param.addressType = AddressParam.ADDRESS_TYPE_START;
        param.productid = 604;
        param.city_id = 1;
        param.targetAddress = new RpcPoiBaseInfo();
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return "token"; }
            public String getPhoneNumber() { return "13800000000"; }
            public String getUid() { return "u1"; }
        };
        return param;
    }

    /**
     * Returns once showPoiList, showSearchError or showNoResult has set answered, or after ten
     * seconds. It returns quietly on timeout, so the assertions that follow report the failure.
     */
    private static void waitFor(RecordingView view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!view.answered && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opening the picker: the POI server's recommendations and the user's home and work show. */
    @Test
    public void recommendationsAndCommonPlacesComeFromThePoiServer() throws Exception {
        RecordingView view = new RecordingView();
        AddressPresenter presenter = new AddressPresenter(false, RuntimeEnvironment.getApplication(), view);

        presenter.searchRecommend(param());
        waitFor(view);

        assertEquals("West Station", view.pois.get(0).base_info.displayname);
        // The response's search_id must be copied onto each listed place.
        assertEquals("s1", view.pois.get(0).searchId);
        // Home arrives through showCommonAddress and work through updateCommonAddress; the
        // recording view keeps only non-null values.
        assertEquals("Maple Court", view.home.displayName);
        assertEquals("Tech Park", view.company.displayName);
        assertNull(view.error);
    }

    /** Typing a place: the query goes to the server; a failed search shows the search error. */
    @Test
    public void aFailedSearchShowsTheSearchError() throws Exception {
        // Set before the request so that the handler thread already sees it when the request
        // arrives.
        status = 500;
        RecordingView view = new RecordingView();
        AddressPresenter presenter = new AddressPresenter(false, RuntimeEnvironment.getApplication(), view);

        presenter.searchSuggestion(param(), "airport", true);
        waitFor(view);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.poi_one_address_fastframe_server_error_sug), view.error);
        // tipsCount starts at -1, so 1 shows that showTipsCount was actually called, and called
        // with 1.
        assertEquals(1, view.tipsCount);
        assertNotNull(sugQuery);
        // Prefixing a dummy URL lets Uri parse and decode the recorded query string.
        Uri query = Uri.parse("http://x/?" + sugQuery);
        assertEquals("airport", query.getQueryParameter("query"));
        assertEquals("1", query.getQueryParameter("mansearch"));
    }

    /**
     * Each show method only stores its argument. answered is volatile because waitFor reads it in
     * a loop while the presenter's callbacks set it.
     */
    private static class RecordingView implements AddressView {
        volatile boolean answered;
        ArrayList<RpcPoi> pois;
        RpcCommonPoi home;
        RpcCommonPoi company;
        String error;
        int tipsCount = -1;

        public void showPoiList(boolean fromSearch, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> pois) {
            this.pois = pois;
            answered = true;
        }
        public void updatePoi(int location, RpcPoi poi) { }
        public void showTips(TipsInfo tipsInfo) { }
        /**
         * Ignoring null keeps a later null call from erasing a place already shown.
         */
        public void showCommonAddress(RpcCommonPoi commonPoi) { if (commonPoi != null) home = commonPoi; }
        public void updateCommonAddress(RpcCommonPoi commonPoi) { if (commonPoi != null) company = commonPoi; }
        public void setFooterVisible(boolean visible) { }
        public void showSearchLoading() { }
        public void showKeyword(String keyword) { }
        public void setLoadingVisible(boolean visible) { }
        public void hideAddressList() { }
        public void setSearchEnabled(boolean enabled) { }
        public void setRefreshable(boolean enabled) { }
        public void showSearchError(boolean cacheData, String message) {
            error = message;
            answered = true;
        }
        public void showNoResult() { answered = true; }
        public void showContentView() { }
        public void showTipsCount(int count) { tipsCount = count; }
        public void showProgressDialog(String message, boolean cancelable) { }
        public void showProgressDialog(boolean cancelable) { }
        public void dismissProgressDialog() { }
        public void showToastError(String message) { }
        public void showEmptyView() { }
        /**
         * Resolves strings through the application's resources so that the error can be compared
         * with the same resource in the test.
         */
        public String getString(int strResId) { return RuntimeEnvironment.getApplication().getString(strResId); }
    }
}
