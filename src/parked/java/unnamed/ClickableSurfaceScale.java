/*
 * Value object wrapping one float scale; equality and hashing depend only on that float, and the
 * other scales are fixed at 1.0.
 */
package unnamed;

public final class ClickableSurfaceScale {

    public final float scale;

    public ClickableSurfaceScale(float scale) {
        this.scale = scale;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object != null) {
                Class<?> clazz = object.getClass();
                if (ClickableSurfaceScale.class == clazz) {
                    ClickableSurfaceScale that = (ClickableSurfaceScale) object;
                    // Equal only when the comparison gives 0; a NaN scale makes both tests false
                    // and yields -1, so two distinct NaN instances are never equal.
                    return ((this.scale > that.scale) ? 1 : (this.scale == that.scale ? 0 : -1)) == 0;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Float.floatToIntBits(1.0f) * 31;
        // Only scale varies in this chain of combines over constants, so equal scales give equal
        // hashes.
        int combined = HashHelper.combine(1.0f, HashHelper.combine(1.0f, HashHelper.combine(scale, hashCode, 31), 31), 31);
        return Float.floatToIntBits(1.0f) + combined;
    }

    public final String toString() {
        // The stored value prints under focusedScale; every other label shows 1.0.
        return "ClickableSurfaceScale(scale=" 
                + 1.0f 
                + ", focusedScale=" + scale 
                + ",pressedScale=" + 1.0f 
                + ", disabledScale=" + 1.0f 
                + ", focusedDisabledScale=" + 1.0f 
                + ')';
    }
}
