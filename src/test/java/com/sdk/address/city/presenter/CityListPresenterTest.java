/*
 * Runs CityListPresenter against a MockWebServer, with a proxy CityView that logs every method
 * name it receives. waitFor idles the main looper until the named call is logged or ten seconds
 * pass. The assertions then inspect the request the server recorded, the cities handed to
 * updateView, and the shared-preference cache. One test serves a grouped city list; the other
 * serves a 500 with nothing cached.
 */
package com.sdk.address.city.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.city.cache.SharedPrefCityCache;
import com.sdk.address.city.view.CityView;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CityListPresenterTest {
    private MockWebServer server;
    /**
     * The names of the view methods called, in the order they were called, shared by the proxy and
     * waitFor.
     */
    private final List<String> calls = new ArrayList<>();
    private ArrayList<RpcCity> shown;

    @Before
    public void setUp() throws Exception {
        SystemUtil.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /**
     * Every call is logged, and updateView's list is kept in shown. Boolean methods return false,
     * String methods return "", and all others return null.
     */
    @SuppressWarnings("unchecked")
    private CityView view() {
        return (CityView) Proxy.newProxyInstance(CityView.class.getClassLoader(), new Class[]{CityView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("updateView")) {
                        shown = (ArrayList<RpcCity>) args[0];
                    }
                    if (method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return method.getReturnType() == String.class ? "" : null;
                });
    }

    /**
     * Idles the main looper before each sleep so that callbacks already posted run first, and
     * gives up after ten seconds.
     */
    private void waitFor(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.contains(call) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadedCitiesAreFetchedShownAndCached() throws Exception {
        // A single queued response: version 7 with two groups, B holding Beijing (id 1) and S
        // holding Shanghai (id 4).
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":7,\"groups\":["
                + "{\"name\":\"B\",\"cities\":[{\"cityId\":1,\"name\":\"Beijing\"}]},"
                + "{\"name\":\"S\",\"cities\":[{\"cityId\":4,\"name\":\"Shanghai\"}]}]}"));
        new CityListPresenter(RuntimeEnvironment.getApplication(), view(), false, null).loadCities(260, false, true);
        waitFor("updateView");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/poiservice/getcities", request.getRequestUrl().encodedPath());
        // On this first fetch, before anything is cached, the request is expected to send version
        // 0.
        assertEquals("0", request.getRequestUrl().queryParameter("getcity_version"));
        assertNotNull(shown);
        assertEquals(2, shown.size());
        assertEquals("Shanghai", shown.get(1).name);
        // The groups are flattened into one list of two cities in response order, and each city is
        // tagged with its group's name.
        assertEquals("S", shown.get(1).group);
        assertTrue(calls.contains("dismissProgressDialog"));
        // A fresh SharedPrefCityCache reads the stored cities back, so the presenter must have
        // written version 7 to shared preferences.
        RpcCities cached = new SharedPrefCityCache(RuntimeEnvironment.getApplication()).getCachedCities();
        assertEquals(7, cached.version);
    }

    @Test
    public void aFailedFetchWithNothingCachedShowsTheError() throws Exception {
        // The one queued response is an error, and the cache is empty.
        server.enqueue(new MockResponse().setResponseCode(500));
        new CityListPresenter(RuntimeEnvironment.getApplication(), view(), false, null).loadCities(260, false, true);
        waitFor("showErrorView");
        assertTrue(calls.contains("showErrorView"));
        // On failure with nothing cached, the view gets the error view and never a city list.
        assertTrue(!calls.contains("updateView"));
    }
}
