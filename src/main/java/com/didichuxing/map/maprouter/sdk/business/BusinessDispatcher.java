/*
 * Routes start and stop requests to one concrete Business, chosen by the runtime type of the
 * supplied PoiSource, and keeps at most one running in curBusiness. Stop requests that carry a
 * callback pass through MessageQueue2 to messageHandler on the main looper. A start message (what
 * 1) waits for the map to load before it builds the business. When a start reaches onMapReady, or
 * a queued stop's callback fires, notifyRunnable is posted to a private background thread and
 * calls queue.resume(). destroy tears everything down in order and leaves the queue and handlers
 * null, so later stop calls with a callback are answered at once.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.PoiAware;
import com.didichuxing.map.maprouter.sdk.base.NavigationController;
import com.didichuxing.map.maprouter.sdk.base.RouteListener;
import com.didichuxing.map.maprouter.sdk.base.NavigationDelegate;
import com.didichuxing.map.maprouter.sdk.base.PoiConsumer;
import com.didichuxing.map.maprouter.sdk.base.PoiReceiver;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.MapRouterNavActivity;
import com.didichuxing.map.maprouter.sdk.business.carpool.CarpoolBusiness;
import com.didichuxing.map.maprouter.sdk.carpool.CarpoolOldBusinessImpl;
import com.didichuxing.map.maprouter.sdk.pickup.PickupBusiness;
import com.didichuxing.map.maprouter.sdk.business.sendoff.SendoffBusinessImpl;
import com.didichuxing.map.maprouter.sdk.business.order.OrderNavBusiness;
import com.didichuxing.map.maprouter.sdk.business.prospect.ProspectNavBusiness;
import com.didichuxing.map.maprouter.sdk.business.wait.WaitBusinessImpl;
import com.didichuxing.map.maprouter.sdk.modules.messagequeue.MessageQueue2;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;

/**
 *  业务分发类
 */
public class BusinessDispatcher {
    /**
     * Set to null by destroy; startBusiness treats a null view as nothing to start.
     */
    IMapRouterContract.IViewInternal view;
    /**
     * Delivers queued messages to messageHandler; in this class its resume is called only from
     * notifyRunnable.
     */
    com.didichuxing.map.maprouter.sdk.modules.messagequeue.MessageQueue2 queue;

    /**
     * Background thread whose looper backs notifyHandler; destroy quits that looper.
     */
    HandlerThread handlerThread;
    Handler notifyHandler;
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Copies the field first because this runs on the background thread while destroy may
            // null queue on another thread, so the check and the call see the same object.
            MessageQueue2 currentQueue = queue;
            if (currentQueue != null) {
                currentQueue.resume();
            }
        }
    };
    /**
     * The one active business, or null; startBusiness refuses to replace a non-null value, so a
     * new business starts only after stopBusiness or destroy has cleared it.
     */
    Business curBusiness;

    public BusinessDispatcher(IMapRouterContract.IViewInternal view) {
        this.view = view;
        // messageHandler is already set here, because Java runs field initializers before the
        // constructor body even though that field is declared below.
        queue = new com.didichuxing.map.maprouter.sdk.modules.messagequeue.MessageQueue2(messageHandler);

        handlerThread = new HandlerThread("BusinessDispatcher");
        handlerThread.start();
        notifyHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs on the main thread, so the start and stop branches, and the businesses they create,
     * work on the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log("BusinessDispatcher", "-------ccccc--------handleMessage:" + msg.what, new Object[0]);
            switch (msg.what) {
                // Any non-null object is accepted here; the PoiSource type test happens only once
                // the map is ready.
                case 1: //start
                    if (msg.obj != null) {
                        // Captured now because the Looper recycles the Message after handleMessage
                        // returns, which can be before onMapReady runs.
                        final Object msgObject = msg.obj;

                        MapRouterNavActivity.destroyActivity();
                        //获取地图
                        if (view != null) {
                            if (view.getMapView() != null) {
                                // If view or its map view is null the callback is never
                                // registered, so notifyRunnable is not posted for this message.
                                view.getMapView().getMapAsync(new OnMapReadyCallBack() {
                                    @Override
                                    public void onMapReady(Map map) {
                                        Logger2.log("BusinessDispatcher", "-------ccccc--------onMapReady msgObject:" + msgObject + ",msg obj:" + msg.obj, new Object[0]);
                                        if (msgObject instanceof PoiSource) {
                                            Logger2.log("BusinessDispatcher", "-------ccccc--------getMapAsync onMapReady", new Object[0]);
                                            startBusiness((PoiSource) msgObject);
                                        } else {
                                            Logger2.log("BusinessDispatcher", "-------ccccc--------getMapAsync onMapReady but msg.obj isnot IContract:" + msgObject, new Object[0]);
                                        }
                                        // Posted whether or not a business started, so a
                                        // non-PoiSource object or an already-running business
                                        // still lets the queue resume.
                                        if (notifyHandler != null) {
                                            notifyHandler.post(notifyRunnable);
                                        }
                                    }
                                });
                            }
                        }

                        Logger2.log("BusinessDispatcher", "-------ccccc----------handleMessage start end", new Object[0]);
                    }
                    break;

                case 2: //停止
                    if (msg.obj instanceof PlanCallback) {
                        Logger2.log("BusinessDispatcher", "----------cccc------- handleMessage stop", new Object[0]);
                        final PlanCallback stopCallback = (PlanCallback) msg.obj;
                        // Wraps the caller's callback so the queue resumes only after the
                        // business's stop has completed and the caller has been told.
                        stopBusiness(new PlanCallback() {
                            @Override
                            public void onChanged() {
                                if (stopCallback != null) {
                                    stopCallback.onChanged();
                                }
                                Logger2.log("BusinessDispatcher", "-------cccc---------- handleMessage stop.end...", new Object[0]);
                                if (notifyHandler != null) {
                                    notifyHandler.post(notifyRunnable);
                                }
                            }
                        });
                    } else {
                        Logger2.log("BusinessDispatcher", "----------cccc------- handleMessage stop but msg.obj isnot IAnimCallback:" + msg.obj, new Object[0]);
                    }
                    break;
            }
        }
    };

    /**
     * stop
     */
    public void stop(PlanCallback callback) {
        // A null callback skips the queue and stops on the calling thread at once, destroying the
        // business without waiting for any animation.
        if (callback == null) {
            stopBusiness(null);
        } else {
            if (queue != null) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = callback;
                queue.enqueue(message);
            } else {
                if (callback != null) {
                    callback.onChanged();
                }
            }
        }
    }

    /**
     * Does nothing when no business is running.
     */
    public void setPaused(boolean paused) {
        if (curBusiness != null) {
            curBusiness.setPaused(paused);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        Logger2.log("BusinessDispatcher", "mBusinessDispatcher destroy start", new Object[0]);

        // Order matters: the business is destroyed first, then pending queue work and main-thread
        // messages are dropped before the background looper stops.
        if (curBusiness != null) {
            Logger2.log("BusinessDispatcher", "life mCurBusiness  " + curBusiness.hashCode(), new Object[0]);
            curBusiness.destroy();
            curBusiness = null;
        }
        if (queue != null) {
            Logger2.log("BusinessDispatcher", "mQueue destroy", new Object[0]);
            queue.clear();
            queue = null;
        }
        if (messageHandler != null) {
            Logger2.log("BusinessDispatcher", "mHandler destroy", new Object[0]);
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
            messageHandler = null;
        }
        if (notifyHandler != null) {
            Logger2.log("BusinessDispatcher", "mNotifyHandler destroy", new Object[0]);
            // Removes a pending resume so it cannot run after the queue is gone.
            notifyHandler.removeCallbacks(notifyRunnable);
            notifyHandler = null;
        }
        if (handlerThread != null) {
            Logger2.log("BusinessDispatcher", "mHandlerThread quit", new Object[0]);
            handlerThread.getLooper().quit();
            handlerThread = null;
        }

        view = null;

        Logger2.log("BusinessDispatcher", "mBusinessDispatcher destroy end", new Object[0]);
    }

    /**
     * 调度到具体业务
     *
     * @param contract 打底类
     */
    private void startBusiness(PoiSource contract) {
        Logger2.log("BusinessDispatcher", "=====start====", new Object[0]);

        // A second start while a business is running is ignored, as is a start after destroy or
        // without a map view.
        if (curBusiness != null || view == null || view.getMapView() == null) {
            Logger2.log("BusinessDispatcher", " have started!", new Object[0]);
            return;
        }

        // The checks run in this order and the first match wins; a contract implementing both
        // NavigationController and RouteListener, for example, gets PickupBusiness. A contract
        // matching none leaves curBusiness null and nothing starts.
        if (contract instanceof NavigationController) {
            //接驾
            curBusiness = new PickupBusiness(view);
            // Order status 1 is set for pickup and waiting orders, 2 for send-off and none for the
            // other branches; stopBusiness sets 3.
            ReportManager.getInstance().setOrderStatus(1);
        } else if (contract instanceof NavigationDelegate) {
            //送驾
            curBusiness = new SendoffBusinessImpl(view);
            ReportManager.getInstance().setOrderStatus(2);
        } else if (contract instanceof PoiReceiver) {
            //待接订单
            curBusiness = new WaitBusinessImpl(view);
            ReportManager.getInstance().setOrderStatus(1);
        } else if (contract instanceof PoiAware) {
            //行程中订单
            curBusiness = new OrderNavBusiness(view);

        } else if (contract instanceof PoiConsumer) {
            //送驾 2
            curBusiness = new com.didichuxing.map.maprouter.sdk.business.sendoff2.SendoffBusinessImpl(view);

        } else if (contract instanceof RoutePlanView) {

            // 默认关闭
            //注意:当前地图厂商对应的开关为 1 时开启新版拼车动画,默认为旧版动画
            MapVendor mapVendor = view.getMapView().getMapVendor();
            // The new carpool business is chosen only when toggle.c() is true and the parameter
            // for the current vendor equals 1; both parameters are read with 0 as the second
            // argument. Example: vendor TENCENT with enable_hawaii 1 and enable_tencent 0 gives
            // the old implementation.
            k toggle = a_2.a("didimap_carpool_sharetrack_switcher");
            boolean nbeginNewTrackAnim = false;
            if(toggle.c()){
                i experiment = toggle.d();
                int hawaiiSwitch = experiment.a("enable_hawaii", 0);
                int tencentSwitch = experiment.a("enable_tencent", 0);
                if((hawaiiSwitch == 1 && mapVendor == MapVendor.DIDI) || (tencentSwitch ==1&&mapVendor == MapVendor.TENCENT))
                {
                    nbeginNewTrackAnim = true;
                }else {
                    nbeginNewTrackAnim = false;
                }
            }

            if (nbeginNewTrackAnim) {
                //新版拼车底层动画
                curBusiness = new CarpoolBusiness(view);
                Logger2.log("BusinessDispatcher", "xiaoming-----新版拼车-" + mapVendor, new Object[0]);
            } else {
                //旧版拼车底层动画
                curBusiness = new CarpoolOldBusinessImpl(view);
                Logger2.log("BusinessDispatcher", "xiaoming-----旧版拼车-" + mapVendor, new Object[0]);
            }

        } else if (contract instanceof RouteListener) {
            //预计行程
            curBusiness = new ProspectNavBusiness(view);
        }

        // start2 runs before the traffic listener is attached, so the business has no listener
        // while it starts.
        if (curBusiness != null) {
            curBusiness.start2(contract);
        }

        if (curBusiness != null) {
            // Passes the dispatcher's listener as it stands at the moment the business starts.
            curBusiness.setTrafficListener(trafficListener);
        }

        // Page id 5 is set on every call that passes the guard, even when no business matched.
        ReportManager.getInstance().setCurrentPageId(5);
        if (curBusiness != null) {
            Logger2.log("BusinessDispatcher", curBusiness + "===== life mCurBusiness start====" + curBusiness.hashCode(), new Object[0]);
        } else {
            Logger2.log("BusinessDispatcher", curBusiness + "===== life mCurBusiness is null ====", new Object[0]);
        }

    }

    /**
     * 销毁
     *
     * @param callback 动画停止回调
     */
    private void stopBusiness(PlanCallback callback) {
        // Status 3 is reported before the check for a business, so it is set even when nothing is
        // running.
        ReportManager.getInstance().setOrderStatus(3);
        Logger2.log("BusinessDispatcher", "=====stop====", new Object[0]);

        // With nothing running, the callback is answered immediately, so a queued stop still
        // resumes the queue.
        if (curBusiness == null) {
            //没有打底页的情况
            if (callback != null) {
                Logger2.log("BusinessDispatcher", "=====stop callback when isStopped====", new Object[0]);
                callback.onChanged();
            }
            Logger2.log("BusinessDispatcher", "=====stop end====", new Object[0]);
            return;
        }
        Logger2.log("BusinessDispatcher", curBusiness + "===== life mCurBusiness stop====" + curBusiness.hashCode(), new Object[0]);
        //有打底页的情况
        if (callback == null) {
            //无动画回调的情况
            Logger2.log("BusinessDispatcher", "=====stop when callback is null====", new Object[0]);
            // Without a callback the business is stopped and destroyed straight away, and
            // curBusiness is cleared synchronously.
            if (curBusiness != null) {
                curBusiness.stop(null);
                curBusiness.destroy();
                curBusiness = null;
            }
        } else {
            Logger2.log("BusinessDispatcher", "=====stop animating====" + callback.hashCode(), new Object[0]);
            //有动画回调的情况
            curBusiness.stop(new PlanCallback() {
                // Teardown waits for the business to report that its stop has finished; only then
                // is curBusiness destroyed and cleared and the caller told. Until then a new start
                // is still rejected by the guard in startBusiness.
                @Override
                public void onChanged() {
                    // Checked again because destroy may already have destroyed and cleared the
                    // business before the stop completes.
                    if (curBusiness != null) {
                        curBusiness.destroy();
                        curBusiness = null;
                    }
                    if (callback != null) {
                        Logger2.log("BusinessDispatcher", "=====stop callback====" + callback.hashCode(), new Object[0]);
                        callback.onChanged();
                    }
                }
            });
        }
        Logger2.log("BusinessDispatcher", "=====stop end====", new Object[0]);
    }

    /**
     * Handed to each business in startBusiness after start2.
     */
    private ITrafficForPushListener trafficListener;
}
