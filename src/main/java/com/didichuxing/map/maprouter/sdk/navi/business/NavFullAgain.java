/*
 * About 500 ms after start, checks whether the on-screen route, the start marker area or the end
 * marker area overlaps the report or zoom button, and tells the subclass where to move. Callers
 * fill in the projection, context, points and button rectangles through the setters, then call
 * start. The posted refreshTask checks the route, then the markers, and sends message 101 with a
 * direction, or 102 for no overlap, to a main-looper Handler. That Handler calls onFullAgainMove
 * or onFullAgainNone.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;

import java.util.List;

/**
 * 检测路线、起点和终点是否与上报按钮、缩放按钮重叠，使用Rect判断。
 */
public abstract class NavFullAgain {

    /**
     * Once true, this flag and zoomTouched are never cleared in the class, so a later start still
     * counts an earlier overlap.
     */
    private boolean reportTouched = false;//上报按钮是否有重叠
    private boolean zoomTouched = false;//缩放按钮是否有重叠
    /**
     * Both refreshTask and the handler read this flag, so queued work that runs after stop does
     * nothing.
     */
    private boolean stopped = false;

    private Projection projection;
    private Context context;
    private LatLng startPoint;                                  // 起点经纬度
    private LatLng endPoint;                                    // 终点经纬度
    private Rect viewRect;
    private Rect reportBtnRect;                                 // 上报按钮矩形区域
    private Rect zoomBtnRect;                                   // 缩放按钮矩形区域
    private List<LatLng> routePoints;                           // 路线点列表

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public void setZoomBtnRect(Rect zoomBtnRect) {
        this.zoomBtnRect = zoomBtnRect;
    }

    public void setReportBtnRect(Rect reportBtnRect) {
        this.reportBtnRect = reportBtnRect;
    }

    public void setViewRect(Rect viewRect) {
        this.viewRect = viewRect;
    }

    /**
     * Any pending check and any 101 message are cancelled before one new check is posted, so
     * repeated starts leave at most one check pending. After destroy the handler is null, and
     * start only clears stopped.
     */
    public synchronized final void start() {
        stopped = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.removeMessages(101);
            handler.postDelayed(refreshTask, 500);
        }
    }

    /**
     * The setter keeps the caller's list itself, so this empties that list. setRoutePoints must be
     * called again before a later start can check the route.
     */
    public synchronized final void stop() {
        stopped = true;
        if (handler != null) {
            handler.removeMessages(101);
            handler.removeCallbacks(refreshTask);
        }
        if (routePoints != null) {
            routePoints.clear();
            routePoints = null;
        }
    }

    /**
     * With handler and refreshTask null, later start calls post nothing.
     */
    public synchronized final void destroy() {
        stop();
        handler = null;
        context = null;
        projection = null;
        refreshTask = null;
    }

    /**
     * 路线点少于300个时全部检测，否则只检测首尾各150个点。
     */
    private void trimRoutePoints() {
        if (routePoints != null) {
            // Example: 120 points are all checked. With 1000 points, indices 0–149 and 850–999 are
            // checked. With exactly 300 points, 0–149 and 150–299 are checked, which is every
            // point. An empty list checks nothing.
            if (routePoints.size() > 0 && routePoints.size() < 300) {
                checkRouteOverlap(routePoints);
            } else if (routePoints.size() >= 300) {
                int midCount = 150;
                //取前150个点
                checkRouteOverlap(routePoints.subList(0, midCount));
                //取后150个点
                checkRouteOverlap(routePoints.subList(routePoints.size() - midCount, routePoints.size()));
            }
        }

    }

    /**
     * A null area rectangle, left by a missing point or projection, is skipped.
     */
    private void checkButtonsOnScreen() {
        Rect startRect = buildStartRect();
        checkButtonIntersect(startRect);

        Rect endRect = buildEndRect();
        checkButtonIntersect(endRect);
    }

    /**
     * Rect对比
     */
    private void checkButtonIntersect(Rect rect) {
        // Both button rectangles must be set, or neither is tested.
        if ((reportBtnRect != null && zoomBtnRect != null) && rect != null) {

            boolean ret = reportBtnRect.intersect(rect);
            if (ret) {
                DLog.d("NavFullAgain ", "report btn in rect ");
                reportTouched = true;
            }
            boolean ret1 = zoomBtnRect.intersect(rect);
            if (ret1) {
                DLog.d("NavFullAgain ", "zoom btn in rect ");
                zoomTouched = true;
            }
        }
    }

    /**
     * 检测路线点是否落在按钮区域内，有新的重叠时上报。
     *
     * @param compressPoints
     */
    private void checkRouteOverlap(List<LatLng> compressPoints) {

        // bIn records only overlaps found in this call, so nav_full_point is sent only when this
        // list marks a button that was not marked before.
        boolean bIn = false, bRet = false;
        for (LatLng routePoint : compressPoints) {

            // 优化，当有一个能监测出来后，就禁止再做计算了。
            if (!reportTouched) {
                bRet = isPointInRect(reportBtnRect, routePoint);
                if (bRet) {
                    DLog.d("NavFullAgain ", "report btn in route ");
                    reportTouched = true;
                    bIn = true;
                }
            }
            // 优化，当有一个能监测出来后，就禁止再做计算了。
            if (!zoomTouched) {
                bRet = isPointInRect(zoomBtnRect, routePoint);
                if (bRet) {
                    DLog.d("NavFullAgain ", "zoom btn in route ");
                    zoomTouched = true;
                    bIn = true;
                }
            }

        }
        if (bIn) {
            // report btn is on route or zoom btn is on route, report log
            MapSettingOmega.add("nav_full_point")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("route_id", OrderSession.getInstance().getRouteId())
                    .report();
        }
    }

    private boolean isPointInRect(Rect rect, LatLng point) {
        if (rect == null || point == null)
            return false;
        boolean ret = false;
        PointF xy = toScreenPoint(point);
        // Screen coordinates are truncated to int before the contains test, so x = 10.9 is tested
        // as 10.
        if (xy != null && rect.contains((int) xy.x, (int) xy.y)) {
            ret = true;
        }
        return ret;
    }

    private PointF toScreenPoint(LatLng point) {
        if (projection == null || point == null)
            return null;
        return projection.toScreenLocation(point);
    }

    private Rect buildStartRect() {
        if (startPoint != null) {
            PointF start = toScreenPoint(startPoint);
            if (start != null) {
                // The start area reaches 13 to each side and 40 upward, each value passed through
                // Logger2.dip2px. Its bottom edge lies on the point itself.
                Rect startRect = new Rect(
                        (int) (start.x - Logger2.dip2px(context, 13.0f)),
                        (int) (start.y - Logger2.dip2px(context, 40.0f)),
                        (int) (start.x + Logger2.dip2px(context, 13.0f)),
                        (int) (start.y));
                return startRect;
            }
        }
        return null;
    }

    private Rect buildEndRect() {
        if (endPoint != null) {
            PointF end = toScreenPoint(endPoint);
            if (end != null) {
                // Unlike the start area, the end area is a square centred on the point, reaching
                // 37 in every direction.
                Rect startRect = new Rect(
                        (int) (end.x - Logger2.dip2px(context, 37.0f)),
                        (int) (end.y - Logger2.dip2px(context, 37.0f)),
                        (int) (end.x + Logger2.dip2px(context, 37.0f)),
                        (int) (end.y + Logger2.dip2px(context, 37.0f)));
                return startRect;
            }
        }
        return null;
    }

    public abstract void onFullAgainMove(FullAgainEnum type);

    public abstract void onFullAgainNone();

    /**
     * super.dispatchMessage runs first, then stopped is checked, so a message queued before stop
     * never reaches the abstract callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (stopped)
                return;

            if (msg != null && msg.what == 101) {
                onFullAgainMove((FullAgainEnum) msg.obj);
            } else if (msg != null && msg.what == 102) {
                onFullAgainNone();
            }
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (stopped)
                return;

            trimRoutePoints(); // step 1
            checkButtonsOnScreen(); // step 2

            FullAgainEnum ret = FullAgainEnum.NONE;
            // Later checks overwrite earlier ones. Zoom alone gives MOVE_TO_LEFT, and with both
            // flags set the result ends at MOVE_TO_CENTER.
            if (zoomTouched) {
                ret = FullAgainEnum.MOVE_TO_LEFT;
            }
            if (reportTouched) {
                ret = FullAgainEnum.MOVE_TO_RIGHT;
            }
            if (reportTouched && zoomTouched) {
                ret = FullAgainEnum.MOVE_TO_CENTER;
            }
            if (handler != null) {
                Message message = handler.obtainMessage();
                // start's removeMessages(101) cancels only move messages, not a pending 102.
                if (ret == FullAgainEnum.NONE) {
                    message.what = 102;
                } else {
                    message.what = 101;
                }
                message.obj = ret;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * 下列是判定重叠结果：
     * NONE                 两个按钮都未重叠
     * MOVE_TO_LEFT         与缩放按钮有重叠
     * MOVE_TO_RIGHT        与上报按钮有重叠
     * MOVE_TO_CENTER       两个都重叠
     */
    public enum FullAgainEnum {
        MOVE_TO_LEFT,
        MOVE_TO_RIGHT,
        MOVE_TO_CENTER,
        NONE,
    }
}
