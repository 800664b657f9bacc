/*
 * Renders a speed-limit bubble by building a view tree offscreen and converting it into one
 * bitmap. loadBitmap takes every input from the LimitSpeedBubbleBitmapOpt on the overlay rect.
 * createLimitSpeedBitmap lays out a horizontal row of a left image, text drawn over a background
 * image, and a right image. It then places a fourth image over the row inside a FrameLayout at the
 * given gravity and margins. Each asset comes from the inherited cache, is loaded from assets on a
 * miss and is rescaled by NavUtils.adaptFromXhResource; if any one is missing the whole bubble is
 * null.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class LimitSpeedBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public LimitSpeedBubbleBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(position);
        if (overlayRect == null) return null;

        // names needs at least three entries, and padding and margins at least four each, or the
        // index reads below throw.
        LimitSpeedBubbleBitmapOpt opt = (LimitSpeedBubbleBitmapOpt) overlayRect.resourcePaths;
        return createLimitSpeedBitmap(opt.getText(), opt.getTextColor(), opt.getNames(), opt.getPadding(), opt.getStyle(), opt.getRightImageName(), opt.getMargins(), opt.getGravity());
    }

    /**
     * bitmaps[0..2] are the row's left image, text background and right image; rimagePadding holds
     * the overlay image's left, top, right and bottom margins.
     */
    private Bitmap createLimitSpeedBitmap(String text, int textColor, String[] bitmaps, int[] padding, int tpadding, String rightImageName, int[] rimagePadding, int gravity) {
        Context context = this.context;
        FrameLayout mFrameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        mFrameLayout.setLayoutParams(frameLayoutParams);

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(linearLayoutParams);

        String key1 = bitmaps[0];
        Bitmap first = getCacheBitmap(key1);
        if (first == null) {
            first = MapAssets.bitmap(context, key1);
            putCacheBitmap(key1, first);
        }
        // A missing asset aborts the whole bubble instead of drawing part of it.
        if (first == null) {
            return null;
        }
        // Rescaled after caching, so the cache keeps the unscaled asset.
        first = NavUtils.adaptFromXhResource(first);
        ImageView imageView0 = new ImageView(context);
        LinearLayout.LayoutParams linearLayoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView0.setLayoutParams(linearLayoutParams0);
        imageView0.setImageBitmap(first);
        layout.addView(imageView0);

        String key2 = bitmaps[1];
        Bitmap second = getCacheBitmap(key2);
        if (second == null) {
            second = MapAssets.bitmap(context, key2);
            putCacheBitmap(key2, second);
        }
        if (second == null) {
            return null;
        }
        second = NavUtils.adaptFromXhResource(second);
        // The second asset becomes the text view's background rather than a separate image view.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(second);
        TextView textView = new TextView(context);
        textView.setText(text);
        // Text size is fixed at 15sp, so it follows the user's font scale while the images follow
        // only the density factor.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(bitmapDrawable);
        textView.setHeight(second.getHeight()); //设置高度与背景图高度一致
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.getPaint().setFakeBoldText(true);
        // padding is left, top, right, bottom in pixels, the order TextView.setPadding takes.
        textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        layout.addView(textView);


        String key3 = bitmaps[2];
        Bitmap third = getCacheBitmap(key3);
        if (third == null) {
            third = MapAssets.bitmap(context, key3);
            putCacheBitmap(key3, third);
        }
        if (third == null) {
            return null;
        }
        third = NavUtils.adaptFromXhResource(third);
        ImageView imageView1 = new ImageView(context);
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView1.setLayoutParams(linearLayoutParams1);
        imageView1.setImageBitmap(third);
        layout.addView(imageView1);

        Bitmap other = getCacheBitmap(rightImageName);
        if (other == null) {
            other = MapAssets.bitmap(context, rightImageName);
            putCacheBitmap(rightImageName, other);
        }
        if (other == null) {
            return null;
        }
        other = NavUtils.adaptFromXhResource(other);
        ImageView limitImage = new ImageView(context);
        FrameLayout.LayoutParams limitImageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A Gravity value placing the overlay image inside the frame, e.g. TOP|RIGHT puts it at
        // the frame's top-right corner.
        limitImageLayoutParams.gravity = gravity;
        limitImageLayoutParams.setMargins(rimagePadding[0], rimagePadding[1], rimagePadding[2], rimagePadding[3]);
        limitImage.setLayoutParams(limitImageLayoutParams);
        limitImage.setImageBitmap(other);

        // FrameLayout draws children in order, so adding the row first puts the overlay image on
        // top of it.
        mFrameLayout.addView(layout);
        mFrameLayout.addView(limitImage);
        return BitmapUtil.convertViewToBitmap(mFrameLayout);
    }

    @Override
    public String toString() {
        return "LimitSpeedBitmapLoader";
    }
}
