/*
 * Checks that BaseListAdapter keeps showing rows after updateData brings in a row layout that was
 * not among the rows present when ListView took the adapter. ListView reads an adapter's view type
 * count when the adapter is set. The test lays the list out after setAdapter and after each of two
 * identical updates, then expects all three rows as children.
 */
package com.sdk.address.fastframe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.sdk.address.R;
import com.sdk.poibase.LayoutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    /**
     * Each Row reports its own layout id, so rows with different ids need different row layouts.
     */
    private static class Row implements LayoutItem {
        private final int layoutId;

        Row(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public int getLayoutId() {
            return layoutId;
        }
    }

    /**
     * An exact 480 by 2000 size leaves room for every row to be laid out as a child.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** New data with a row layout the list had not seen when it took the adapter is shown, and again after the next update. */
    @Test
    public void updateWithANewRowLayoutIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        List<Row> rows = new ArrayList<>(Arrays.asList(
                new Row(R.layout.poi_one_address_item_city), new Row(R.layout.base_one_address_pinned_header)));
        // bindView does nothing, because the test only checks that a view is made for each row.
        BaseListAdapter<Row> adapter = new BaseListAdapter<Row>(app, rows, "", false) {
            @Override
            public void bindView(Row item, int position, String key) {
            }
        };
        ListView list = new ListView(app);
        list.setAdapter(adapter);
        layOut(list);

        List<Row> more = new ArrayList<>(rows);
        // The third row uses a third layout, one not seen when the adapter was set.
        more.add(new Row(R.layout.poi_one_address_need_report));
        adapter.updateData(more, "");
        layOut(list);
        // The second update with the same data runs a layout in which the views from the first
        // pass can be recycled.
        adapter.updateData(more, "");
        layOut(list);

        // Three children means every row, including the new layout's, was drawn.
        assertEquals(3, list.getChildCount());
    }
}
