/*
 * Drives the multi-column picker module end to end. pick opens a PickerMultiDialog for the given
 * items and preset values. The test turns one column through the dialog's value-change hook and
 * taps confirm. It then reads the chosen indexes from the "data" entry of the map passed to the
 * JSCallback.
 */
package com.didi.thanos.weex.extend.module;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.extend.module.picker.PickerMultiDialog;
import com.didi.thanos.weex.widget.NumberPickerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThanosPickerModuleTest {

    /** A preset for the first column only; the user turns the second column and confirms. */
    @Test
    public void turningAColumnWithoutAPresetReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThanosPickerModule module = new ThanosPickerModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        Map<String, Object> opts = new HashMap<>();
        // Two columns of two entries each; value presets only column 0, to index 1, so column 1
        // starts with no preset.
        opts.put("items", Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d")));
        opts.put("value", Arrays.asList(1));
        final List<Object> results = new ArrayList<>();

        module.pick(opts, new JSCallback() {
            @Override
            public void invoke(Object data) {
                results.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                results.add(data);
            }
        });
        // pick shows the dialog itself, so the test fetches it as the latest dialog Robolectric
        // recorded.
        PickerMultiDialog dialog = (PickerMultiDialog) ShadowDialog.getLatestDialog();
        ViewGroup columns = dialog.findViewById(R.id.ll_picker_container);
        // Column 1 moves from value 1 to value 2; the expected result records index 1 for it, next
        // to the preset index 1 of column 0.
        dialog.onValueChange((NumberPickerView) columns.getChildAt(1), 1, 2);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertArrayEquals(new int[]{1, 1}, (int[]) ((Map) results.get(0)).get("data"));
    }
}
