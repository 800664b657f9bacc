/*
 * Callback that receives an item's view and its position through onItemClick.
 */
package com.dradarix.nagini.views.recyclerview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
