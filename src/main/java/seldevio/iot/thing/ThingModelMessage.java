/*
 * Parsed thing model: its timestamp for ordering, lists of properties, services and events, and
 * initial property values merged into the client's values.
 */
package seldevio.iot.thing;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class ThingModelMessage extends ThingMessage {
    private long timestamp;
    private List<Property> properties;
    private List<Service> services;
    private List<Event> events;
    private Map<String, Object> initialPropertyValues;
}
