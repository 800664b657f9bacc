/*
 * One-line bubble whose text and color are held here and applied when show() inflates the one-line
 * layout. The setters chain and affect the next show().
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.map.poiconfirm.R;

/**
 * 选点气泡封装，单行信息展示气泡实现
 */
@Keep
public class PoiConfirmTextBubble extends PoiConfirmBubble {
    /**
     * 气泡内容
     */
    private CharSequence text;
    /**
     * 气泡内容颜色值
     */
    private int colorValue= Color.parseColor("#FF333333");
    /**
     * 气泡内容view
     */
    private ViewGroup mContentLayout;

    public PoiConfirmTextBubble(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View getView(ViewGroup parent) {
        View bubbleView= LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_confirm_one_line_bubble_view, parent, false);
        TextView textvView = bubbleView.findViewById(R.id.bubble_content);
        textvView.setTextColor(colorValue);
        textvView.setText(text);

        // Only the inner layout_content view is hidden during the add animation, while the
        // inflated bubble as a whole is scaled and faded in.
        this.mContentLayout = bubbleView.findViewById(R.id.layout_content);
        return bubbleView;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 指定气泡文案颜色
     */
    public PoiConfirmTextBubble setTextColor(String color) {
        // The color string is parsed at once, so a malformed value throws IllegalArgumentException
        // from this setter rather than from show().
        this.colorValue=Color.parseColor(color);
        return this;
    }

    /**
     * 指定气泡文案
     */
    public PoiConfirmTextBubble setText(CharSequence text) {
        this.text=text;
        return this;
    }
}
