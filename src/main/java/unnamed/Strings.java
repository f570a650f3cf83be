/*
 * concat appends to the caller's builder, which keeps the added text, and returns its contents.
 * contains searches the string form of text.
 */
package unnamed;

public final class Strings {

    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }
}
