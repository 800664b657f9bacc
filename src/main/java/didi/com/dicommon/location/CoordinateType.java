/*
 * Names the coordinate systems a position may use, each with the integer that Wire's ProtoEnum
 * getValue() reports.
 */
package didi.com.dicommon.location;

import com.squareup.wire.ProtoEnum;

public enum CoordinateType implements ProtoEnum {
    BD_09(0x1),    // 百度
    GCJ_02(0x2),   // 火星
    WGS_84(0x4);   // 标准

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
