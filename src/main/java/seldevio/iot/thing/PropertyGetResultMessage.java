package seldevio.iot.thing;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The reply to a property get: the values of the names asked for that the device holds.
 */
@Data
@NoArgsConstructor
public class PropertyGetResultMessage extends ThingMessage {
    private String taskId;
    private long timestamp;
    private Map<String, Object> properties;
    private int errCode;
}
