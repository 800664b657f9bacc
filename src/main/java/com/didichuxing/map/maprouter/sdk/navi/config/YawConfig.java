/*
 * Plain public settings with defaults (allow true, con1 90, con2 75, each tips value 1, diaVersion
 * 0). toString prints every field.
 */
package com.didichuxing.map.maprouter.sdk.navi.config;

public class YawConfig {

    public boolean allow = true;
    public int con1 = 90;
    public int con2 = 75;
    public int tips1 = 1;
    public int tips2w = 1;
    public int tips2v = 1;
    public int diaVersion;

    @Override
    public String toString() {
        return String.format("YawConfig isAllow:%b, con1:%d, con2:%d, tips1:%d, tips2w:%d, tips2v:%d, dia_version:%d", allow,
                con1, con2, tips1, tips2w, tips2v, diaVersion);
    }
}
