/*
 * Holds an identifier, name and description, compared and printed by value.
 */
package seldevio.iot.thing;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class Ability {
    private String identifier;
    private String name;
    private String desc;
}
