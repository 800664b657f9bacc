/*
 * Carries every input LimitSpeedBubbleBitmapLoader needs for a speed-limit bubble, beside the base
 * resource paths and traffic id. The constructor sets only the two base values. The other fields
 * stay null or zero until their setters run, so they must be set before the loader reads them.
 * getResourcePaths appends "camera|" to the base toString(), the same suffix CameraBubbleBitmapOpt
 * uses.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class LimitSpeedBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    private String text;

    private int textColor;

    /**
     * At least three asset names, read by index: left image, text background, right image.
     */
    private String[] names;

    /**
     * Four pixel values for the text, in left, top, right, bottom order.
     */
    private int[] padding;

    private int style;

    private String rightImageName;

    /**
     * Four margins around the overlay image, in left, top, right, bottom order.
     */
    private int[] margins;

    private int gravity;

    public LimitSpeedBubbleBitmapOpt(long trafficId, String resourcePaths) {
        super(resourcePaths, trafficId);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getRightImageName() {
        return rightImageName;
    }

    public void setRightImageName(String rightImageName) {
        this.rightImageName = rightImageName;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }
}
