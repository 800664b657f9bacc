/*
 * A one-line text pin bubble. The setters store a text and a parsed color, and getView applies
 * both when it inflates the layout. getView also keeps the content layout that the visibility
 * overrides switch between VISIBLE and INVISIBLE.
 */
package com.didi.map.destinationselector.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

public class DestinationPinTextBubble extends DestinationPinBubble {

    private ViewGroup mContentLayout;
    private CharSequence text;
    /**
     * The color is stored already parsed, so a bad string passed to setTextColor throws at the
     * setter call.
     */
    private int colorValue = Color.parseColor("#FF333333");

    public DestinationPinTextBubble(ViewGroup container) {
        super(container);
    }

    @Override
    protected View getView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.destination_pin_selector_one_line_bubble_view, container, false);

        TextView textView = view.findViewById(R.id.bubble_content);

        textView.setTextColor(colorValue);
        // A null text is still set here, which leaves the TextView empty.
        textView.setText(this.text);

        mContentLayout = view.findViewById(R.id.layout_content);
        return view;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE keeps the layout's size, so the bubble keeps its footprint while hidden.
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * This has to be called before the view is inflated to take effect, because getView reads
     * colorValue only once.
     */
    public DestinationPinTextBubble setTextColor(String color) {
        this.colorValue = Color.parseColor(color);
        return this;
    }

    public DestinationPinTextBubble setText(CharSequence text) {
        this.text = text;
        return this;
    }
}
