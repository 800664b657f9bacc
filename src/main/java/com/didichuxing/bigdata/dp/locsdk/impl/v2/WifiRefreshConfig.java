/*
 * Reads the Apollo toggle "locsdk_refresh_wifi" and, when it is enabled, turns three second-valued
 * experiment parameters into millisecond intervals. A disabled toggle yields null, so a caller
 * gets either a three-element array or null.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle2;

public class WifiRefreshConfig {

    public static long[] getRefreshIntervals() {
        ApolloToggle2 toggle = ApolloManager.getToggle("locsdk_refresh_wifi");
        if (toggle.isEnabled()) {
            ApolloExperiment experiment = toggle.getExperiment();
            // Parameters are given in seconds, so the default 15 becomes 15000 ms.
            long scanInterval = experiment.getParam("scan_interval", 15L) * 1000;
            long receiveExpiredInterval = experiment.getParam("receive_time_expired_interval", 120L) * 1000;
            long scanResultExpiredInterval = experiment.getParam("scan_result_time_expired_interval", 0L) * 1000;

            // Element order is fixed: scan, receive-expired, scan-result-expired.
            return new long[]{scanInterval, receiveExpiredInterval, scanResultExpiredInterval};
        }

        return null;
    }
}
