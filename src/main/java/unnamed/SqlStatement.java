/*
 * getLong reads the current row, which exists only after step has returned true.
 */
package unnamed;

/**
 * A prepared statement: step() moves to the next result row and returns false when there is none.
 */
public interface SqlStatement extends AutoCloseable {
    boolean step();

    long getLong(int column);
}
