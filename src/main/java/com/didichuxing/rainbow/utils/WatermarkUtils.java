/*
 * Builds a watermark drawable from a single line of text, giving WatermarkDrawable a one-element
 * list and a fixed colour string.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.comlab.horcrux.chat.view.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;

public class WatermarkUtils {
    public static Drawable createWatermark(Context context, String content){
        List<String> texts = new ArrayList<>();
        texts.add(content);
        return new WatermarkDrawable(context, texts, "#00000000");
    }
}
