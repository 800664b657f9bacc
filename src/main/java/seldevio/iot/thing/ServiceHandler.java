/*
 * Given a service name and its input data, returns that call's result.
 */
package seldevio.iot.thing;

import java.util.Map;

public interface ServiceHandler {
    public ServiceResult invoke(String serviceName, Map<String, Object> inputData);
}
