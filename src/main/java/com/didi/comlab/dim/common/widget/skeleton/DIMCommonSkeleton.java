/*
 * Picks a skeleton-screen builder from the static type of the argument. A RecyclerView declared as
 * a plain View gets the view builder.
 */
package com.didi.comlab.dim.common.widget.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DIMCommonSkeleton {
    public static DIMCommonRecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView){
        return new DIMCommonRecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static DIMCommonViewSkeletonScreen.Builder bind(View view){
        return new DIMCommonViewSkeletonScreen.Builder(view);
    }

}
