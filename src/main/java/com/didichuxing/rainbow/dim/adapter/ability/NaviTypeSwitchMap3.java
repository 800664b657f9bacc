/*
 * Converts a NaviType into a switchable int through its ordinal: NATIVE becomes 1, IN_APP_BROWSER
 * 2 and IN_PHONE_BROWSER 3, and any other constant reads as 0.
 */
package com.didichuxing.rainbow.dim.adapter.ability;

import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel;

import kotlin.Metadata;

@Metadata
public final class NaviTypeSwitchMap3 {
    /**
     * One slot per NaviType constant, all starting at 0 until the static block fills the three
     * known constants.
     */
    public static final int[] $SwitchMap$com$didi$comlab$horcrux$core$data$json$ServiceInfoModel$SendMenuConfigurationModel$MenuConfigModel$MenuNaviModel$NaviType = new int[ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType.values().length];

    static {
        // The indexes come from ordinal() at class load, so an enum that gains or reorders
        // constants still yields 1, 2 and 3 for these three, and 0 for new ones.
        $SwitchMap$com$didi$comlab$horcrux$core$data$json$ServiceInfoModel$SendMenuConfigurationModel$MenuConfigModel$MenuNaviModel$NaviType[ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType.NATIVE.ordinal()] = 1;
        $SwitchMap$com$didi$comlab$horcrux$core$data$json$ServiceInfoModel$SendMenuConfigurationModel$MenuConfigModel$MenuNaviModel$NaviType[ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType.IN_APP_BROWSER.ordinal()] = 2;
        $SwitchMap$com$didi$comlab$horcrux$core$data$json$ServiceInfoModel$SendMenuConfigurationModel$MenuConfigModel$MenuNaviModel$NaviType[ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType.IN_PHONE_BROWSER.ordinal()] = 3;
    }
}
