/*
 * Wraps a native MaskLayer so the common API can change its options, z-index and visibility or
 * remove it, converting options with Converter. Every call is guarded by a null check. With no
 * layer, getters return null, 0 or false and the other methods do nothing.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MaskLayer;

/**
 * MaskLayer方法委托
 *
 */
public class MaskLayerDelegate implements IMaskLayerDelegate {

    /**
     * Stays null when the constructor is given null, which turns every method into its guarded
     * default.
     */
    private MaskLayer mMaskLayer;

    public MaskLayerDelegate(MaskLayer maskLayer) {
        if(maskLayer == null){
            return;
        }
        mMaskLayer = maskLayer;
    }

    @Override
    public void setMaskLayerOptions(MaskLayerOptions options) throws MapNotExistApiException {
        if(mMaskLayer != null){
            // The common options are converted to the native type and replace the layer's options
            // as a whole.
            mMaskLayer.setOptions(Converter.convertToDidiMaskLayerOptions(options));
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return mMaskLayer == null ? null : mMaskLayer.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if(mMaskLayer != null){
            mMaskLayer.remove();
        }
    }

    @Override
    public void remove(long index) throws MapNotExistApiException {
        if(mMaskLayer != null){
            // Removes by a numeric index rather than the whole layer; the index is passed to the
            // native layer unchanged.
            mMaskLayer.remove(index);
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if(mMaskLayer != null){
            mMaskLayer.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Returns 0 when there is no layer, which cannot be told apart from a real z-index of 0.
        return mMaskLayer == null ? 0 : mMaskLayer.getZIndex();
    }

    @Override
    public void setVisible(boolean bol) throws MapNotExistApiException {
        if(mMaskLayer != null){
            mMaskLayer.setVisible(bol);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return mMaskLayer == null ? false : mMaskLayer.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return mMaskLayer == null ? false : mMaskLayer.isClickable();
    }

    @Override
    public Object getElement() {
        // Unlike the marker delegate, this exposes no native object.
        return null;
    }
}
