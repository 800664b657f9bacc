/*
 * Exposes chooseImages to hybrid pages under MODULE_NAME. It turns the page's JSON arguments into
 * image picker parameters and opens the picker from the container's activity. The chosen paths go
 * back through the page's callback. result builds that reply, is static and depends only on its
 * arguments.
 */
package com.garvilix.fusion.components;

import android.app.Activity;

import com.didi.comlab.dim.common.imagepicker.DIMImagePicker;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a hybrid page pick several images from the device's gallery (the image picker's gallery
 * screen) and answers with their file paths: {"errno":0,"data":{"image":[path, ...],"original":b}}.
 */
public class MultipleImagePickerModule extends BaseHybridModule {

    /**
     * The name hybrid pages use to reach this module; FusionInitializer registers it.
     */
    public static final String MODULE_NAME = "DonutImagePicker";

    /**
     * Taken once from the container; the picker is started from this activity.
     */
    private final Activity mActivity;

    public MultipleImagePickerModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
    }

    /** args: maxCount (default 9), minCount (default 0), camera (default false). */
    @JsInterface("chooseImages")
    public void chooseImages(JSONObject args, final CallbackFunction callback) {
        // A null argument object acts like {}, so every default applies.
        final JSONObject params = args == null ? new JSONObject() : args;
        DIMImagePicker.PickParam pickParam = DIMImagePicker.PickParam.Companion.build(param -> {
            // Missing or non-numeric values fall back to the defaults, e.g. {"maxCount":3} gives a
            // maximum of 3, a minimum of 0 and no camera; video is never offered.
            param.setMaxSize(params.optInt("maxCount", 9));
            param.setMinSize(params.optInt("minCount", 0));
            param.setEnableCamera(params.optBoolean("camera", false));
            param.setEnablePickVideo(false);
            return kotlin.Unit.INSTANCE;
        });
        DIMImagePicker.Companion.from(mActivity).withParam(pickParam).startPick((paths, original) -> {
            // The page's callback is called only when the picker reports a result.
            callback.onCallBack(result(paths, original));
            return kotlin.Unit.INSTANCE;
        });
    }

    static JSONObject result(List<String> paths, boolean original) {
        JSONObject data = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // A null path list becomes an empty array, so a reply always carries an image array.
            data.put("image", new JSONArray(paths == null ? new ArrayList<String>() : paths));
            data.put("original", original);
            result.put("errno", 0);
            result.put("data", data);
        } catch (JSONException ignored) {
            // keys and values are plain: put never throws here
        }
        return result;
    }
}
