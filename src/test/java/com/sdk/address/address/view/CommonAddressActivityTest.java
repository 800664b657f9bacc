/*
 * Opens CommonAddressActivity under Robolectric against a local server whose commonaddress
 * endpoint returns only a saved home. Both tests build the page from an intent carrying the
 * request and poll its home field, idling the main looper until the fetched name appears or ten
 * seconds pass. One test also checks that the work field keeps its placeholder text. The other
 * recreates the page and checks the new instance.
 */
package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonAddressActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // As AddressSdk.create does before it starts its screens.
        SystemUtil.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The body has home_poi but no company_poi, so only home has a saved place.
        server.createContext("/poiservice/commonaddress", exchange -> {
            byte[] body = "{\"errno\":0,\"home_poi\":{\"base_info\":{\"displayname\":\"Maple Court\",\"city_id\":1}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    /** The home/work page shows the saved home from the server, and work still asks to be set. */
    @Test
    public void savedHomeIsShownAndWorkAsksToBeSet() throws Exception {
        // The request sets product, city, target and user callbacks, but no address type.
        AddressParam param = new AddressParam();
        param.productid = 604;
        param.city_id = 1;
        param.targetAddress = new RpcPoiBaseInfo();
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return "token"; }
            public String getPhoneNumber() { return "10000"; }
            public String getUid() { return "u1"; }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonAddressActivity.class)
                .putExtra("ExtraAddressParam", param);

        // setup runs the page through create, start and resume, after which the test waits for the
        // fetched home to appear.
        CommonAddressActivity page = Robolectric.buildActivity(CommonAddressActivity.class, intent).setup().get();

        CommonAddressItemView home = page.findViewById(R.id.commonaddress_home);
        TextView homeAddress = home.findViewById(R.id.common_address_item_address);
        long end = System.currentTimeMillis() + 10000;
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        while (!"Maple Court".contentEquals(homeAddress.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Maple Court", homeAddress.getText().toString());
        CommonAddressItemView work = page.findViewById(R.id.commonaddress_company);
        // With no company in the response, the work row must show the "set company" prompt string.
        assertEquals(page.getString(R.string.poi_one_address_set_company),
                ((TextView) work.findViewById(R.id.common_address_item_address)).getText().toString());
    }

    /** After the page is recreated, as on a screen rotation, the saved home is still shown. */
    @Test
    public void savedHomeStaysAfterRotation() throws Exception {
        // This is the same request as in the first test.
        AddressParam param = new AddressParam();
        param.productid = 604;
        param.city_id = 1;
        param.targetAddress = new RpcPoiBaseInfo();
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return "token"; }
            public String getPhoneNumber() { return "10000"; }
            public String getUid() { return "u1"; }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonAddressActivity.class)
                .putExtra("ExtraAddressParam", param);
        ActivityController<CommonAddressActivity> controller =
                Robolectric.buildActivity(CommonAddressActivity.class, intent).setup();
        // Runs the tasks the first instance posted before the page is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears down the page and returns a new instance; the views below are looked up
        // in that new instance, not the old one.
        CommonAddressActivity page = controller.recreate().get();

        TextView homeAddress = page.findViewById(R.id.commonaddress_home).findViewById(R.id.common_address_item_address);
        long end = System.currentTimeMillis() + 10000;
        while (!"Maple Court".contentEquals(homeAddress.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Maple Court", homeAddress.getText().toString());
    }
}
