/*
 * Empty common base type for the thing messages sent and received.
 */
package seldevio.iot.thing;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public abstract class ThingMessage {
}
