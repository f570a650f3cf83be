/*
 * Declares one setter through which implementers receive a Material ShapeAppearanceModel.
 */
package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeAppearanceModel model);
}
