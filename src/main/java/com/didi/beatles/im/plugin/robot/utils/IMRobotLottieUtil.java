/*
 * Loads one of three robot Lottie animations (enter, default, click) from assets into a
 * LottieAnimationView, choosing between two asset sets by theme. lazyLoadAnimation looks up a
 * LottieConfig in one of the static maps, points the view at that config's image folder, then
 * registers success and failure callbacks on b_2.b(context, assetName). On success the composition
 * is applied to the view before the caller's listener runs. On failure the error is logged and
 * passed to failureListener.
 */
package com.didi.beatles.im.plugin.robot.utils;

import android.content.Context;

import androidx.annotation.StringDef;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.b_2;
import com.airbnb.lottie.e_2;
import com.didi.beatles.im.utils.I;
import com.didi.beatles.im.utils.IMLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class IMRobotLottieUtil {

    private static final String TAG = "IMRobotLottieUtil";

    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_DEFAULT = "default";
    public static final String ACTION_CLICK = "click";

    /**
     * Each entry pairs an image folder with a JSON asset, both with suffix 0; this set serves
     * every theme except 1.
     */
    public static Map<String, LottieConfig> defaultConfigMap = new HashMap<String, LottieConfig>() {
        {
            put(ACTION_ENTER, new LottieConfig("imLottie/enter0", "imLottie/im_plugin_robot_enter_0.json"));
            put(ACTION_DEFAULT, new LottieConfig("imLottie/default0", "imLottie/im_plugin_robot_default_0.json"));
            put(ACTION_CLICK, new LottieConfig("imLottie/click0", "imLottie/im_plugin_robot_click_0.json"));
        }
    };

    /**
     * The same three actions with the suffix-1 asset pairs.
     */
    public static Map<String, LottieConfig> springFestivalConfigMap = new HashMap<String, LottieConfig>() {
        {
            put(ACTION_ENTER, new LottieConfig("imLottie/enter1", "imLottie/im_plugin_robot_enter_1.json"));
            put(ACTION_DEFAULT, new LottieConfig("imLottie/default1", "imLottie/im_plugin_robot_default_1.json"));
            put(ACTION_CLICK, new LottieConfig("imLottie/click1", "imLottie/im_plugin_robot_click_1.json"));
        }
    };

    public static void lazyLoadAnimation(Context context, final LottieAnimationView lottieAnimationView, int theme,
                                         @LottieAction final String action, final e_2<LottieComposition> listener, final e_2<Throwable> failureListener) {

        // For example, theme=0 with action=click gives folder imLottie/click0 and asset
        // imLottie/im_plugin_robot_click_0.json, while theme=1 gives the _1 pair.
        LottieConfig config;
        // theme 1 is the spring festival theme
        if (theme != 1) {
            config = defaultConfigMap.get(action);
        } else {
            config = springFestivalConfigMap.get(action);
        }

        // LottieAction is checked only at source level, so a null or unknown action finds no
        // entry, and the method logs and returns without touching the view or calling either
        // listener.
        if (config == null) {
            IMLog.e(TAG, I.t("[lazyLoadAnimation] invalid config. theme=", theme, " |action=", action));
            return;
        }

        // Captured once, so both callbacks report cost in milliseconds since this call.
        final long ts = System.currentTimeMillis();
        final String assetName = config.assetName;
        String imageFolder = config.imageAssetsFolder;

        IMLog.d(TAG, I.t("[lazyLoadAnimation] #enter# assetName=", assetName,
                " |imageAssetsFolder=", imageFolder));

        // The folder is set before loading starts, so it is already in place when the success
        // callback applies the composition.
        lottieAnimationView.setImageAssetsFolder(config.imageAssetsFolder);

        b_2.b(context, config.assetName).a(new e_2<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                IMLog.d(TAG, I.t("[lazyLoadAnimation] #onResult# assetName=", assetName,
                        " |cost=", (System.currentTimeMillis() - ts)));
                // The view gets the composition first, so the listener sees it already attached.
                lottieAnimationView.setComposition(composition);
                if (listener != null) {
                    listener.onResult(composition);
                }
            }
        }).c(new e_2<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                IMLog.e(TAG, I.t("[lazyLoadAnimation] #onFailure# assetName=", assetName,
                        " |cost=", (System.currentTimeMillis() - ts)), throwable);
                if (failureListener != null) {
                    failureListener.onResult(throwable);
                }
            }
        });
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ACTION_ENTER, ACTION_DEFAULT, ACTION_CLICK})
    public @interface LottieAction {
    }

    private static class LottieConfig {

        private String imageAssetsFolder;
        private String assetName;

        public LottieConfig(String imageAssetsFolder, String assetName) {
            this.imageAssetsFolder = imageAssetsFolder;
            this.assetName = assetName;
        }
    }
}
