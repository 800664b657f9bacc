/*
 * Puts several Paho network modules behind one NetworkModule. start tries each module in the order
 * added, keeps the one whose start returned quickest and stops the others. Streams, stop and
 * getServerURI then all go to that kept module. Modules must be added before start. A module whose
 * start throws is logged and skipped, and if none start, a server-connect MqttException is thrown.
 */
package seldevio.iot.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

public class AggregateNetworkModule implements NetworkModule {
    private static final String TAG = "seldevio.iot.mqtt.k";

    private List<NetworkModule> modules = new ArrayList<>();
    private NetworkModule current;
    private Logger logger;

    public AggregateNetworkModule() {
        logger = LoggerFactory.getLogger("org.eclipse.paho.client.mqttv3.internal.nls.logcat", TAG);
    }

    public void addModule(NetworkModule module) {
        modules.add(module);
    }

    // starts every module and keeps the one that connected fastest
    @Override
    public void start() throws IOException, MqttException {
        final String methodName = "start";

        logger.fine(TAG, methodName, "253");

        // Sentinel value, so the first module that starts without throwing always becomes current.
        long fastestTimeUsed = Long.MAX_VALUE;
        for (NetworkModule module : this.modules) {
            try {
                long startTime = System.currentTimeMillis();
                module.start();
                // Wall-clock time. Example: if A takes 120 ms and B takes 80 ms, A is kept first,
                // then B replaces it and A is stopped. On a tie the later module goes to the else
                // branch, so the earlier one stays.
                long timeused = System.currentTimeMillis() - startTime;
                if (timeused < fastestTimeUsed) {
                    NetworkModule lastModule = current;
                    current = module;
                    fastestTimeUsed = timeused;
                    if (lastModule != null) {
                        // The module that was kept before has lost to a faster one, so its
                        // connection is closed.
                        lastModule.stop();
                    }
                } else {
                    module.stop();
                }

            } catch (Exception ex) {
                logger.fine(TAG, methodName, "250", null, ex);
            }
        }
        // current stays null here when the list is empty or every start threw.
        if (current == null) {
            throw new MqttException(MqttException.REASON_CODE_SERVER_CONNECT_ERROR);
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Only valid after start has succeeded, since current is null until then; the same holds
        // for the other delegating methods.
        return current.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return current.getOutputStream();
    }

    @Override
    public void stop() throws IOException {
        current.stop();
    }

    @Override
    public String getServerURI() {
        return current.getServerURI();
    }


}
