/*
 * Stores the CC builder that ImController supplies for its target component.
 */
package com.cynolio.droid.component;

import com.billy.cc.core.component.CC;

public class ComponentShowActivity {
    private CC.Builder callBuilder;

    public void setCallBuilder (CC.Builder builder) {
        callBuilder = builder;

    }
}
