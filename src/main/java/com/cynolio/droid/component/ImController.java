/*
 * Names two target components and hands out one lazily created helper of each kind per constant.
 * Each action method creates its helper under double-checked locking and then gives it a fresh
 * builder from CC.obtainBuilder(info). Callers therefore get a helper aimed at this constant's
 * component.
 */
package com.cynolio.droid.component;

import com.billy.cc.core.component.CC;

public enum ImController {


    /**
     * The string is the component name that CC.obtainBuilder routes calls to.
     */
    PART_TO_MAIN("ComponentMain"), PART_TO_IM("ComponentIM");

    ImController(String n) {
        info = n;
    }

    private String info;
    private volatile ComponentGetData mGetData;
    private volatile ComponentNotify mNotify;
    private volatile ComponentShowActivity mShowActivity;


    public String getInfo() {
        return info;
    }


    /********************Action************************/
    public ComponentGetData actionGetData() {
        if (null == mGetData) {
            synchronized (ImController.class) {
                if (null == mGetData) {
                    mGetData = new ComponentGetData();
                }
            }
        }
        // Runs on every call and replaces the builder that any earlier caller set on the shared
        // instance.
        mGetData.setCallBuilder(CC.obtainBuilder(info));
        return mGetData;
    }

    public ComponentNotify actionNotify() {
        if (null == mNotify) {
            synchronized (ImController.class) {
                if (null == mNotify) {
                    mNotify = new ComponentNotify();
                }
            }
        }
        mNotify.setCallBuilder(CC.obtainBuilder(info));
        return mNotify;
    }

    public ComponentShowActivity actionShowActivity() {
        if (null == mShowActivity) {
            synchronized (ImController.class) {
                if (null == mShowActivity) {
                    mShowActivity = new ComponentShowActivity();
                }
            }
        }
        mShowActivity.setCallBuilder(CC.obtainBuilder(info));
        return mShowActivity;
    }


}
