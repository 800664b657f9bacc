/*
 * Callback that receives the index of the wheel item that became selected.
 */
package com.didi.comlab.dim.common.pickerview.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
