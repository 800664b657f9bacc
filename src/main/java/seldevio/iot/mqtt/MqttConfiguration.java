/*
 * Per-client options with Lombok accessors. DEFAULT is a public, non-final static instance, so any
 * change to it is seen by everything that reads it.
 */
package seldevio.iot.mqtt;

import seldevio.iot.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Data;

@Data
public class MqttConfiguration {
    public static MqttConfiguration DEFAULT = new MqttConfiguration();
    private ExecutorService subscribeCallBackExecutor = null;
    private boolean manualAck4MessageArrived = false;
    /**
     * Read once, when the object is built, from a JVM system property. Boolean.getBoolean is true
     * only when that property equals "true", ignoring case.
     */
    private boolean isInternalLogEnabled = Boolean.getBoolean("didi.iot.log.interal.enable");;
    private Log log;

    public void setSubscribeCallBackExecutor(ExecutorService subscribeCallBackExecutor) {
        // Supplying an executor also turns on manual acknowledgement of arrived messages.
        this.manualAck4MessageArrived = true;
        this.subscribeCallBackExecutor = subscribeCallBackExecutor;
    }

    public void shutdownExecutor(long timeout) {
        if (this.subscribeCallBackExecutor == null) {
            return;
        }
        try {
            this.subscribeCallBackExecutor.shutdown();
            // Waits at most timeout milliseconds. Tasks still running after that are not
            // interrupted, because shutdownNow is never called.
            this.subscribeCallBackExecutor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ite) {
            // The interrupt flag is set again so callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
