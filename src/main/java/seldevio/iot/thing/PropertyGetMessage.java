package seldevio.iot.thing;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the device for the values of the named properties.
 */
@Data
@NoArgsConstructor
public class PropertyGetMessage extends ThingMessage {
    private String taskId;
    private List<String> propertyNames;
}
