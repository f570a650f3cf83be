/*
 * A plain mutable holder with no methods. Its count, default shape and both arrays are read and
 * written directly by the code that builds the state list.
 */
package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Collects state specs and shapes for ShapeAppearanceStateList; both arrays start with 10 slots.
 */
public final class StateListBuilder {
    public int stateCount;
    public ShapeAppearanceModel defaultShape;
    public int[][] stateSpecs = new int[10][];
    public ShapeAppearanceModel[] shapes = new ShapeAppearanceModel[10];
}
