package com.didi.comlab.dim.common.imagepicker.core.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.io.File;

/**
 * Static entry point that delegates to the c_2 singleton and returns {@link GlideRequests}.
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
        return c_2.a(context);
    }

    /**
     * Returns the photo cache directory with the given name.
     *
     * @param context   A context
     * @param cacheName The name of the subdirectory in which to store the cache
     */
    public static File getPhotoCacheDir(Context context, String cacheName) {
        return c_2.a(context, cacheName);
    }

    /**
     * Get the c_2 singleton.
     */
    public static c_2 get(Context context) {
        return c_2.b(context);
    }

    /**
     * Tear down the c_2 singleton.
     */
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Drops the shared c_2 instance so the next get or with call builds a new one.
        c_2.a();
    }

    /**
     * Installs an already built c_2 as the shared instance.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(c_2 glide) {
        c_2.a(glide);
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, d_2 options) {
        c_2.a(context, options);
    }

    public static GlideRequests with(Context context) {
        // Each with overload casts to GlideRequests, so the request managers c_2 creates must be
        // that type or a ClassCastException is thrown.
        return (GlideRequests) c_2.c(context);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) c_2.a(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) c_2.a(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) c_2.a(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        // Kept for the platform Fragment type, which the platform itself has deprecated.
        return (GlideRequests) c_2.a(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) c_2.a(view);
    }
}
