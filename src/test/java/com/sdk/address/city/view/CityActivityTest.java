/*
 * Runs the city picker screen under Robolectric against a local MockWebServer, whose address
 * replaces the service base URL through a system property set before each test and cleared after
 * it. The test queues one city-list answer and starts CityActivity with a CityParam. It then idles
 * the main looper until the list has loaded, taps the Shanghai row, and checks that the activity
 * finishes with RESULT_OK and a CityResult carrying that city's id.
 */
package com.sdk.address.city.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.city.RpcCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // SystemUtil gets the Robolectric application before any activity starts, so the screen's
        // setup code has a context to work with.
        SystemUtil.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared first, so no later test can read the address of a server that is
        // shut down.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** Picking a city: the list comes from the POI server and the tapped city is the page's result. */
    @Test
    public void theTappedCityIsThePagesResult() throws Exception {
        // Two groups with one city each; once this answer is loaded, the adapter holds at least
        // two rows.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":["
                + "{\"name\":\"B\",\"cities\":[{\"cityId\":1,\"name\":\"Beijing\"}]},"
                + "{\"name\":\"S\",\"cities\":[{\"cityId\":4,\"name\":\"Shanghai\"}]}]}"));
        CityParam param = new CityParam();
        param.productId = 260;
        param.isDisplayTopCityTab = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
                .putExtra(CityParam.EXTRA_CITY_PARAM, param);
        // setup() drives create, start, resume and visible, so the list view exists and the city
        // request has been sent.
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, intent).setup();
        CityActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.search_city_list);

        // Robolectric runs main-looper work only when the looper is idled, so the loop idles it
        // every 20 ms until the adapter has two rows or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rows that are not RpcCity items are skipped by the instanceof check, and the index stays
        // -1 if no row is named Shanghai.
        int shanghai = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RpcCity && "Shanghai".equals(((RpcCity) item).name)) {
                shanghai = i;
            }
        }
        // The row index is passed as both position and id. This is the tap whose handler must set
        // the result and finish.
        list.performItemClick(list, shanghai, shanghai);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is read from the intent extra "ExtraCityResult"; cityId 4 is the id Shanghai
        // has in the queued answer.
        CityResult result = (CityResult) shadowOf(activity).getResultIntent().getSerializableExtra("ExtraCityResult");
        assertEquals(4, result.city.cityId);
    }
}
