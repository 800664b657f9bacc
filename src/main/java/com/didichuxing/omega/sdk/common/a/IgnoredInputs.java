package com.didichuxing.omega.sdk.common.a;

import android.widget.EditText;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The analytics SDK's hook for a text box that a page hands to it once the box's focus listener is
 * set: the box is remembered (weakly, it does not keep the page alive) as an input whose typed text
 * analytics events leave out.
 */
public class IgnoredInputs {

    private static final Set<EditText> INPUTS = Collections.newSetFromMap(new WeakHashMap<EditText, Boolean>());

    public static void add(EditText editText) {
        if (editText == null) {
            return;
        }
        synchronized (INPUTS) {
            INPUTS.add(editText);
        }
    }
}
