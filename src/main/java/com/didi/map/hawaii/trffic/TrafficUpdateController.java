/*
 * Wraps a TrafficUpdateEngine that runs the given task every 60 seconds and forwards start, stop,
 * pause and state queries to it. The constructor sets the interval and calls init, so the engine
 * is marked in use, but no thread runs until startLoop.
 */
package com.didi.map.hawaii.trffic;

public class TrafficUpdateController {

    private static final int TRAFFIC_HTTP_LOOP_INTERVAL = 60 * 1000;
    TrafficUpdateEngine trafficUpdateEngine ;

    public TrafficUpdateController(Runnable trafficUpdateTask) {
        trafficUpdateEngine = new TrafficUpdateEngine(trafficUpdateTask);
        trafficUpdateEngine.setLooperTime(TRAFFIC_HTTP_LOOP_INTERVAL);
        trafficUpdateEngine.init();
    }

    public void startLoop(){
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.start();
        }
    }

    public void stopLoop(){
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.stop();
        }
    }

    public void setPause(boolean pause){
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.setPause(pause);
        }
    }

    /**
     * With no engine, this reports released and not running.
     */
    public boolean isRelease(){
        if (trafficUpdateEngine != null) {
            return trafficUpdateEngine.isRelease();
        }
        return true;
    }

    public boolean isRunning() {
        if (trafficUpdateEngine != null) {
            return trafficUpdateEngine.isRunning();
        }
        return false;
    }

}
