package com.didi.common.map.model;

import com.didi.common.map.internal.IHeatOverlayDelegate;

import java.util.List;

/**
 * 热力图覆盖层
 *
 * @see IHeatOverlayDelegate
 */
public class HeatOverlay {
    /**
     * 热力图词条
     */
    private IHeatOverlayDelegate mDelegate;

    /**
     * 创建热力图词条
     *
     * @param delegate 热力图词条
     */
    public HeatOverlay(IHeatOverlayDelegate delegate) {
        // The delegate may be null; every method below checks for that and does nothing, or
        // returns an empty id, instead of throwing.
        mDelegate = delegate;
    }

    /**
     * 返回此overlay id
     *
     * @return string型id
     * @see IHeatOverlayDelegate#getId()
     */
    public String getId() {
        // With no delegate there is no id to give, so an empty string comes back rather than null.
        if (null == mDelegate) {
            return "";
        }
        return mDelegate.getId();
    }

    /**
     * 删除此热力图数据
     *
     * @see IHeatOverlayDelegate#remove()
     */
    public void remove() {
        if (null == mDelegate) {
            return;
        }
        mDelegate.remove();
    }

    /**
     * 更新热力图数据
     *
     * @param data 热力图数据
     * @see IHeatOverlayDelegate#updateData(List)
     */
    public void updateData(List<HeatDataNode> data) {
        // A null list is ignored, so the existing heat data stays as it is.
        if (null != data && null != mDelegate) {
            mDelegate.updateData(data);
        }
    }
}
