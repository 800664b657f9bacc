/*
 * Shows native picker dialogs for Weex script: one or more text columns, a date or a time. pick
 * first treats items as a list of columns and builds the multi-column dialog; if that throws for
 * any reason, it retries with items as one flat list. Colors, titles and divider settings are read
 * from the opts map with defaults. The chosen positions are kept in module fields that the
 * dialogs' value listeners update and the button listeners report. Date and time picking is passed
 * to DatePickerImpl.
 */
package com.didi.thanos.weex.extend.module;

import android.graphics.Color;
import android.view.View;

import com.didi.thanos.weex.extend.module.picker.PickerBaseDialog;
import com.didi.thanos.weex.extend.module.picker.PickerMultiDialog;
import com.didi.thanos.weex.extend.module.picker.PickerSingleDialog;
import com.didi.thanos.weex.widget.NumberPickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.pickers.DatePickerImpl;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pickers report back through one callback: result is "success", "cancel" or "error", data is the
 * chosen value, and a canceled list pick reports -1.
 */
public class ThanosPickerModule extends WXModule {
    private static final String KEY_ITEMS = "items";
    private static final String KEY_INDEX = "index";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TITLE_COLOR = "titleColor";
    private static final String KEY_CONFIRM_TITLE = "confirmTitle";
    private static final String KEY_CONFIRM_TITLE_COLOR = "confirmTitleColor";
    private static final String KEY_CANCEL_TITLE = "cancelTitle";
    private static final String KEY_CANCEL_TITLE_COLOR = "cancelTitleColor";
    private static final String KEY_DIVIDE_COLOR = "divideColor";
    private static final String KEY_DIVIDE_HEIGHT = "divideHeight";
    private static final String KEY_VALUE = "value";
    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";
    private static final String KEY_SELECTION_COLOR = "selectionColor";
    private static final String KEY_TITLE_BACKGROUND_COLOR = "titleBackgroundColor";
    private static final String DATA = "data";
    private static final String ERROR = "error";
    private static final String RESULT = "result";
    private static final String SUCCESS = "success";
    private static final String CANCEL = "cancel";
    /**
     * Zero-based row index of the single picker: set from the preset, updated by the value
     * listener and read on confirm; each new pick resets it.
     */
    private int selected;
    /**
     * Per-column positions of the multi picker, replaced on every pick; its length is the larger
     * of the preset count and the column count.
     */
    private int[] selectedMulti;
    private View selectedView;
    @JSMethod
    public void pick(Map<String, Object> opts, JSCallback callback) {
        try {
            // A flat list such as ["a","b"] fails in safeConvert2, because "a" cannot be cast to
            // List, and so reaches the single-picker fallback.
            List<List<String>> items = getOption(opts, KEY_ITEMS, new ArrayList<List<String>>());
            List<List<String>> list = safeConvert2(items);
            // Any failure inside performPickMulti is rethrown as a RuntimeException, so it also
            // lands in the catch and is retried as a single-column pick.
            performPickMulti(list, opts, callback);
        } catch (Throwable e) {
            // items are not a list of columns: fall back to the single-column picker
            e.printStackTrace();
            try {
                // Missing items here make toArray throw inside performPickSingle, which reports it
                // through the callback as an error.
                List<String> items = (List<String>) opts.get(KEY_ITEMS);
                performPickSingle(items, opts, callback);

            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }


    @JSMethod
    public void pickDate(Map<String, Object> opts, JSCallback callback) {
        performPickDate(opts, callback);
    }

    @JSMethod
    public void pickTime(Map<String, Object> opts, JSCallback callback) {
        performPickTime(opts, callback);
    }
    private List<String> safeConvert(List items) {
        List<String> list = new ArrayList<>(items.size());
        for (Object o : items) {
            list.add(String.valueOf(o));
        }
        return list;
    }

    /**
     * The cast is unchecked here and takes effect where the result is assigned, so a value of the
     * wrong type throws ClassCastException at the caller; only a missing or null entry yields the
     * default.
     */
    private <T> T getOption(Map<String, Object> map, String key, T defaultValue) {
        Object o = map.get(key);
        if (o == null) {
            return defaultValue;
        }
        return (T) o;
    }

    @SuppressWarnings("SameParameterValue")
    private int getColor(Map<String, Object> map, String key, int defaultValue) {
        Object o = getOption(map, key, null);
        if (o == null) {
            return defaultValue;
        }
        // Whatever the value is, its string form is handed to WXResourceUtils together with the
        // same fallback color.
        return WXResourceUtils.getColor(o.toString(), defaultValue);
    }

    private List<List<String>> safeConvert2(List items) {
        List<List<String>> list = new ArrayList<>(items.size());
        for (Object o : items) {
            // This cast checks only that each element is a List; the types inside are not checked
            // until the strings are read.
            list.add((List<String>) o);
        }
        return list;
    }

    private void performPickTime(Map<String, Object> opts, final JSCallback callback) {
        // Without a value the picker gets an empty string; the whole opts map is also passed
        // along.
        String value = getOption(opts, KEY_VALUE, "");
        DatePickerImpl.pickTime(mWXSDKInstance.getContext(), value, new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(boolean success, String date) {
                if (success) {
                    Map map = new HashMap(2);
                    map.put("result", "success");
                    map.put("data", date);
                    callback.invoke(map);
                } else {
                    Map map = new HashMap(2);
                    map.put("result", "cancel");
                    map.put("data", null);
                    callback.invoke(map);
                }
            }
        }, opts);
    }

    private void performPickDate(Map<String, Object> opts, final JSCallback callback) {
        String value = getOption(opts, KEY_VALUE, "");
        // max and min default to empty strings when absent.
        String max = getOption(opts, KEY_MAX, "");
        String min = getOption(opts, KEY_MIN, "");
        DatePickerImpl.pickDate(mWXSDKInstance.getContext(), value, max, min, new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(boolean success, String date) {
                if (success) {
                    Map map = new HashMap(2);
                    map.put("result", "success");
                    map.put("data", date);
                    callback.invoke(map);
                } else {
                    Map map = new HashMap(2);
                    map.put("result", "cancel");
                    map.put("data", null);
                    callback.invoke(map);
                }
            }
        }, opts);
    }

    private void performPickSingle(List<String> items, Map<String, Object> opts, final JSCallback callback) {
        try {
            // A missing index starts the picker at row 0.
            selected = getOption(opts, KEY_INDEX, 0);
            int textColor = getColor(opts, KEY_TEXT_COLOR, Color.BLACK);

            String title = getOption(opts, KEY_TITLE, "");
            int titleColor = getColor(opts, KEY_TITLE_COLOR, Color.BLACK);
            String confirmTitle = getOption(opts, KEY_CONFIRM_TITLE, "确定");
            int confirmTitleColor = getColor(opts, KEY_CONFIRM_TITLE_COLOR, Color.parseColor("#2875E1"));
            String cancelTitle = getOption(opts, KEY_CANCEL_TITLE, "取消");
            int cancelTitleColor = getColor(opts, KEY_CANCEL_TITLE_COLOR, Color.parseColor("#BEC2CB"));
            int dividerColor = getColor(opts, KEY_DIVIDE_COLOR, Color.parseColor("#F0F0F0"));
            // Divider height defaults to 1 and must be an Integer if present.
            int dividerHeight = getOption(opts, KEY_DIVIDE_HEIGHT, 1);
            String[] data = items.toArray(new String[items.size()]);
            PickerSingleDialog singleDialog = new PickerSingleDialog(mWXSDKInstance.getContext(), new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // Dialog values run one above the reported index: newVal 3 is stored as 2, and
                    // setSelected below adds the 1 back for the preset.
                    selected = newVal - 1;
                }
            });
            singleDialog.setDividerColor(dividerColor);
            singleDialog.setDividerHeight(dividerHeight);
            singleDialog.setData(data);
            singleDialog.setTitle(title);
            singleDialog.setTitleColor(titleColor);
            singleDialog.setCancel(cancelTitle);
            singleDialog.setCancelColor(cancelTitleColor);
            singleDialog.setConfirm(confirmTitle);
            singleDialog.setConfirmColor(confirmTitleColor);
            singleDialog.setTextColor(textColor);
            singleDialog.setSelected(selected + 1);
            singleDialog.setOnButtonClickListener(new PickerBaseDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    Map map = new HashMap(2);
                    map.put("result", "success");
                    // Confirm reports the index last written by the value listener, or the preset
                    // index if the user never moved the picker.
                    map.put("data", selected);
                    callback.invoke(map);
                }

                @Override
                public void onCancel(View v) {
                    Map map = new HashMap(2);
                    map.put("result", "cancel");
                    map.put("data", -1);
                    callback.invoke(map);
                }
            });
            singleDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while building or showing the dialog is reported as result error, with
            // the exception message as data.
            Map map = new HashMap(2);
            map.put(RESULT, ERROR);
            map.put(DATA, e.getMessage());
            callback.invoke(map);
        }
    }

    private void performPickMulti(List<List<String>> data, Map<String, Object> opts, final JSCallback callback) {
        try {
            // The preset positions are taken as given, with columns beyond them starting at 0,
            // and they are passed to the dialog without the +1 shift the single
            // picker applies.
            List<Integer> selectPosition = getOption(opts, KEY_VALUE, new ArrayList<Integer>());

            if (selectPosition != null && selectPosition.size() > 0) {
                // Example: two columns with value [1] give [1, 0], while value [1, 2, 3] with two
                // columns gives a three-slot array.
                selectedMulti = new int[Math.max(selectPosition.size(), data.size())];
                for (int i = 0; i < selectPosition.size(); i++) {
                    // Each preset entry must be an Integer; any other type throws
                    // ClassCastException, which is rethrown below.
                    selectedMulti[i] = selectPosition.get(i);
                }
            } else {
                // With no preset, every column starts at position 0.
                selectedMulti = new int[data.size()];
            }

            int textColor = getColor(opts, KEY_TEXT_COLOR, Color.BLACK);

            String title = getOption(opts, KEY_TITLE, "");
            int titleColor = getColor(opts, KEY_TITLE_COLOR, Color.BLACK);
            String confirmTitle = getOption(opts, KEY_CONFIRM_TITLE, "确定");
            int confirmTitleColor = getColor(opts, KEY_CONFIRM_TITLE_COLOR, Color.parseColor("#2875E1"));
            String cancelTitle = getOption(opts, KEY_CANCEL_TITLE, "取消");
            int cancelTitleColor = getColor(opts, KEY_CANCEL_TITLE_COLOR, Color.parseColor("#BEC2CB"));
            int dividerColor = getColor(opts, KEY_DIVIDE_COLOR, Color.parseColor("#F0F0F0"));
            int dividerHeight = getOption(opts, KEY_DIVIDE_HEIGHT, 1);
            PickerMultiDialog singleDialog = new PickerMultiDialog(mWXSDKInstance.getContext(), new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // the picker's tag holds its column index
                    int p = (int) picker.getTag();
                    // Every column has a slot here, even when the preset array is short.
                    selectedMulti[p] = newVal - 1;
                }
            });
            singleDialog.setDividerColor(dividerColor);
            singleDialog.setDividerHeight(dividerHeight);
            singleDialog.setData(data);
            singleDialog.setTitle(title);
            singleDialog.setTitleColor(titleColor);
            singleDialog.setCancel(cancelTitle);
            singleDialog.setCancelColor(cancelTitleColor);
            singleDialog.setConfirm(confirmTitle);
            singleDialog.setConfirmColor(confirmTitleColor);
            singleDialog.setTextColor(textColor);
            // The same array that the value listener updates is later reported on confirm.
            singleDialog.setSelected(selectedMulti);
            singleDialog.setOnButtonClickListener(new PickerBaseDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    Map map = new HashMap(2);
                    map.put("result", "success");
                    // The whole per-column array is sent, including any extra preset slots beyond
                    // the column count.
                    map.put("data", selectedMulti);
                    callback.invoke(map);
                }

                @Override
                public void onCancel(View v) {
                    Map map = new HashMap(2);
                    map.put("result", "cancel");
                    map.put("data", -1);
                    callback.invoke(map);
                }
            });
            singleDialog.show();
        } catch (Throwable e) {
            // Rethrowing sends the failure to pick's catch, which retries as a single-column pick
            // instead of calling back with an error.
            throw new RuntimeException(e);
        }
    }
}
