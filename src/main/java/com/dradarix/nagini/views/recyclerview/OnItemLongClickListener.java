/*
 * Callback that receives an item's view and its position through onItemLongClick.
 */
package com.dradarix.nagini.views.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {

    void onItemLongClick(View view, int position);
}
