/*
 * Show and hide contract shared by skeleton screens.
 */
package com.didi.comlab.dim.common.widget.skeleton;

interface DIMCommonSkeletonScreen {

    void show();

    void hide();
}
