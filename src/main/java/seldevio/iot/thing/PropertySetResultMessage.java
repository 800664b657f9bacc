package seldevio.iot.thing;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The reply to a property set: the names that were set.
 */
@Data
@NoArgsConstructor
public class PropertySetResultMessage extends ThingMessage {
    private String taskId;
    private long timestamp;
    private List<String> properties;
    private int errCode;
}
