/*
 * Value pair of a caller type and its display text, both fixed once built.
 */
package unnamed;

/**
 * Who is on the other side of a call. type: 1 a name read from the call screen, 2 a phone
 * number, 3 a fixed label of the app.
 */
public final class CallInfo {
    public final int type;
    public final String name;

    public CallInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
