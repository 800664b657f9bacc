package seldevio.iot.thing;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the device to set the given property values.
 */
@Data
@NoArgsConstructor
public class PropertySetMessage extends ThingMessage {
    private String taskId;
    private Map<String, Object> properties;
}
