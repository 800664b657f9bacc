package com.didi.comlab.dim.common.imagepicker.core.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry point that delegates to the Glide singleton and returns {@link GlideRequests}.
 */
public final class GlideApp {

    /**
     * Holds only static members; never instantiated.
     */
    private GlideApp() {
    }

    /**
     * Returns the default photo cache directory.
     *
     * @param context A context
     */
    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns the photo cache directory with the given name.
     *
     * @param context   A context
     * @param cacheName The name of the subdirectory in which to store the cache
     */
    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Get the Glide singleton.
     */
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /**
     * Tear down the Glide singleton.
     */
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Drops the shared Glide instance so the next get or with call builds a new one.
        Glide.tearDown();
    }

    /**
     * Installs an already built Glide as the shared instance.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder options) {
        Glide.init(context, options);
    }

    public static GlideRequests with(Context context) {
        // Each with overload casts to GlideRequests, so the request managers Glide creates must be
        // that type or a ClassCastException is thrown.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        // Kept for the platform Fragment type, which the platform itself has deprecated.
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
