/*
 * Two-line bubble: setters store the top and bottom text and their color strings, and getView,
 * called from show(), inflates the two-line layout and applies them. Each setter returns this for
 * chaining and takes effect only on the next show().
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.map.poiconfirm.R;

/**
 * 选点气泡封装，双行信息展示气泡实现
 */
@Keep
public class PoiConfirmIconTextBubble extends PoiConfirmBubble{
    private CharSequence mTopContent;
    /**
     * These defaults apply unless a setter replaces them. An empty or null color string leaves the
     * layout's own text color.
     */
    private String mTopContentColor="#FF333333";
    private CharSequence mBottomContent;
    private String mBottomContentColor="#FFFF584D";
    private String mIconUrl;

    private ViewGroup mContentLayout;

    public PoiConfirmIconTextBubble(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View getView(ViewGroup parent) {
        View bubbleView= LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_confirm_two_sides_bubble_view, parent, false);
        TextView topTv = bubbleView.findViewById(R.id.poi_confirm_bubble_top_content);
        // An empty or null top text hides that line with GONE, so the bubble shows one row.
        // Color.parseColor throws IllegalArgumentException for a malformed color string here, at
        // show time rather than in the setter.
        if (!TextUtils.isEmpty(mTopContent)) {
            topTv.setText(mTopContent);
            if (!TextUtils.isEmpty(mTopContentColor)) {
                topTv.setTextColor(Color.parseColor(mTopContentColor));
            }
            topTv.setVisibility(View.VISIBLE);
        } else {
            topTv.setVisibility(View.GONE);
        }

        TextView bottomTv = bubbleView.findViewById(R.id.poi_confirm_bubble_bottom_content);
        if (!TextUtils.isEmpty(mBottomContent)) {
            bottomTv.setText(mBottomContent);
            if (!TextUtils.isEmpty(mBottomContentColor)) {
                bottomTv.setTextColor(Color.parseColor(mBottomContentColor));
            }
            bottomTv.setVisibility(View.VISIBLE);
        } else {
            bottomTv.setVisibility(View.GONE);
        }

        // The inflated root itself is kept as the content view, so hiding or showing content
        // during the add animation applies to the whole bubble. It stays null until getView has
        // run.
        this.mContentLayout = (ViewGroup) bubbleView;
        return bubbleView;
    }

    /**
     * 指定气泡上行文案
     */
    public PoiConfirmIconTextBubble setTopContent(CharSequence content) {
        this.mTopContent = content;
        return this;
    }

    /**
     * 指定气泡上行文案颜色
     */
    public PoiConfirmIconTextBubble setTopContentColor(String colorStr) {
        this.mTopContentColor=colorStr;
        return this;
    }

    /**
     * 指定气泡下行文案
     */
    public PoiConfirmIconTextBubble setBottomContent(CharSequence content) {
        this.mBottomContent = content;
        return this;
    }

    /**
     * 指定气泡下行文案颜色
     */
    public PoiConfirmIconTextBubble setBottomContentColor(String colorStr) {
        this.mBottomContentColor=colorStr;
        return this;
    }

    /**
     * 指定气泡icon图url
     */
    public PoiConfirmIconTextBubble setIconUrl(String iconUrl) {
        this.mIconUrl=iconUrl;
        return this;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
