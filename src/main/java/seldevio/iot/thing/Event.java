package seldevio.iot.thing;

/**
 * A event of the thing model.
 */
public class Event extends Ability {
}
