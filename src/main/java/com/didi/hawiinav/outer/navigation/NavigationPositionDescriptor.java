package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

/**
 * 导航点匹配描述
 *
 */
public class NavigationPositionDescriptor {

    /**
     * 导航点匹配控制有效性
     */
    boolean valid;


    /**
     * 导航点匹配的事件信息
     */
    NavigationEventDescriptor eventDescriptor;

    /**
     * 导航匹配轨迹点的描述
     */
    NavigationAttachResult attachResult;
}
