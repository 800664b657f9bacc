/*
 * Checks CityListAdapter and the alphabet index bar on hand-built city lists, with no server
 * involved. The first test uses one hot-group city, one B city and two C cities, and checks the
 * group title on each row, the lookup from a letter to a row, and the pinned-header state at
 * several positions. The second lays out an index bar whose only section is the hot group and
 * checks that it consumes a touch low on the bar.
 */
package com.sdk.address.city.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.poibase.model.city.RpcCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {

    /**
     * Only group and name are set; the adapter groups and labels rows by these two fields.
     */
    private static RpcCity city(String group, String name) {
        RpcCity city = new RpcCity();
        city.group = group;
        city.name = name;
        return city;
    }

    /**
     * The city list: a group's title shows on its first row only, the index jumps to a letter's
     * first city, and the pinned header is pushed up where the next group starts.
     */
    @Test
    public void groupsIndexAndPinnedHeader() {
        Application app = RuntimeEnvironment.getApplication();
        List<RpcCity> cities = new ArrayList<>();
        // The hot group's name is read from the app's string resources rather than written out, so
        // it is the same text the adapter and bar are given elsewhere.
        cities.add(city(app.getString(R.string.poi_one_address_search_hot_group_name_without_star), "Beijing"));
        cities.add(city("B", "Baoding"));
        cities.add(city("C", "Chengdu"));
        cities.add(city("C", "Changsha"));
        CityListAdapter adapter = new CityListAdapter(app, cities, "", false);
        ListView parent = new ListView(app);

        // Position 2, Chengdu, is the first C row, so its group title shows; position 3, Changsha,
        // shares row 2's group, so its title is GONE.
        View chengdu = adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, chengdu.findViewById(R.id.search_group).getVisibility());
        assertEquals("Chengdu", ((TextView) chengdu.findViewById(R.id.search_city_name)).getText().toString());
        View changsha = adapter.getView(3, null, parent);
        assertEquals(View.GONE, changsha.findViewById(R.id.search_group).getVisibility());

        // 'C' maps to row 2, the first C city. 'D' has no cities and gives -1.
        assertEquals(2, adapter.getPositionForSection('C'));
        assertEquals(-1, adapter.getPositionForSection('D'));

        // Expected states: 2 at row 1, Baoding, the last B row before C begins; 1 at row 2, where
        // the next row is in the same group; 0 at 4, one past the last of the four rows.
        assertEquals(2, adapter.getPinnedHeaderState(1));
        assertEquals(1, adapter.getPinnedHeaderState(2));
        assertEquals(0, adapter.getPinnedHeaderState(4));
    }

    /** With only the hot group listed, a touch on the index bar below its star is taken. */
    @Test
    public void indexBarWithOnlyTheHotGroupTakesATouchBelowTheStar() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(app.getString(R.string.poi_one_address_search_hot_group_name_without_star), "Beijing"));
        AlphabetIndexControllerWithHeaderView bar = new AlphabetIndexControllerWithHeaderView(app);
        bar.setTextView(new TextView(app));
        // Section titles come from the cities' groups; here there is only the hot group.
        bar.buildSectionTitles(cities);
        // Exact 100 by 500 measure and layout give the bar a real height, so a touch at y 400,
        // four fifths of the way down, falls inside it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 500);

        // dispatchTouchEvent returns true only when the bar consumes the ACTION_DOWN.
        assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0)));
    }
}
