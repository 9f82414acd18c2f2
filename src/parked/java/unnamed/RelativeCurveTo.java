/*
 * Immutable path segment with two relative control points, compared, hashed and printed by its
 * four coordinates.
 */
package unnamed;

public final class RelativeCurveTo extends PathSegment {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeCurveTo(float dx1, float dy1, float dx2, float dy2) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof RelativeCurveTo)) {
            return false;
        }

        RelativeCurveTo otherCurve = (RelativeCurveTo) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
        // floatToIntBits in hashCode so equal curves hash alike.
        if (Float.compare(this.dx1, otherCurve.dx1) != 0) {
            return false;
        }

        if (Float.compare(this.dy1, otherCurve.dy1) != 0) {
            return false;
        }

        if (Float.compare(this.dx2, otherCurve.dx2) != 0) {
            return false;
        }

        if (Float.compare(this.dy2, otherCurve.dy2) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four bit patterns with multiplier 31: for (1, 0, 0, 0) with bits b, the hash
        // is b times 29791, wrapping on overflow.
        int hash = Float.floatToIntBits(this.dx1);
        hash = hash * 31 + Float.floatToIntBits(this.dy1);
        hash = hash * 31 + Float.floatToIntBits(this.dx2);
        hash = hash * 31 + Float.floatToIntBits(this.dy2);
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RelativeReflectiveCurveTo(dx1=");
        builder.append(this.dx1);
        builder.append(", dy1=");
        builder.append(this.dy1);
        builder.append(", dx2=");
        builder.append(this.dx2);
        builder.append(", dy2=");
        builder.append(this.dy2);
        builder.append(')');
        return builder.toString();
    }
}
