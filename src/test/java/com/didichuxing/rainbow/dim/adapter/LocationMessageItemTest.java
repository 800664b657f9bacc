/*
 * Builds a Message whose content is JSON holding a location, renders its row with
 * LocationMessageItem inside a plain Activity, clicks it, and follows the started intent into
 * MapDisplayAddressActivity. The checks cover the row's address name, both address texts on the
 * map screen, the camera target, a marker at the message's coordinates and the visible menu
 * button.
 */
package com.didichuxing.rainbow.dim.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didichuxing.rainbow.dim.adapter.map.MapDisplayAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Seeing a shared location: a location message's row opens the map on the place it names. */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageItemTest {

    @Test
    public void aLocationMessageOpensTheMapOnItsPlace() {
        Message message = new Message();
        message.setKey("m1");
        message.setVchannelId("10001");
        // The item reads latitude, longitude, address_name and address_detail from the "location"
        // object; the row shows the name, and the map screen shows both texts.
        message.setContent("{\"location\":{\"latitude\":31.2304,\"longitude\":121.4737,"
                + "\"address_name\":\"People's Square\",\"address_detail\":\"Huangpu District\"}}");
        // A bare Activity is enough as the row's context, and its shadow records the intent the
        // click starts.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        View row = new LocationMessageItem().createMessageItemView(chat, message);
        assertEquals("People's Square", ((TextView) row.findViewById(R.id.tv_item_address_name)).getText().toString());
        row.performClick();

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapDisplayAddressActivity.class.getName(), started.getComponent().getClassName());
        MapDisplayAddressActivity display = Robolectric.buildActivity(MapDisplayAddressActivity.class, started).setup().get();
        assertEquals("People's Square", ((TextView) display.findViewById(R.id.address_name)).getText().toString());
        assertEquals("Huangpu District", ((TextView) display.findViewById(R.id.address_detail)).getText().toString());
        Map map = ((MapView) display.findViewById(R.id.map_view)).getMap();
        LatLng place = new LatLng(31.2304, 121.4737);
        assertEquals(place, map.getCameraPosition().target);
        // Any marker at the place passes; the map may hold other markers, so the loop ORs each
        // position match rather than checking only the first.
        boolean pinned = false;
        for (Marker marker : map.getMarkers()) {
            pinned |= place.equals(marker.getPosition());
        }
        assertTrue(pinned);
        // With the message's key and conversation the star and repost menu is offered.
        assertEquals(View.VISIBLE, display.findViewById(R.id.btn_menu).getVisibility());
    }
}
