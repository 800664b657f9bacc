/*
 * Picks a statistic sink from an integer type constant. OMEGA yields a sink that wraps the given
 * sender, and ORANGE yields one that ignores the sender.
 */
package com.didi.comlab.voip.statistic;

/**
 * @desc:统计相关工厂类
 */

public class StatisticFactory {
    public static final int OMEGA = 1;
    public static final int ORANGE = 2;

    public static IStatistic getStatisticImpl(int type, VoIPTraceSender sender) {
        IStatistic impl = null;
        switch (type) {
            case OMEGA:
                impl = new OmegaStatisticImpl(sender);
                break;
            case ORANGE:
                impl = new OrangeStatisticImpl();
                break;
        }
        // Any type other than OMEGA or ORANGE leaves impl null, so callers get null back.
        return impl;
    }
}
