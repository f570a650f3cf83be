/*
 * Throws unchecked exceptions when an argument or range condition fails.
 */
package unnamed;

public final class Preconditions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    // Requires 0 <= start <= end <= size.
    public static void checkPositionIndexes(int start, int end, int size) {
        // For example, start 2, end 5, size 4 fails because end exceeds size. Start equal to end
        // is an empty range and passes.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }
}
