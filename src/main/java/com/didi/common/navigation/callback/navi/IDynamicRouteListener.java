package com.didi.common.navigation.callback.navi;

/**
 * 实时路况回调接口
 */
public interface IDynamicRouteListener {
    /*
     * 点击的是脉冲气泡
     */
    int DYNAMIC_ROUTE_AUTO = 3;

    /*
     * 点击的是通勤路线气泡
     */
    int DYNAMIC_ROUTE_BY_BUTTON_NEW = 4;

    /*
     * 点击的是通勤路线气泡
     */
    int DYNAMIC_ROUTE_BY_BUTTON_OLD = 5;

    /*
     * 点击通勤路线按钮
     */
    int CHOSE_DYNAMIC_ROUTE_BY_CLICK_BUTTON = 0;

    /*
     * 点击通勤路线线上展示气泡
     */
    int CHOSE_DYNAMIC_ROUTE_BY_CLICK_LINE = 1;

    /*
     * 点击通勤路线终点气泡
     */
    int CHOSE_DYNAMIC_ROUTE_BY_CLICK_BUBBLE = 2;


    /**
     * 主路（当前路径）
     */
    int DEFAULTROUTE = 0;
    /**
     * 快车道(次路线)
     */
    int FASTERROUTE = 1;
    /**
     * 拥堵（最新可规划路线）
     */
    int JAMROUTE = 2;

    /**
     * 老版本，展示一条脉冲路线供乘客查看
     */
    int DYNAMIC_TYPE_A = 0;

    /**
     * 新版本，一次规划发送三次。最新可规划路段、默认主体路段、更新快速路段
     */
    int DYNAMIC_TYPE_B = 1;

    /**
     * 发现脉冲路线
     * @param result 规划路线结果
     * @param type 路线类型. DEFAULTROUTE（默认路线）\ FASTERROUTE（次路线）\JAMROUTE（最新路线）
     * @param dynamicType 脉冲展示样式. DYNAMIC_TYPE_A\DYNAMIC_TYPE_B
     */
    public void OnDynamicRouteFound(long result, int type, int dynamicType);

    /**
     * 搜索脉冲路线
     * @param type 触发方式
     */
    public void dynamicRouteSearch(int type);

    /**
     * 在脉冲路线上点击通勤路线弹框
     * @param routeSize 通勤路线大小
     * @param choseType 选择意图。CHOSE_DYNAMIC_ROUTE_BY_CLICK_BUTTON\CHOSE_DYNAMIC_ROUTE_BY_CLICK_LINE\CHOSE_DYNAMIC_ROUTE_BY_CLICK_BUBBLE
     */
    public void onRouteChoosed(int routeSize, int choseType);
}
