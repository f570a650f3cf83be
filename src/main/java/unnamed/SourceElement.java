/*
 * An empty marker interface, extended by ResolvedSource.
 */
package unnamed;

public interface SourceElement {
}
