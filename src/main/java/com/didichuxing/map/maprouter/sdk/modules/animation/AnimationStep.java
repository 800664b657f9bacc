/*
 * Lifecycle callbacks one animation pass drives, plus a check whether animating is needed.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

interface AnimationStep {
    void onUpdate(float value);

    void onStart();

    void onFinish();

    void onCancel();

    boolean needsAnimation();
}
