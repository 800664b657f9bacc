/*
 * A two-line pin bubble with an optional remote icon. The fluent setters store text, color strings
 * and an icon URL. getView reads them once while inflating the layout, so values set after
 * inflation don't change the shown view. getView also captures the content layout that the
 * visibility overrides toggle, so those overrides depend on getView having run first.
 */
package com.didi.map.destinationselector.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.map.destinationselector.R;

public class DestinationPinIconTextBubble extends DestinationPinBubble {

    private ViewGroup mContentLayout;

    private CharSequence mTopContent;
    /**
     * Color strings go through Color.parseColor at inflate time, so a malformed string throws
     * there rather than in the setter.
     */
    private String mTopContentColor = "#FF333333";

    private CharSequence mBottomContent;
    private String mBottomContentColor = "#FFFF584D";

    private String mIconUrl;

    public DestinationPinIconTextBubble(ViewGroup container) {
        super(container);
    }

    @Override
    protected View getView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.destination_pin_selector_two_sides_bubble_view, container, false);

        TextView textView1 = view.findViewById(R.id.bubble_top_content);
        // With empty top text, the layout's own text and color are kept. The custom color is
        // applied only together with the text.
        if (!TextUtils.isEmpty(mTopContent)) {
            textView1.setText(mTopContent);
            textView1.setTextColor(Color.parseColor(mTopContentColor));
        }

        TextView textView2 = view.findViewById(R.id.bubble_bottom_content);
        // The bottom line is made visible only when it has text. Otherwise its visibility is
        // whatever the layout defines.
        if (!TextUtils.isEmpty(mBottomContent)) {
            textView2.setText(mBottomContent);
            textView2.setTextColor(Color.parseColor(mBottomContentColor));
            textView2.setVisibility(View.VISIBLE);
        }

        ImageView imageView = view.findViewById(R.id.bubble_icon);
        if (!TextUtils.isEmpty(mIconUrl)) {
            // Glide loads with the application context, and the same recommend drawable serves as
            // both placeholder and error image. The icon is GONE rather than INVISIBLE without a
            // URL, so it takes no space.
            Glide.with(container.getContext().getApplicationContext())
                    .load(mIconUrl)
                    .placeholder(R.drawable.destination_pinselector_recommend_icon)
                    .error(R.drawable.destination_pinselector_recommend_icon)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // This captured layout is what setContentVisible and setContentInvisible toggle. It stays
        // null until this method runs.
        mContentLayout = view.findViewById(R.id.layout_content);

        return view;
    }

    public DestinationPinIconTextBubble setTopContent(CharSequence text) {
        mTopContent = text;
        return this;
    }

    public DestinationPinIconTextBubble setTopContentColor(String colorString) {
        mTopContentColor = colorString;
        return this;
    }

    public DestinationPinIconTextBubble setBottomContent(CharSequence text) {
        mBottomContent = text;
        return this;
    }

    public DestinationPinIconTextBubble setBottomContentColor(String colorString) {
        mBottomContentColor = colorString;
        return this;
    }

    public DestinationPinIconTextBubble setIconUrl(String url) {
        mIconUrl = url;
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
