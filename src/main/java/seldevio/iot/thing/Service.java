package seldevio.iot.thing;

/**
 * A service of the thing model.
 */
public class Service extends Ability {
}
