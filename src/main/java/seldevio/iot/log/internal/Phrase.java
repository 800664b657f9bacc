/*
 * Fixed tags. ReconnectHandler passes CONNECT, with a Step and an Error, into its error message.
 */
package seldevio.iot.log.internal;

public enum Phrase {
    INIT,
    START,
    PUB,
    SUB,
    CONNECT,
    STOP,
    CONFIG,
    LOG,
    METRICS,
    THING
}
