/*
 * Immutable result of one spring step: the absolute value and the per-second velocity.
 */
package unnamed;

public final class SpringState {
    public final float value;
    public final float velocity;

    public SpringState(float value, float velocity) {
        this.value = value;
        this.velocity = velocity;
    }
}
