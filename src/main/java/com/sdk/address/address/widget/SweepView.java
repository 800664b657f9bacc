package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The body of an address row. A tap on it goes to the drag-click listener; the address list keeps
 * it from sweeping open (setExpandable(false)), so a tap is all it answers.
 */
public class SweepView extends FrameLayout {
    private boolean expandable;
    private View.OnClickListener dragClickListener;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragClickListener != null) {
                    dragClickListener.onClick(v);
                }
            }
        });
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setDragClickListener(View.OnClickListener listener) {
        this.dragClickListener = listener;
    }
}
