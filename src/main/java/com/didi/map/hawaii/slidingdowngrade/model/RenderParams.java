/*
 * Carries the input of one render call: the drivers, the total sliding time, the strategy, whether
 * angles are applied, and a timestamp. These can be set only through the nested Builder, because
 * the constructor is private. The defaults are an empty DriverCollection, SLIDE, angle-sensitive
 * true, and zero for both time values.
 */
package com.didi.map.hawaii.slidingdowngrade.model;

public class RenderParams {

    private DriverCollection                driverCollection  = new DriverCollection();                 // driver数据
    private long                            slidingTimeMillis;                                          // 动画的执行时间
    private RenderStrategy                  renderStrategy    = RenderStrategy.SLIDE;                   // 渲染模式
    private boolean                         angleSensitive    = true;                                   // 角度灵敏度优先
    /** 渲染时间戳 */
    private long timeStamp;
    private RenderParams() {
    }

    @Override
    public String toString() {
        return "driverCollection=" + driverCollection + ","
                + "slidingTimeMillis=" + slidingTimeMillis + ","
                + "renderStrategy=" + renderStrategy + ","
                + "angleSensitive=" + angleSensitive;
    }

    public DriverCollection getDriverCollection() {
        return driverCollection;
    }

    public long getSlidingTimeMillis() {
        return slidingTimeMillis;
    }

    public RenderStrategy getRenderStrategy() {
        return renderStrategy;
    }

    public boolean isAngleSensitive() {
        return angleSensitive;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * The builder creates its single instance up front and create returns that same object every
     * time, so setters called after create also change params that were already returned.
     */
    public static class Builder {

        private RenderParams p = new RenderParams();

        public Builder setDriverCollection(DriverCollection driverCollection) {
            // A null collection is ignored, so the field is never null and keeps the previous or
            // default collection.
            if (driverCollection != null) {
                p.driverCollection = driverCollection;
            }
            return this;
        }

        public Builder setSlidingTimeMillis(long slidingTimeMillis) {
            p.slidingTimeMillis = slidingTimeMillis;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            p.renderStrategy = renderStrategy;
            return this;
        }

        public Builder setAngleSensitive(boolean angleSensitive) {
            p.angleSensitive = angleSensitive;
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            p.timeStamp = timeStamp;
            return this;
        }

        public RenderParams create() {
            return p;
        }
    }
}
