/*
 * Appends a straight line to (pointX, pointY) expressed in the operation's local coordinates, by
 * undoing the given transform, drawing, and reapplying it.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath;

public final class PathLineToSegment extends ShapePath.PathOperation {
    public float pointX;
    public float pointY;

    @Override
    public final void applyToPath(final Matrix matrix, final Path path) {
        final Matrix inverse = this.matrix;
        // The inherited matrix field serves as scratch space for the inverse and is overwritten on
        // every call.
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.pointX, this.pointY);
        path.transform(matrix);
    }
}
