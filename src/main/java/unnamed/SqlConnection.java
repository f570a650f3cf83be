/*
 * prepare turns SQL text into a SqlStatement, which the caller closes when done.
 */
package unnamed;

public interface SqlConnection {
    SqlStatement prepare(String sql);
}
