package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineToSegment extends PathSegment {
    public float pointX;
    public float pointY;

    @Override
    public final void transformAndLineTo(final Matrix matrix, final Path path) {
        // The line is added in untransformed coordinates: the path is mapped back, extended, then
        // mapped forward again.
        final Matrix inverse = this.scratchMatrix;
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.pointX, this.pointY);
        path.transform(matrix);
    }
}
