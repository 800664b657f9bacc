/*
 * Each setter forwards one value to the delegate and catches MapNotExistApiException, handing it
 * to MapExceptionHandler, which logs a warning, so a vendor that lacks the control turns the call
 * into a no-op for the caller.
 */
package com.didi.common.map;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * The map's controls and gestures, handed on to the vendor's delegate.
 */
public final class UiSettings {
    /**
     * Fixed at construction; Map passes a UiSettingsDelegate built from the map's id.
     */
    private final IUiSettingsDelegate delegate;

    public UiSettings(IUiSettingsDelegate delegate) {
        this.delegate = delegate;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        try {
            delegate.setZoomControlsEnabled(enabled);
        } catch (MapNotExistApiException e) {
            // Other exceptions from the delegate are not caught and reach the caller.
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
    }

    public void setTiltEnabled(boolean enabled) {
        try {
            delegate.setTiltEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
    }

    public void setAllGesturesEnabled(boolean enabled) {
        try {
            delegate.setAllGesturesEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        try {
            delegate.setRotateGesturesEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
    }
}
