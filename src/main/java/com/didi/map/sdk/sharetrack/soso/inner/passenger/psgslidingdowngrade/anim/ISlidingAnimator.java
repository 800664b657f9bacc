package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.outer.model.Marker;

import java.util.List;

/**
 * 单个位移的动效器
 */
public interface ISlidingAnimator {

    /**
     * bind origin position
     *
     * @param resumePos  the last VectorCoordinate
     */
    public void bind(MarkerInfo markerInfo, SlidingMeta resumePos);

    /**
     * 获取播放单体
     */
    public Marker get();

    /**
     * 插入播放参数集合
     */
    public void insertAnimParamsCollection(List<SlidingMeta> slidingMetaList);

    /**
     * 直接刷新合法点
     */
    public void updatePosition(SlidingMeta slidingMeta, boolean forceShow);

    /**
     * 注销
     */
    public void destroy();
}
