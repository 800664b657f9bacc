/*
 * Wraps a TrafficUpdateEngine that runs the given task on a 60 000 ms polling interval, set and
 * initialised in the constructor. Each method forwards to the engine; if the engine is null,
 * isRelease reports true and isRunning reports false.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

/**
 * 引擎控制类--控制当前的引擎
 */
public class TrafficUpdateController {

	private static final int TRAFFIC_HTTP_LOOP_INTERVAL = 60000;// ms

	TrafficUpdateEngine trafficUpdateEngine;

	public TrafficUpdateController(Runnable task) {
		// 引擎
		trafficUpdateEngine = new TrafficUpdateEngine(task);
		// The interval must be set before start, because the loop thread reads it at every wait.
		trafficUpdateEngine.setLooperTime(TRAFFIC_HTTP_LOOP_INTERVAL);
		trafficUpdateEngine.init();
	}

	/**
	 * 启动loop
	 */
	public void startLoop() {
		if (trafficUpdateEngine != null) {
			trafficUpdateEngine.start();
		}
	}

	/**
	 * 停止loop
	 */
	public void stopLoop() {
		if (trafficUpdateEngine != null) {
			trafficUpdateEngine.stop();
		}
	}

	/**
	 * 设置暂停loop
	 * @param isPause true:暂停；false:继续
	 */
	public void setPause(boolean isPause) {
		if (trafficUpdateEngine != null) {
			trafficUpdateEngine.setPause(isPause);
		}
	}

	/**
	 * 判断loop是否释放
	 * @return true：已经释放显示；false：未释放显示
	 */
	public boolean isRelease() {
		if (trafficUpdateEngine != null) {
			return trafficUpdateEngine.isRelease();
		} else {
			return true;
		}
	}

	/**
	 * 判断loop是否运行中
	 * @return true：是
	 */
	public boolean isRunning() {
		if (trafficUpdateEngine != null) {
			return trafficUpdateEngine.isRunning();
		} else {
			return false;
		}
	}

}
