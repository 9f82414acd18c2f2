/*
 * Builds platform Magnifier instances and wraps them in PlatformMagnifier. With z true it uses the
 * default Magnifier for the view; otherwise it converts size, corner radius and elevation through
 * density and applies only the values that are given.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

import kotlin.math.MathKt;

public final class PlatformMagnifierFactory implements MagnifierFactory {

    public static final PlatformMagnifierFactory INSTANCE = new PlatformMagnifierFactory();

    @Override // MagnifierFactory
    public final boolean isSupported() {
        return true;
    }

    @Override // MagnifierFactory
    public final MagnifierInstance create(View view, boolean z, long j, float f, float f2, boolean z2, DensityScope density, float f3) {
        if (z) {
            return new PlatformMagnifier(new Magnifier(view));
        }
        long jRoundToPxSize = density.toPxSize(j);
        float pxJ = density.toPx(f);
        float pxJ2 = density.toPx(f2);
        Magnifier.Builder builder = new Magnifier.Builder(view);
        // The size is applied only when it differs from the constant in this check; otherwise the
        // builder keeps its default. Width is the float in the high 32 bits and height the float
        // in the low 32 bits, each rounded to int.
        if (jRoundToPxSize != 9205357640488583168L) {
            int iRoundToInt = MathKt.roundToInt(Float.intBitsToFloat((int) (jRoundToPxSize >> 32)));
            int iRoundToInt2 = MathKt.roundToInt(Float.intBitsToFloat((int) (jRoundToPxSize & 4294967295L)));
            builder.setSize(iRoundToInt, iRoundToInt2);
        }
        // NaN means the value was not given, so the builder default stays; zoom follows the same
        // rule, while clipping is always set.
        if (!Float.isNaN(pxJ)) {
            builder.setCornerRadius(pxJ);
        }
        if (!Float.isNaN(pxJ2)) {
            builder.setElevation(pxJ2);
        }
        if (!Float.isNaN(f3)) {
            builder.setInitialZoom(f3);
        }
        builder.setClippingEnabled(z2);
        Magnifier magnifierBuild = builder.build();
        return new PlatformMagnifier(magnifierBuild);
    }
}
