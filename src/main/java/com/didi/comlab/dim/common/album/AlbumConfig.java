/*
 * Holds the album's settings, built through Builder and read back through getters; Album keeps the
 * config it is given. The builder only collects values, and build copies them into a new config
 * whose fields never change, so later setter calls on the same builder do not reach a config
 * already built.
 */
package com.didi.comlab.dim.common.album;

import android.content.Context;

import java.util.Locale;

/**
 * The album's settings: the loader that shows its pictures and the language of its screens.
 */
public class AlbumConfig {

    private final AlbumLoader albumLoader;
    private final Locale locale;

    private AlbumConfig(Builder builder) {
        albumLoader = builder.albumLoader;
        // A null locale falls back to the device default as it stands at build time, not when a
        // screen later shows.
        locale = builder.locale != null ? builder.locale : Locale.getDefault();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public AlbumLoader getAlbumLoader() {
        return albumLoader;
    }

    public Locale getLocale() {
        return locale;
    }

    public static final class Builder {
        private AlbumLoader albumLoader;
        private Locale locale;

        private Builder() {
        }

        public Builder setAlbumLoader(AlbumLoader albumLoader) {
            this.albumLoader = albumLoader;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
