/*
 * join concatenates three strings with no separator. eventName prefixes a code, so 7 gives
 * "event_7".
 */
package unnamed;

public final class StringUtils {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String eventName(int code) {
        return "event_" + code;
    }
}
