/*
 * Callback that receives the three chosen option indices together with a View.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

import android.view.View;

/**
 * 选择完反馈给Activity
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int option2, int options3, View v);

}
