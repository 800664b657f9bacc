package seldevio.iot.thing;

/**
 * A property of the thing model.
 */
public class Property extends Ability {
}
