/*
 * Wraps a Didi map HeatOverlay behind the common heat overlay interface. Each call first checks
 * for a null overlay: getId then returns an empty string, and remove and updateData do nothing.
 * updateData maps the common heat node list through Converter before handing it over.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.common.map.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;

import java.util.List;

public class HeatOverlayDelegate implements IHeatOverlayDelegate {
    private HeatOverlay mHeatOverlay;

    public HeatOverlayDelegate(HeatOverlay overlay) {
        this.mHeatOverlay = overlay;
    }

    @Override
    public String getId() {
        if (null == mHeatOverlay) {
            return "";
        }
        return mHeatOverlay.getId();
    }

    @Override
    public void remove() {
        if (null == mHeatOverlay) {
            return;
        }
        mHeatOverlay.remove();
    }

    @Override
    public void updateData(List<HeatDataNode> list) {
        if (null == mHeatOverlay) {
            return;
        }
        mHeatOverlay.updateData(Converter.convertToDidiHeatDataNodeList(list));
    }
}
