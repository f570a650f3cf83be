/*
 * A marker subtype of SourceElement that adds no members of its own.
 */
package unnamed;

public interface ResolvedSource extends SourceElement {
}
