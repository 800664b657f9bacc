package com.cynolio.droid.view.pullextend;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row of an a_2 adapter: a finds a view of the row by id. */
public class b_2 extends RecyclerView.ViewHolder {

    public b_2(@NonNull View itemView) {
        super(itemView);
    }

    public View a(int viewId) {
        return itemView.findViewById(viewId);
    }
}
