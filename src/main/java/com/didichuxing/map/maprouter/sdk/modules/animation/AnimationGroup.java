/*
 * Bundles several slide steps into one step so they move in parallel: each lifecycle call and each
 * animated value is passed to every child in the order added, so AnimationSequence drives them all
 * through the same pass.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationGroup implements AnimationStep {

    private final List<SlideAnimationStep> steps;

    public AnimationGroup() {
        steps = new ArrayList<>();
    }

    public void addStep(SlideAnimationStep step) {
        steps.add(step);
    }

    @Override
    public void onStart() {
        for (SlideAnimationStep step: steps) {
            step.onStart();
        }
    }

    @Override
    public void onFinish() {
        for (SlideAnimationStep step: steps) {
            step.onFinish();
        }
    }

    @Override
    public void onUpdate(float value) {
        for (SlideAnimationStep step: steps) {
            step.onUpdate(value);
        }
    }

    @Override
    public void onCancel() {
        for (SlideAnimationStep step: steps) {
            step.onCancel();
        }
    }

    @Override
    public boolean needsAnimation() {
        for (SlideAnimationStep step: steps) {
            if (step.needsAnimation()) {
                return true;
            }
        }
        return false;
    }
}
