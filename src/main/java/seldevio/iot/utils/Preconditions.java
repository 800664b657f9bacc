/*
 * Argument checks that throw IllegalArgumentException with the caller's message: on a null item,
 * on a true condition, or when a number falls below a minimum.
 */
package seldevio.iot.utils;

public class Preconditions {

    public static void checkNotNull(Object item, String errorMsg) {
        if (item == null) {
            throw new IllegalArgumentException(errorMsg);
        }
    }

    public static void failIf(boolean errCondition, String errorMsg) {
        if (errCondition) {
            throw new IllegalArgumentException(errorMsg);
        }
    }

    /**
     * The minimum is inclusive: checkAtLeast(3, 3, msg) passes, while checkAtLeast(2, 3, msg)
     * throws.
     */
    public static void checkAtLeast(int number, int min, String errMsg) {
        if (number < min) {
            throw new IllegalArgumentException(errMsg);
        }
    }

}
