/*
 * Adapts ScaleCalculator.compute to a two-argument function that takes a ScaleScope and a boxed
 * Float and returns the boxed float result.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class WeightedScaleFunction implements Function2 {
    public final byte mode;
    public final ScaleWeight[] weights;

    public WeightedScaleFunction(ScaleWeight[] weights, byte mode) {
        this.mode = mode;
        this.weights = weights;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float a;
        // Mode 0 passes false as the flag; every other mode byte passes true. The second argument
        // must be a non-null Float, or unboxing fails.
        switch (mode) {
            case 0:
                a = ScaleCalculator.compute((ScaleScope) obj, false, weights, ((Float) obj2).floatValue());
                break;
            default:
                a = ScaleCalculator.compute((ScaleScope) obj, true, weights, ((Float) obj2).floatValue());
                break;
        }
        return Float.valueOf(a);
    }
}
