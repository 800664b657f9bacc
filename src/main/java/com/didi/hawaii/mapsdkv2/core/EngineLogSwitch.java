/*
 * Holds immutable engine logging settings: an on flag, a level and an output source, read within
 * the package.
 */
package com.didi.hawaii.mapsdkv2.core;

public final class EngineLogSwitch {

    /**
     * Shared disabled setting with level and output source both zero.
     */
    public static final EngineLogSwitch OFF = new EngineLogSwitch(false, 0, 0);

    final boolean enable;
    final int level;
    final int outputSource;

    public EngineLogSwitch(boolean enable, int level, int outputSource) {
        this.enable = enable;
        this.level = level;
        this.outputSource = outputSource;
    }
}
