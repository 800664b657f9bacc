/*
 * Pairs a listener with its update option so registrations can be compared. Two keys are equal
 * when their listeners are equal and their options have the same interval mode value; other option
 * settings are ignored, and source must be non-null.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

class LocationKey {

    private DIDILocationListener source;
    private DIDILocationUpdateOption option;

    public LocationKey(DIDILocationListener source, DIDILocationUpdateOption option) {
        this.source = source;
        this.option = option;
    }

    public DIDILocationUpdateOption getOption() {
        return option;
    }

    public void setOption(DIDILocationUpdateOption option) {
        this.option = option;
    }

    public DIDILocationListener getSource() {
        return source;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj != null && obj instanceof LocationKey) {
            return this.source.equals(((LocationKey) obj).getSource()) && option.getIntervalMode()
                    .getValue() == ((LocationKey) obj).getOption().getIntervalMode().getValue();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the listener stays consistent with equals, because equal keys always share
        // a listener; keys that differ only by interval mode land in the same bucket.
        return source.hashCode();
    }
}
