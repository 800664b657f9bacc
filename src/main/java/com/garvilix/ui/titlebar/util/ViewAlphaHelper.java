/*
 * Keeps a view's alpha in step with its pressed and enabled states. The pressed and disabled
 * alphas come from theme attributes at construction and can be replaced with setAlphas. Callers
 * call updateAlpha when the pressed state changes and updateDisabledAlpha when enablement changes.
 */
package com.garvilix.ui.titlebar.util;

import android.view.View;

import com.garvilix.ui.titlebar.R;

public class ViewAlphaHelper {

    private View view;
    private boolean pressedEffect = true;
    private boolean disabledEffect = true;
    private float pressedAlpha;
    private float normalAlpha = 1;
    private float disabledAlpha;

    public ViewAlphaHelper(View view) {
        this.view = view;
        pressedAlpha = ThemeAttrs.getThemeFloat(view.getContext(), R.attr.alpha_pressed);
        disabledAlpha = ThemeAttrs.getThemeFloat(view.getContext(), R.attr.alpha_disabled);
    }

    public void setAlphas(float pressedAlpha, float disabledAlpha) {
        this.pressedAlpha = pressedAlpha;
        this.disabledAlpha = disabledAlpha;
    }

    public void setPressedEffect(boolean shouldEnable) {
        pressedEffect = shouldEnable;
    }

    public void setDisabledEffect(boolean shouldEnable) {
        disabledEffect = shouldEnable;
        updateDisabledAlpha(view, view.isEnabled());
    }

    public void updateAlpha(View view, boolean isPressed) {
        if (this.view.isEnabled()) {
            // The pressed alpha applies only when the effect is on, the view is pressed and the
            // argument view is clickable. The enabled check uses the stored view.
            this.view.setAlpha(pressedEffect && isPressed && view.isClickable() ? pressedAlpha : normalAlpha);
        } else if (disabledEffect) {
            view.setAlpha(disabledAlpha);
        }
    }

    public void updateDisabledAlpha(View view, boolean enabled) {
        // With disabledEffect off the result is always normalAlpha, whatever enabled is.
        view.setAlpha(disabledEffect ? enabled ? normalAlpha : disabledAlpha : normalAlpha);
    }
}
