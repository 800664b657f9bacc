/*
 * Base for the navigation models here that puts a NavFullAgain controller on top of
 * AbstractNavModel2 so the route can be re-framed in a 2D full-browse view. setNavMargins stores
 * the map size, gives the controller the projection, the context, the three rects from the
 * RectProvider and the start, car and route points, and then starts it. When the controller
 * reports a move, the anonymous handler sets the line margins, switches to FULLBROWSER_2D, reports
 * an event and stops it. updateMapLayout only stops the controller. setPassPointMode, also reached
 * through setViewMode, destroys it for good, because the field is assigned only in the
 * constructor.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.navi.business.NavFullAgain;

public abstract class AbstractNavModel extends AbstractNavModel2 implements ViewController {

    private int mapWidth;
    private int mapHeight;
    private RectProvider callback2;
    private NavFullAgain fullAgainController;

    public AbstractNavModel(Context context, Map map) {
        super(context, map);
        this.fullAgainController = new NavFullAgain(){
            @Override
            public void onFullAgainMove(FullAgainEnum state) {
                // Returns before any margin math when context, margin or navigation is missing, so
                // in that case nothing is reported and stop() is not called.
                if (AbstractNavModel.this.context == null || margin == null || navigation == null) {
                    return;
                }
                // Both offsets start from the current margin plus 13dp. If margin.left is 20 and
                // dp2px yields 26, left is 46, and MOVE_TO_CENTER with lastMargin.left 10 makes it
                // 56. MOVE_TO_LEFT adds only lastMargin.left and MOVE_TO_RIGHT adds only
                // lastMargin.top.
                int left = margin.left + (int) Logger2.dp2px(AbstractNavModel.this.context, 13.0F);
                int top = margin.top + (int) Logger2.dp2px(AbstractNavModel.this.context, 13.0F);
                switch (state) {
                    case MOVE_TO_CENTER:
                        left += lastMargin.left;
                        top += lastMargin.top;
                        break;
                    case MOVE_TO_LEFT:
                        left += lastMargin.left;
                        break;
                    case MOVE_TO_RIGHT:
                        top += lastMargin.top;
                        break;
                    default:
                        break;
                }
                if (navigation != null) {
                    // Top is passed before left. The box is the stored map width plus 40dp by the
                    // stored map height, and the 3D offset puts 73dp in the third slot.
                    navigation.setNavigationLineMargin(top, left, mapWidth + (int) Logger2.dp2px(AbstractNavModel.this.context, 40.0F), mapHeight);
                    navigation.setNavigationLineMargin3DOffset(0, 0, (int) Logger2.dp2px(AbstractNavModel.this.context, 73.0F), 0);
                    navigation.setNaviMapType(NaviMapTypeEnum.FULLBROWSER_2D);
                }


                String storeEventId = "nav_full_all";
                MapSettingOmega.add(storeEventId).add("order_id", OrderSession.getInstance().getOrderId()).add("route_id", OrderSession.getInstance().getRouteId()).report();


                stop();
            }

            @Override
            public void onFullAgainNone() {
                stop();
            }
        };
    }

    @Override
    public void stopNaviInternal() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setRectProvider(RectProvider provider) {
        // setNavMargins reads this provider's inner, outer and safe rects, so a provider has to be
        // set before margins are applied.
        callback2 = provider;
    }

    // 剩余时间，-1 表示取当前路线，无效值返回 0
    @Override
    public int getPaddingTop(int remainTime) {
        // With navigation null the result is 0 and no lookup is made. Integer.MAX_VALUE counts as
        // invalid along with negative values, so it also becomes 0.
        int time = 0;
        if (navigation != null) {

            if (remainTime == -1) {
                time = navigation.getRemainTime();
            } else {
                time = navigation.getRemainTime(remainTime);
            }
            if (time < 0 || time == Integer.MAX_VALUE) {
                time = 0;
            }
        }
        return time;
    }

    // 剩余距离，-1 时返回 0，无效值返回 0
    @Override
    public int getPaddingBottom(int remainDistance) {
        int distance = 0;
        if (navigation != null) {
            if (remainDistance != -1) {
                distance = navigation.getRemainDistance(remainDistance);
            }
            if (distance < 0 || distance == Integer.MAX_VALUE) {
                distance = 0;
            }
        }
        return distance;
    }

    @Override
    public void setViewMode(int state) {
        setPassPointMode(state);
    }

    @Override
    public void setPassPointMode(int state){
        // Tears down the full-again controller before the parent handles the state. The field is
        // never rebuilt, so later setNavMargins and updateMapLayout calls return at once.
        registerReportReceiver();
        super.setPassPointMode(state);
    }

    /**
     * 设置导航线的显示范围
     */
    @Override
    protected void setNavMargins(int width, int height) {
        if (fullAgainController == null) return;
        if (map == null) return;
        this.mapWidth = width;
        this.mapHeight = height;
        // Every input is set again on each call before start(), so the controller works from the
        // current projection, rects and car position. The car position and route points are
        // skipped when navigation is null.
        fullAgainController.setProjection(map.getProjection());
        fullAgainController.setContext(context);
        fullAgainController.setZoomBtnRect(callback2.getInnerRect());
        fullAgainController.setReportBtnRect(callback2.getOuterRect());
        fullAgainController.setViewRect(callback2.getSafeRect());
        fullAgainController.setStartPoint(routeStartPoint);
        if (navigation != null) {
            fullAgainController.setEndPoint(navigation.getCarPosition());
            NaviRoute route = navigation.getCurrentRoute();
            if (route != null) {
                fullAgainController.setRoutePoints(route.getRoutePoints());
            }
        }
        fullAgainController.start();

    }

    /**
     * 底图View的布局发生变化
     */
    @Override
    public void updateMapLayout() {
        // 完全停止掉全览回正
        if (fullAgainController == null) return;
        if (map == null) return;
        // Only stops the controller and keeps it, so the next setNavMargins call can start it
        // again.
        fullAgainController.stop();
    }

    private void registerReportReceiver() {
        if (fullAgainController != null) {
            // Stops, destroys and nulls the controller in that order. A second call finds null and
            // does nothing.
            fullAgainController.stop();
            //释放全览回正的内存
            fullAgainController.destroy();
            fullAgainController = null;
        }
    }

}
