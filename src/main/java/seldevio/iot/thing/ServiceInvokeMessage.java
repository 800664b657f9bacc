package seldevio.iot.thing;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the device to run one of its services with the given input.
 */
@Data
@NoArgsConstructor
public class ServiceInvokeMessage extends ThingMessage {
    private String taskId;
    private String serviceName;
    private Map<String, Object> inputData;
}
