/*
 * Shows a navigation card with a destination line, a styled distance and time line and a nav
 * button, plus a separate message area, all inflated from one layout into this RelativeLayout. The
 * constructor starts with the message, nav, divider and shade parts GONE while the card itself is
 * VISIBLE, so callers reveal parts through the show and hide methods. The shade view is shared by
 * the nav and message parts, and each hide method clears it only when the other part is already
 * GONE. setEtaText rebuilds one reused SpannableStringBuilder on every call, and setDestination
 * moves the destination and ETA rows whenever the destination text view reports a line count.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.Locale;

public class LightNavCardView extends RelativeLayout implements NavCard {
    private ViewGroup msgLayout;
    private ViewGroup navCardLayout;
    private AutoFitTextView destinationText;
    private AutoFitTextView etaText;
    private View dividerLine;
    private LinearLayout navBtnLayout;
    private View shadeView;
    private LinearLayout destinationLayout;

    /**
     * Label and unit strings are read once in the constructor and then pasted around the numbers
     * by setEtaText.
     */
    private String headText;
    private String hourUnit;
    private String minuteUnit;
    private String meterUnit;
    private String mileUnit;
    /**
     * Reused across setEtaText calls and cleared at the start of each one, so text and spans from
     * the previous value never carry over.
     */
    private SpannableStringBuilder etaBuilder = new SpannableStringBuilder();
    /**
     * White until the constructor replaces it with the resource color; it colors every number span
     * in the ETA line.
     */
    private int etaNumberColor = 0xFFFFFFFF;

    public LightNavCardView(Context context) {
        this(context, null);
    }

    public LightNavCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end up here, so the inflation and view lookups
     * below run for every construction path.
     */
    public LightNavCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.map_router_light_nav_card_layout, this);
        msgLayout = (ViewGroup) findViewById(R.id.maprouter_msg_layout);
        navCardLayout = (ViewGroup) findViewById(R.id.maprouter_navicard_layout_content);
        dividerLine = findViewById(R.id.maprouter_navicard_divline);
        shadeView = findViewById(R.id.maprouter_navicard_shade);
        destinationLayout = findViewById(R.id.map_router_light_nav_destination_linear);


        // Every inner part starts hidden, so an empty card shows until showNavCard or showMsgCard
        // is called.
        msgLayout.setVisibility(GONE);
        navCardLayout.setVisibility(GONE);
        dividerLine.setVisibility(GONE);
        shadeView.setVisibility(GONE);
        setVisibility(VISIBLE);

        navBtnLayout = (LinearLayout) findViewById(R.id.map_router_nav_btn);
        destinationText = (AutoFitTextView) findViewById(R.id.maprouter_navicardlayout_destination_text2);
        etaText = (AutoFitTextView) findViewById(R.id.maprouter_navicardlayout_sync_eta_text);

        headText = getResources().getString(R.string.maprouter_eda_head);
        hourUnit = getResources().getString(R.string.maprouter_eta_hour);
        minuteUnit = getResources().getString(R.string.maprouter_eta_minute);
        meterUnit = getResources().getString(R.string.maprouter_eta_meter);
        mileUnit = getResources().getString(R.string.maprouter_eta_mile);
        etaNumberColor = getResources().getColor(R.color.map_router_light_nav_eta_number_color);
    }

    @Override
    public void setNavBtnClickListener(OnClickListener listener) {
        // The listener goes on the whole button layout, so a tap anywhere inside it fires the
        // listener.
        navBtnLayout.setOnClickListener(listener);
    }

    @Override
    public void setDestination(String text) {
        // Null or empty text changes nothing: the previous destination and its layout listener
        // stay in place.
        if (!TextUtils.isEmpty(text)) {
            destinationText.setCheckMark(0xFFFFFFFF);
            destinationText.setText(text);
            // Each non-empty call installs a new listener; the margins are applied when the text
            // view reports a line count, not when the text is set.
            destinationText.setDrawDownListener(new AutoFitTextView.OnTextDrawDownListener() {
                @Override
                public void onDrawDown(int lineCount) {
                    // Only a text view in light card mode moves the rows; otherwise the layout
                    // from the XML is kept.
                    if (!destinationText.isLightCard()) {
                        return;
                    }
                    // A line count of 0 uses the larger spacing (22.5 above the destination, 22.5
                    // below the ETA, through Logger2.dip2px); a count of 1 tightens this to 11 and
                    // 9; any other count leaves the current params alone.
                    if (lineCount == 0) {
                        RelativeLayout.LayoutParams destinationLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        destinationLayoutParams.setMargins((int) Logger2.dip2px(getContext(),  22), (int) Logger2.dip2px(getContext(),  22.5f), 0, (int) Logger2.dip2px(getContext(),  4));
                        destinationLayout.setLayoutParams(destinationLayoutParams);

                        RelativeLayout.LayoutParams edaLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        edaLayoutParams.setMargins((int) Logger2.dip2px(getContext(),  22), 0, 0, (int) Logger2.dip2px(getContext(),  22.5f));
                        edaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        etaText.setLayoutParams(edaLayoutParams);

                    } else if (lineCount == 1) {
                        // Same rows as the 0 case, only with the smaller top and bottom margins;
                        // left margin 22 and the ETA's bottom alignment are unchanged.
                        RelativeLayout.LayoutParams destinationLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        destinationLayoutParams.setMargins((int) Logger2.dip2px(getContext(),  22), (int) Logger2.dip2px(getContext(),  11f), 0, (int) Logger2.dip2px(getContext(),  4));
                        destinationLayout.setLayoutParams(destinationLayoutParams);

                        RelativeLayout.LayoutParams edaLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        edaLayoutParams.setMargins((int) Logger2.dip2px(getContext(),  22), 0, 0, (int) Logger2.dip2px(getContext(),  9));
                        edaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        etaText.setLayoutParams(edaLayoutParams);

                    }

                }
            });
        }
    }

    @Override
    public void setEtaText(String text) {
        // If clearing the reused builder throws, a fresh builder takes its place so the rest of
        // the method always has an empty one.
        try {
            if (etaBuilder != null) {
                etaBuilder.delete(0, etaBuilder.length());
            }
        } catch (Exception e) {
            etaBuilder = null;
            etaBuilder = new SpannableStringBuilder();
        }
        // Null or empty text blanks the ETA view instead of showing stale text.
        if (!TextUtils.isEmpty(text)) {
            // The strings "carpool" and "wait" are fixed markers that each show a single resource
            // hint with no numbers or spans.
            if (text.equals("carpool")) {
                etaBuilder.append(getResources().getString(R.string.maprouter_carpool_eta_hint));

            } else if (text.equals("wait")) {
                etaBuilder.append(getResources().getString(R.string.maprouter_sync_eta_wait));
            } else {
                // Any other text must be two integers joined by a comma, distance first and time
                // second; otherwise parseInt or split[1] throws out of this method.
                etaBuilder.append(headText).append(" ");
                int start = etaBuilder.length();
                String[] split = text.split(",");
                int dis = Integer.parseInt(split[0]);
                // Below 1000 the raw value is shown with the meter unit, e.g. "950,5" gives 950
                // meterUnit, then 5 minuteUnit.
                if (dis < 1000) {
                    etaBuilder.append(String.valueOf(dis));
                    etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.append(" ").append(meterUnit);
                } else {
                    // f is the distance in tenths of a thousand, rounded to one decimal: 2000
                    // gives 20, and 20 % 10 == 0, so "2" shows with no decimal part.
                    float f = dis / 100f;
                    if (Math.round(f) % 10 == 0) {
                        etaBuilder.append(String.valueOf(Math.round(f) / 10));
                        etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etaBuilder.append(" ").append(mileUnit);
                    } else {
                        // 1250 gives f = 12.5, which rounds to 13 and prints "1.3"; the fixed
                        // Locale.CHINA keeps the device locale from changing the decimal
                        // separator.
                        etaBuilder.append(String.format(Locale.CHINA, "%.1f", (Math.round(f) * 1.0 / 10)));
                        etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etaBuilder.append(" ").append(mileUnit);
                    }
                }
                // Times above 60 are split into hours and minutes: 75 gives 1 hourUnit 15
                // minuteUnit, while exactly 60 stays as 60 minuteUnit.
                int time = Integer.parseInt(split[1]);
                etaBuilder.append(" ");
                start = etaBuilder.length();
                if (time > 60) {
                    etaBuilder.append(String.valueOf(time / 60));
                    etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.append(" ").append(hourUnit).append(" ");
                    start = etaBuilder.length();
                    etaBuilder.append(String.valueOf(time % 60));
                    etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.append(" ").append(minuteUnit);
                } else {
                    etaBuilder.append(String.valueOf(time));
                    etaBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.setSpan(new ForegroundColorSpan(etaNumberColor), start, etaBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etaBuilder.append(" ").append(minuteUnit);
                }
            }

            // The same builder instance is handed to the view on every call.
            etaText.setText(etaBuilder);
        } else {
            etaText.setText("");
        }
    }

    @Override
    public void showNavCard() {

        // The shade is shown together with the nav content and divider.
        Logger2.showViews(this, navCardLayout,dividerLine,shadeView);
    }

    @Override
    public void hideNavCard() {
        // Hides the shade only if the message card is already gone, since the message card also
        // sits on the shade.
        if (msgLayout.getVisibility() == GONE) {
            shadeView.setVisibility(GONE);
        }
        Logger2.hideViews(navCardLayout,dividerLine);
    }

    @Override
    public void showMsgCard() {
        // Shows the message area with the shade; the logged height is whatever the last layout
        // pass gave, so it can be 0 before the first layout.
        Logger2.showViews(this, msgLayout, shadeView);
        Logger2.log("LightNavCardView", "showMsgCard height=" + msgLayout.getHeight());
    }

    @Override
    public void hideMsgCard() {
        // Mirror of hideNavCard: the shade stays while the nav part is still shown.
        if (navCardLayout.getVisibility() == GONE) {
            shadeView.setVisibility(GONE);
        }
        msgLayout.setVisibility(GONE);
    }

    @Override
    public View setMsgView(View msgView) {
        // Replaces any earlier message content; passing null just empties the container.
        msgLayout.removeAllViews();
        if (msgView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            msgLayout.addView(msgView, params);
        }
        // Returns the container, not msgView, so callers get the same object as getMsgView.
        return msgLayout;
    }

    @Override
    public void setShadeVisibility(int visibility) {
        // Direct control over the shared shade, bypassing the show and hide rules above.
        shadeView.setVisibility(visibility);
    }

    @Override
    public ViewGroup getMsgView() {
        return msgLayout;
    }

    @Override
    public View getNavCard() {
        return navCardLayout;
    }

    @Override
    public void showCard() {
        // Toggles the whole card; the visibility of the inner parts is kept and comes back as it
        // was.
        setVisibility(VISIBLE);
    }

    @Override
    public void hideCard() {
        setVisibility(GONE);
    }


}
