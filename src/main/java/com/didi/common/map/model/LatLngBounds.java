/*
 * Models a latitude/longitude rectangle and builds one from points. Latitude is a plain min/max
 * range, while longitude is an arc from west to east that wraps across 180° when west is greater
 * than east, and the containment and centre calculations switch to that wrapped form. Both
 * including and Builder.include stretch the arc towards a new point by the shorter of the westward
 * or eastward distance, using the two modular delta helpers. Instances never change; including
 * returns a new object.
 */
package com.didi.common.map.model;

import java.util.List;

/**
 * 描述一个经纬度对齐的矩形边界
 * 如果边界不跨越180度经线，则西南端点经度不大于东北端点经度
 * 如果边界跨越180度经线，则西南端点经度大于东北端点经度
 */
public final class LatLngBounds {
    /**
     * 边界矩形的西南端点
     */
    public final LatLng southwest;
    /**
     * 边界矩形的东北端点
     */
    public final LatLng northeast;

    /**
     * 构建一个LatLngBounds实例
     *
     * @param southwest 西南端点
     * @param northeast 东北端点
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // The corners are stored as given with no ordering check, so a southwest longitude greater
        // than the northeast one is read as a wrap across 180°.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * 获取一个构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 判断指定位置是否在此边界内
     */
    public boolean contains(LatLng latLng) {
        return betweenLat(latLng.latitude) && betweenLong(latLng.longitude);
    }

    /**
     * 返回包含此边界和指定点的新边界。
     * 此LatLngBounds本身不会被修改
     *
     * @param latLng 想要包含在范围内的坐标点
     */
    public LatLngBounds including(LatLng latLng) {
        double south = Math.min(southwest.latitude, latLng.latitude);
        double north = Math.max(northeast.latitude, latLng.latitude);
        double east = northeast.longitude;
        double west = southwest.longitude;
        double longitude = latLng.longitude;
        // Longitude is widened only when the point lies outside the current arc. Example: west 10,
        // east 20 and point 30 give westwardDelta(10, 30) = 340 and eastwardDelta(20, 30) = 10, so
        // east becomes 30. On a tie the east edge moves.
        if (!betweenLong(longitude)) {
            double extendFromWest = westwardDelta(west, longitude);
            double extendFromEast = eastwardDelta(east, longitude);
            if (extendFromWest < extendFromEast) {
                west = longitude;
            } else {
                east = longitude;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private boolean betweenLat(double lat) {
        return southwest.latitude <= lat && lat <= northeast.latitude;
    }

    private boolean betweenLong(double lng) {
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= lng && lng <= northeast.longitude;
        } else {
            // Wrapped arc: with west 170 and east -170, longitudes 175 and -175 each pass one side
            // of the OR, while 0 fails both.
            return southwest.longitude <= lng || lng <= northeast.longitude;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds latLngBounds = (LatLngBounds) o;
        return southwest.equals(latLngBounds.southwest) && northeast.equals(latLngBounds.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    /**
     * Package-level helpers used by Builder: betweenLat(a, b) returns the westward delta from a to
     * b, and betweenLong(a, b) returns the eastward delta, both in [0, 360).
     */
    static double betweenLat(double a, double b) {
        return westwardDelta(a, b);
    }

    static double betweenLong(double a, double b) {
        return eastwardDelta(a, b);
    }

    /**
     * 获得范围中心的地理位置。
     * 如果边界跨越180度经线（西南端点经度大于东北端点经度），计算时将东北端点经度加上360度。
     *
     * @return 矩形的中心点
     */
    public LatLng getCenter() {
        double midLat = (southwest.latitude + northeast.latitude) / 2;
        double eastWithOffset = northeast.longitude;
        double westWithOffset = southwest.longitude;
        // Example: west 170 and east -170 wrap, so east becomes 190 and the centre longitude is
        // 180; the result is not brought back into [-180, 180].
        if (westWithOffset > eastWithOffset) {
            eastWithOffset += 360;
        }
        double midLng = (eastWithOffset + westWithOffset) / 2;
        return new LatLng(midLat, midLng);
    }

    /**
     * 计算从from向西到达to的经度差。
     *
     * @param from  开始经度
     * @param to    结束经度
     * @return      范围是[0, 360)
     */
    private static double westwardDelta(double from, double to) {
        // For inputs within [-180, 180], adding 360 keeps the dividend non-negative, which matters
        // because Java's % keeps the sign of the dividend. Example: from 10 to 350 gives (10 - 350
        // + 360) % 360 = 20.
        return (from - to + 360) % 360;
    }

    /**
     * 计算从from向东到达to的经度差。
     *
     * @param from  开始经度
     * @param to    结束经度
     * @return      范围是[0, 360)
     */
    private static double eastwardDelta(double from, double to) {
        return (to - from + 360) % 360;
    }

    /**
     * LatLngBounds 构建器, 帮助获得一个LatLngBounds对象
     */
    public static final class Builder {
        private double minLatitude = Double.POSITIVE_INFINITY;
        private double maxLatitude = Double.NEGATIVE_INFINITY;
        /**
         * NaN marks that no point has been included yet. If build runs before any include, the
         * latitudes stay at +infinity and -infinity and the longitudes stay NaN.
         */
        private double westLongitude = Double.NaN;
        private double eastLongitude = Double.NaN;

        /**
         * 添加一个经纬度到构建器中，计算和设置这个边界限制范围
         *
         * @param latLng 经纬度
         * @return 返回构建器自身
         */
        public Builder include(LatLng latLng) {
            minLatitude = Math.min(minLatitude, latLng.latitude);
            maxLatitude = Math.max(maxLatitude, latLng.latitude);

            double longitude = latLng.longitude;
            if (Double.isNaN(westLongitude)) {
                westLongitude = longitude;
                eastLongitude = longitude;
            } else if (!content(longitude)) {
                // 分别计算向西扩展西边界和向东扩展东边界所需的经度差
                double extendFromWest = LatLngBounds.betweenLat(westLongitude, longitude);
                double extendFromEast = LatLngBounds.betweenLong(eastLongitude, longitude);
                // The edge that needs the smaller extension moves, and on a tie the east edge
                // moves, the same rule that including uses.
                if (extendFromWest < extendFromEast) {
                    westLongitude = longitude;
                } else {
                    eastLongitude = longitude;
                }
            }
            return this;
        }

        /**
         * 添加一组经纬度到构建器中，计算和设置这个边界限制范围
         *
         * @param latLngs 经纬度列表
         * @return 返回构建器自身
         */
        public Builder include(List<LatLng> latLngs) {
            if (null == latLngs) {
                return this;
            }

            // Each point goes through the single-point include in list order. Each step stretches
            // the arc from its current state, so the final longitude range can depend on that
            // order: 0, 170, -170 gives west 0 and east -170, while 0, -170, 170 gives west 170
            // and east 0.
            for (LatLng latLng : latLngs) {
                include(latLng);
            }
            return this;
        }

        private boolean content(double longitude) {
            if (westLongitude <= eastLongitude) {
                return westLongitude <= longitude && longitude <= eastLongitude;
            } else {
                return westLongitude <= longitude || longitude <= eastLongitude;
            }
        }

        /**
         * 构建一个LatLngBounds
         *
         * @return LatLngBounds实例
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(minLatitude, westLongitude),
                                    new LatLng(maxLatitude, eastLongitude));
        }
    }
}
