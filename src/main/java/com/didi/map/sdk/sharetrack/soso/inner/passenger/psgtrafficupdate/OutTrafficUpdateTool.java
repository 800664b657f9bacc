/*
 * Polls a traffic service for the provider's current route and hands the parsed traffic to a
 * listener on the main thread. The controller runs driverTrafficUpdateTask on its loop thread.
 * Each run reads the route id, ticket and phone number from the provider, builds a protobuf
 * request, posts it through NetUtils and parses the reply with Wire into NavigationData. It then
 * posts that data to a main-thread handler, tagged with the route id it was requested for. The
 * handler passes data on only if the tool is not stopped and the tag still equals the provider's
 * current route id. The provider and getter are plain fields set from outside and read on both
 * threads.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.NaviStatus;
import com.didi.map.sdk.proto.passenger.NaviTraffic;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.map.sdk.sharetrack.common.DUrl;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.soso.inner.util.utils;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * 最高层类
 *
 */
public class OutTrafficUpdateTool {

	/**
	 * Used as the message what both when posting results and in stopLoop's removeMessages, so the
	 * two must stay the same value.
	 */
	private static final int MSG_TAG_PROVIDE_TRAFFIC = 101;// 提供路况事件msg标识

	private Context mContext;

	private TrafficUpdateController trafficUpdateController = null;// 引擎控制类
	private ITrafficRequestInfoProvider trafficRequestInfoProvider = null;// 请求路况信息提供接口
	private ITrafficResponseGetter trafficResponseGetter = null;// 响应路况信息事件的获取
	/**
	 * Volatile because stopLoop and startLoop write it from the caller's thread while
	 * handleMessage reads it on the main thread.
	 */
	private volatile boolean mStopped = false;

	public OutTrafficUpdateTool(Context context) {
		mContext = context;
		if (mContext != null) {
			NetUtils.init(mContext.getApplicationContext());
		}
		// Field initializers run before the constructor body, so driverTrafficUpdateTask is
		// already non-null when it is handed to the controller.
		trafficUpdateController = new TrafficUpdateController(
				driverTrafficUpdateTask);
	}

	/**
	 * 启动loop
	 */
	public void startLoop() {
		// Cleared before restarting so handleMessage forwards results from the new loop again.
		mStopped = false;
		if (trafficUpdateController != null) {
			trafficUpdateController.startLoop();
		}
	}

	/**
	 * 停止loop
	 */
	public void stopLoop() {
		mStopped = true;
		if (trafficUpdateController != null) {
			trafficUpdateController.stopLoop();
		}

		// Marking the tool stopped and removing traffic results already queued for the main
		// thread keeps any from reaching the getter after stopLoop returns.
		if (handler != null) {
			handler.removeMessages(MSG_TAG_PROVIDE_TRAFFIC);
		}
	}

	/**
	 * 设置暂停loop
	 * @param isPause true:暂停；false:继续
	 */
	public void setPause(boolean isPause) {
		if (trafficUpdateController != null) {
			trafficUpdateController.setPause(isPause);
		}
	}

	/**
	 * 判断loop是否释放
	 * @return true：已经释放显示；false：未释放显示
	 */
	public boolean isRelease() {
		if (trafficUpdateController != null) {
			return trafficUpdateController.isRelease();
		} else {
			return true;
		}
	}

	/**
	 * 判断loop是否运行中
	 * @return true：是
	 */
	public boolean isRunning() {
		if (trafficUpdateController != null) {
			return trafficUpdateController.isRunning();
		} else {
			return false;
		}
	}

	/**
	 * 设置请求路况数据信息的提供
	 * @param providerOfTraffic
	 */
	public void setTrafficRequestInfoProvider(
			ITrafficRequestInfoProvider providerOfTraffic) {
		trafficRequestInfoProvider = providerOfTraffic;
	}

	/**
	 * 设置响应路况事件的获取
	 * @param getter
	 */
	public void setTrafficResponseGetter(ITrafficResponseGetter getter) {
		trafficResponseGetter = getter;
	}

	/*
	 * 主线程的handler
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			// Results posted before a stop but handled after it are dropped here, as are messages
			// whose obj is not NavigationData.
			if (!mStopped && msg.what == MSG_TAG_PROVIDE_TRAFFIC
					&& (msg.obj instanceof NavigationData)) {
				if (trafficResponseGetter == null) {
					return;
				}
				if (trafficRequestInfoProvider == null) {
					return;
				}
				String currentRouteId = trafficRequestInfoProvider.getRouteId();
				if (TextUtils.isEmpty(currentRouteId)) {
					return;
				}

				Bundle bundle = msg.getData();
				if (bundle == null) {
					return;
				}

				String routeIdTag = bundle.getString("routeId");
				if (TextUtils.isEmpty(routeIdTag)) {
					return;
				}

				// Drops results requested for a route that is no longer current, for example when
				// the provider switched route ids while the request was in flight.
				if (currentRouteId.equals(routeIdTag)) {
					trafficResponseGetter
							.provideTrafficData((NavigationData) msg.obj);
				}
			}
		}

	};

	/**
	 * 提供路况事件的获取接口
	 */
	public interface ITrafficResponseGetter {

		void provideTrafficData(NavigationData obj);

	}

	/**
	 * 提供提议路况请求的接口
	 */
	public interface ITrafficRequestInfoProvider {

		String getRouteId();

		String getDriverPhoneNum();

		String getDriverTicket();

	}

	/*
	 * 轮询线程中执行的任务
	 */
	private Runnable driverTrafficUpdateTask = new Runnable() {

		@Override
		public void run() {
			if (trafficRequestInfoProvider == null) {
				return;
			}
			String currentRouteId = trafficRequestInfoProvider.getRouteId();
			if (TextUtils.isEmpty(currentRouteId)) {
				return;
			}
			// The route id captured at request time becomes the message tag that handleMessage
			// compares against the then-current id.
			String tag = currentRouteId;
			byte[] bf = getTrafficRequest(currentRouteId);
			if (bf == null || bf.length == 0) {
				return;
			}
			String url = DUrl.getTrafficUrl(mContext);
			url = utils.appendCommonParam(url);
			byte[] response = null;
			try {
				response = NetUtils.doPost(url, bf);
			} catch (Exception e1) {
				e1.printStackTrace();
				response = null;
			}
			// A network exception and an empty body are treated alike: this poll delivers nothing
			// and the next interval tries again.
			if (response == null || response.length == 0) {
				return;
			}
			TrafficStatusRes resHttp = null;
			Wire wire = new Wire();
			try {
				resHttp = wire.parseFrom(response, TrafficStatusRes.class);
			} catch (Exception e) {
				e.printStackTrace();
				resHttp = null;
			}
			if (resHttp == null) {
				return;
			}
			// Any non-zero ret means the server rejected the request, so no data reaches the
			// getter.
			if (resHttp.ret.intValue() != 0) {
				return;
			}
			NavigationData navigationData = new NavigationData();

			List<TrafficItem> listTraffic = resHttp.traffic;

			List<NaviTrafficSegment> listTrafficSegment = resHttp.traffic_segments;

			// An empty traffic list ends the run even on the navi-events branch, which never reads
			// this list.
			if (listTraffic == null || listTraffic.isEmpty()) {
				return;
			}
			if (listTrafficSegment != null && !listTrafficSegment.isEmpty()) {
				List<RouteGuidanceTrafficTime> tts = new ArrayList<RouteGuidanceTrafficTime>();
				for (NaviTrafficSegment st : listTrafficSegment) {
					RouteGuidanceTrafficTime tt = new RouteGuidanceTrafficTime();
					// A null segment still adds a default entry, so the list keeps the same length
					// and order as the server's.
					if (st != null) {
						tt.segmentIndex = st.segidx;
						tt.trafficTime = st.time_s;
					}
					tts.add(tt);
				}
				navigationData.trafficTimes = tts;
			}
			// getNaviBroadCastFeature returns true, so the raw naviEvents bytes are passed through
			// and trafficStatuses is left unset; the else branch converts each item instead.
			if (getNaviBroadCastFeature()) {
				if (resHttp.naviEvents != null) {
					navigationData.data = resHttp.naviEvents.toByteArray();
				}
			} else {
				List<RouteGuidanceTrafficStatus> sl = new ArrayList<RouteGuidanceTrafficStatus>();
				for (TrafficItem item : listTraffic) {
					RouteGuidanceTrafficStatus status = new RouteGuidanceTrafficStatus();
					if (item != null) {
						NaviTraffic traffic = item.navi_traffic;
						if (traffic != null) {
							// A missing event id becomes 0 rather than failing the unboxing.
							status.eventId = traffic.event_id == null ? 0
									: traffic.event_id.intValue();
							status.eventType = traffic.event_type;
							status.informType = traffic.inform_type;
							status.shapeType = traffic.shape_type;
							status.speed = traffic.speed;
						}
						status.coorStart = item.startIndex;
						status.coorEnd = item.endIndex;
						if (item.startPoint != null) {
							status.startPoint = new LatLng(
									item.startPoint.lat.floatValue(),
									item.startPoint.lng.floatValue());
						}
						if (item.endPoint != null) {
							status.endPoint = new LatLng(
									item.endPoint.lat.floatValue(),
									item.endPoint.lng.floatValue());
						}
					}
					// A null item still adds an empty status, so positions stay aligned with the
					// server list.
					sl.add(status);
				}
				navigationData.trafficStatuses = sl;
			}

			// 发送至UI主线程
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putString("routeId", tag);
			msg.what = MSG_TAG_PROVIDE_TRAFFIC;
			msg.obj = navigationData;
			msg.setData(b);
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

		// The route id must parse as a long, because Long.valueOf throws on anything else and this
		// method does not catch it.
		private byte[] getTrafficRequest(String currentRouteId) {
			if (TextUtils.isEmpty(currentRouteId)) {
				return null;
			}
			final TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder();
			builder.routeId(Long.valueOf(currentRouteId)).sdkmaptype("didi").routeEngineType("didi");
			builder.version("6");
			if (trafficRequestInfoProvider != null) {
				String token = trafficRequestInfoProvider.getDriverTicket();
				// A null or empty ticket is sent as an empty string, so the builder always gets a
				// value; the phone number below is handled the same way.
				token = !TextUtils.isEmpty(token) ? token : "";
				builder.ticket(token);
			} else {
				builder.ticket("");
			}
			builder.role(1);
			if (trafficRequestInfoProvider != null) {
				String phonenum = trafficRequestInfoProvider.getDriverPhoneNum();
				phonenum = !TextUtils.isEmpty(phonenum) ? phonenum : "";
				builder.phoneNum(phonenum);
			} else {
				builder.phoneNum("");
			}

			/* 提交路况信息逻辑 */
			if (getNaviBroadCastFeature()) {
				// is_navi is 2 when the navi-events feature is on and 1 otherwise, matching which
				// reply fields the run method reads.
				builder.is_navi(Integer.valueOf(2));
			} else {
				builder.is_navi(Integer.valueOf(1));
			}
			builder.imei(NavigationGlobal.getImei());
			// 增加传车位置参数
			if (getNaviBroadCastFeature()) {
				// The car position and route index are read from NavigationGlobal at request time
				// and only sent on the navi-events branch.
				GeoPoint point = NavigationWrapperUtil.getGeoPointFromLatLng(
						NavigationGlobal.carpos.latitude,
						NavigationGlobal.carpos.longitude);
				DoublePoint carPosition = new DoublePoint.Builder()
						.lat(point.getLatitudeE6() / 10.0f)
						.lng(point.getLongitudeE6() / 10.0f).build();
				builder.status = new NaviStatus.Builder()
						.coorStart(NavigationGlobal.carindex)
						.position(carPosition).build();
			}
			return builder.build().toByteArray();
		}

	};

	private boolean getNaviBroadCastFeature() {
		return true;
	}
	
}
