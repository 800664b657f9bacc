/*
 * Builds the confirmation card shown at the bottom of the point-confirm screen and fills it from a
 * PoiConfirmAddress. The constructors inflate one layout into the card and cache its child views.
 * setBottomCardAddress then writes the display name, the two optional text rows from the drop-off
 * card info and the top reminder, and enables the confirm button. setBottomCardDisableState and
 * setBottomCardButtonState switch that same button between its enabled and disabled backgrounds
 * together with its clickability. mParam is read only when the reminder is tracked, so setmParam
 * should be called before an address is set if the tracking call is to receive it.
 */
package com.sdk.address.address.poiconfirm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.util.List;

/**
 * 地点确认底部卡片
 */
public class PoiConfirmBottomCardLayout extends ConstraintLayout {

    /**
     * 顶部提醒语
     */
    private TextView reminderText = null;

    /**
     * 提醒语的图标
     */
    private ImageView reminderImage = null;

    /**
     * 整体提醒语的layout
     */
    private ViewGroup topLayout = null;

    /**
     * 卡片上方文字
     */
    public TextView upText = null;

    /**
     * 卡片下方文字
     */
    public TextView bottomText = null;

    /**
     * 卡片展示的地址
     */
    private TextView displayText = null;

    /**
     * 确认按钮
     */
    public Button confirmButton = null;

    /**
     * Request parameters handed to AddressTrack when a reminder is shown; stays null until
     * setmParam is called.
     */
    public AddressParam mParam;

    public PoiConfirmBottomCardLayout(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmBottomCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化卡片view
     */
    private void initView() {
        // Inflates with this card as the parent and attaches the result, so the lookups below find
        // the views as this layout's own children; they must run after the inflate or they return
        // null.
        LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_confirm_bottom_button_layout, this);
        reminderText = findViewById(R.id.poi_confirm_card_top_reminder_text);
        reminderImage = findViewById(R.id.poi_confirm_card_top_reminder_image_view);
        topLayout = findViewById(R.id.poi_confirm_top_layout);
        upText = findViewById(R.id.poi_confirm_card_up_text);
        displayText = findViewById(R.id.poi_confirm_display_text);
        bottomText = findViewById(R.id.poi_confirm_card_bottom_text);
        confirmButton = findViewById(R.id.poi_confirm_card_button);
        // Gives the card full width and a height that wraps its content.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.poi_select_address_bottom_card_background);
    }

    /**
     * 设置卡片的地址
     *
     * @param poiConfirmAddress
     */
    public void setBottomCardAddress(final PoiConfirmAddress poiConfirmAddress) {
        // Without an address, only the button below changes and the texts and reminder keep what
        // they showed before; likewise a missing extend_info leaves all three, and a missing
        // dropOffCardInfo leaves the two rows, as they were.
        if (poiConfirmAddress != null && poiConfirmAddress.getAddress() != null) {
            displayText.setText(poiConfirmAddress.getPoiConfirmDisplayName());
            RpcPoiExtendInfo extendInfo = poiConfirmAddress.getAddress().extend_info;
            if (extendInfo != null) {
                if (extendInfo.dropOffCardInfo != null) {
                    setCardContentView(extendInfo.dropOffCardInfo.cardBottom, bottomText);
                    setCardContentView(extendInfo.dropOffCardInfo.cardTop, upText);
                }
                setTopReminderView(extendInfo.dropOffUpSideDesc);
            }
        }
        // The button is enabled on every call, even for a null address, which undoes
        // setBottomCardDisableState.
        confirmButton.setBackgroundResource(R.drawable.poi_one_address_confirm_button_selector);
        confirmButton.setClickable(true);
    }


    /**
     * Shows the reminder row only when the description has non-empty content: it colours parts of
     * the text, loads the icon and tracks the text. Otherwise it hides the whole row.
     */
    private void setTopReminderView(DropOffUpSideDesc dropOffUpSideDesc) {
        if (dropOffUpSideDesc != null) {
            List<AddressAttribute> addressAttribute = dropOffUpSideDesc.address_attribute;
            String contentText = dropOffUpSideDesc.contentText;
            // Empty content hides the row before the tracking call, so only reminders that are
            // actually shown are tracked.
            if (TextUtils.isEmpty(contentText)) {
                topLayout.setVisibility(GONE);
                return;
            }
            //埋点 卡片顶部提醒区域
            AddressTrack.trackDropoffUpSide(mParam, contentText);
            //如果address_attribute没有内容，则全部以默认色显示
            if (addressAttribute != null && !addressAttribute.isEmpty()) {
                // The spans are built on a copy of the text, and nothing is shown until every
                // attribute has been applied.
                SpannableString spannableString = new SpannableString(contentText);
                // The try covers both parseColor and setSpan. A malformed colour or a range past
                // the end of the text throws, and the catch then shows the plain text, so no
                // partial colouring is left.
                try {
                    for (AddressAttribute attribute : addressAttribute) {
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(attribute.color));
                        // Each attribute colours the characters from location up to, but not
                        // including, location+length; for example, location 4 with length 3
                        // colours indices 4, 5 and 6.
                        spannableString.setSpan(span, attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    reminderText.setText(spannableString);
                } catch (Exception e) {
                    //防止解析过程中爆出错误，导致app闪退等
                    reminderText.setText(contentText);
                }
            } else {
                reminderText.setText(contentText);
            }
            // The Glide request is bound to the application context rather than the hosting
            // screen. The default icon is shown while loading and again if loading fails.
            Glide.with(getContext().getApplicationContext())
                    .load(dropOffUpSideDesc.icon_url)
                    .placeholder(R.drawable.poi_confirm_bottom_default_icon)
                    .error(R.drawable.poi_confirm_bottom_default_icon)
                    .into(reminderImage);
            // The row becomes visible only after its text and icon have been set.
            topLayout.setVisibility(VISIBLE);
        } else {
            topLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置文本内容
     * 1.判断textcolor
     * 2.如果content没有内容，隐藏该text
     *
     * @param contentAndColor
     * @param textView
     */
    public void setCardContentView(ContentAndColor contentAndColor, TextView textView) {
        // A null model hides the view, and so does empty content. The local named color holds the
        // text content itself, and textColor holds the colour string.
        if (contentAndColor != null) {
            String color = contentAndColor.content;
            String textColor = contentAndColor.contentColor;
            if (TextUtils.isEmpty(color)) {
                textView.setVisibility(GONE);
                return;
            }
            textView.setText(color);
            // The colour changes only when one is given; otherwise the view keeps its current
            // colour, which may have been set by an earlier call.
            if (!TextUtils.isEmpty(textColor)) {
                // Color.parseColor throws IllegalArgumentException for a malformed color. As with
                // the reminder, it is caught here and the text keeps its current color.
                try {
                    textView.setTextColor(Color.parseColor(textColor));
                } catch (IllegalArgumentException e) {
                    // 颜色格式错误时保留原有颜色
                }
            }
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public void setmParam(AddressParam mParam) {
        this.mParam = mParam;
    }

    /**
     * 卡片不可点击
     */
    public void setBottomCardDisableState(CharSequence content) {
        // Hides the reminder and both text rows. The display text is replaced only when content is
        // non-empty; otherwise the last address stays visible.
        topLayout.setVisibility(GONE);
        upText.setVisibility(GONE);
        bottomText.setVisibility(GONE);
        if (!TextUtils.isEmpty(content)) {
            displayText.setText(content);
        }
        confirmButton.setBackgroundResource(R.drawable.poi_one_address_confirm_button_disable_bg);
        confirmButton.setClickable(false);
    }

    /**
     * The background and clickability always change together, so the button's look matches whether
     * taps register.
     */
    public void setBottomCardButtonState(boolean clickable) {
        confirmButton.setBackgroundResource(clickable ? R.drawable.poi_one_address_confirm_button_selector : R.drawable.poi_one_address_confirm_button_disable_bg);
        confirmButton.setClickable(clickable);
    }

}
