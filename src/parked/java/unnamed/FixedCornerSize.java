/*
 * A corner size fixed in dp, converted to pixels through the density and compared with DpUtils.
 */
package unnamed;

public final class FixedCornerSize implements CornerSizeModel {

    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    /**
     * shapeSize is ignored, so the radius does not scale with the shape.
     */
    @Override
    public float toPx(long shapeSize, DensityScope density) {
        return density.dpToPx(this.size);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FixedCornerSize) && DpUtils.equalsDp(this.size, ((FixedCornerSize) obj).size);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.size);
    }

    @Override
    public String toString() {
        // A size of 4 prints as CornerSize(size = 4.0.dp).
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
