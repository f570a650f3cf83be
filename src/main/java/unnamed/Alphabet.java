/*
 * A named character table; BaseEncoder indexes chars with six-bit values, 0 to 63.
 */
package unnamed;

public final class Alphabet {
    public final String name;
    public final char[] chars;

    public Alphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
    }
}
