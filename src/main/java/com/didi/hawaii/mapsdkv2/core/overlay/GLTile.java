/*
 * Tile overlay drawn on the TILE layer. When added, it registers itself with the map canvas as the
 * tile callback and keeps the display id the canvas returns. On removal it unregisters by that id.
 * Alpha and visibility changes are ignored.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayLayer;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;

public abstract class GLTile extends GLOverlayView implements MapCanvas.TileCallback {
    protected GLTile(GLViewManager manager, Option option) {
        super(manager, option, GLOverlayLayer.TILE, true);
    }

    @Override
    protected void onAdded() {
        mDisplayId = mMapCanvas.addTile(this);
    }

    @Override
    protected void onSetAlpha(float alpha) {
    }

    @Override
    protected void onSetVisible(boolean visible) {
    }

    @Override
    protected void onRemove() {
        int mapItemId = mDisplayId;
        // The id is copied to a local and the field is set to -2 before the canvas call, so the
        // view never keeps the id it is removing.
        mDisplayId = -2;
        mMapCanvas.removeTile(mapItemId);
    }


    static public class Option extends GLOverlayView.Option {
    }

}
