/*
 * A FrameLayout bottom-bar button that inflates its own layout, takes its icon from the img XML
 * attribute, and paints day or night backgrounds on its container and background image. The
 * NavBottomButton methods map onto plain View calls: visibility for show and hide, the view tag
 * for the button tag, the hit rectangle for bounds and the top margin for setBtnVisibility.
 * isNight starts false, so the constructor applies the day theme until setIsNight is called.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didichuxing.map.maprouter.sdk.R;

public class CoolButton extends FrameLayout implements NavBottomButton {

    private View container;
    private ImageView iconView, backgroundView;
    private boolean isNight;
    private String linkId = "";

    public CoolButton(Context context) {
        this(context, null);
    }

    public CoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.maprouter_ibutton_layout, this, true);
        container = findViewById(R.id.coolbuttonview);
        iconView = (ImageView) findViewById(R.id.maprouter_btn_imagesrc);
        backgroundView = (ImageView) findViewById(R.id.maprouter_btn_imagebg);
        TypedArray typedArray = null;
        // If reading the attributes throws, the layout's own icon is kept; a missing img attribute
        // yields a null drawable, which clears the icon, and recycle runs in finally in either
        // case.
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoolButton);
            Drawable drawable = typedArray.getDrawable(R.styleable.CoolButton_img);
            iconView.setImageDrawable(drawable);
        } catch (Exception e) {
            // 读取属性失败时保留默认图标
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        applyTheme();
    }

    private void applyTheme() {
        if (isNight) {
            container.setBackgroundResource(R.drawable.maprouter_btn_bg_icon_night);
            backgroundView.setImageResource(R.drawable.maprouter_btn_bg_night);
        } else {
            container.setBackgroundResource(R.drawable.maprouter_btn_bg_icon_day);
            backgroundView.setImageResource(R.drawable.maprouter_btn_bg_day);
        }
    }

    @Override
    public void show() {
        // clearAnimation stops any running view animation before the visibility changes.
        clearAnimation();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setBtnIcon(final Drawable drawable) {
        // Null drawables are ignored, so the current icon stays.
        if (drawable != null && iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
        applyTheme();
    }

    @Override
    public void setOnBtnClickListener(OnClickListener l) {
        setOnClickListener(l);
    }

    /**
     * 设置顶部边距
     *
     * @param id 顶部边距的尺寸资源id
     */
    @Override
    public void setBtnVisibility(int id) {
        // Reads the dimension resource as pixels and uses it as the top margin; it skips when
        // getTop() + top would be negative or when the margin already matches, so no needless
        // relayout is requested. The cast requires the parent to be a RelativeLayout.
        int top = (int) this.getContext().getResources().getDimension(id);
        if (this.getTop() + top < 0) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (params.topMargin == top) {
            return;
        }
        params.topMargin = top;
        this.setLayoutParams(params);

    }

    @Override
    public String getBtnTag() {
        // The tag must be a String or null, or the cast throws ClassCastException.
        return (String) this.getTag();
    }

    @Override
    public void setBtnTag(String key) {
        this.setTag(key);
    }

    /**
     * 设置按钮关联编号
     */
    @Override
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public String getLinkId() {
        return linkId;
    }

    @Override
    public void setBtnBounds(Rect rect) {
        // Fills the caller's rect with this view's hit rectangle in parent coordinates rather than
        // changing the view's bounds.
        this.getHitRect(rect);
    }
}
