/*
 * Joins prefix, the decimal value and suffix: for example, (5, "[", "]") gives "[5]".
 */
package unnamed;

public final class IntStrings {

    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
