/*
 * Mutable holder of one untyped target, null until assigned.
 */
package unnamed;

public class AnimatorOwner {
    public Object target;
}
