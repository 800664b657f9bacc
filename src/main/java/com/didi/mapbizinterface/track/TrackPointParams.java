/*
 * Package-visible wrapper around a single location for a track point. It is built directly or
 * through a Builder, which leaves the location null if it is not set.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

public class TrackPointParams {
    LocationInfo location;

    public TrackPointParams(LocationInfo location) {
        this.location = location;
    }

    public static class Builder {
        private LocationInfo location;

        public Builder() {
        }

        public Builder location(LocationInfo location) {
            this.location = location;
            return this;
        }

        public TrackPointParams build() {
            return new TrackPointParams(location);
        }
    }

}
