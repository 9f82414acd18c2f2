/*
 * One Function1 with two behaviours chosen by kind. Kind 0 builds a magnifier spec from a
 * Function0 and pairs it with a kind 1 copy of this lambda that shares density and state. Kind 1
 * rounds a packed offset to pixels and stores it in state.
 */
package unnamed;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MagnifierFactoryLambda implements Function1 {
    public final byte kind;

    public final BooleanState state;
    public final DensityScope density;


    public MagnifierFactoryLambda(DensityScope density, BooleanState state, byte kind) {
        this.kind = kind;
        this.density = density;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {

        byte kind = this.kind;
        BooleanState state = this.state;
        DensityScope density = this.density;
        switch (kind) {
            case 0:

                Function0 function0 = (Function0) obj;
                PropertyLambda propertyLambda = new PropertyLambda(function0, (byte) 1);
                MagnifierFactoryLambda magnifierFactoryLambda = new MagnifierFactoryLambda(density, state, (byte) 1);
                Object magnifierSpec = null;

                if (MagnifierSupport.isAvailable()) {
                    // Runs only after the availability check; SDK level 28 takes
                    // LegacyMagnifierFactory and every other level takes PlatformMagnifierFactory.
                    MagnifierFactory magnifierFactory = Build.VERSION.SDK_INT == 28 ? LegacyMagnifierFactory.INSTANCE : PlatformMagnifierFactory.INSTANCE;
                    magnifierSpec = MagnifierSupport.isAvailable() ? new MagnifierSpecImpl(propertyLambda, magnifierFactoryLambda, magnifierFactory) : NoMagnifier.INSTANCE;
                } else {
                    // If Assertions.fail returns, magnifierSpec is still null and null is
                    // returned.
                    Assertions.fail("Magnifier is only supported on API level 28 and higher.");
                }
                return magnifierSpec;

            default:
                // The high 32 bits hold x and the low 32 bits hold y, each as float bits; both are
                // rounded by density and packed again. Example: rounded values 3 and 7 give (3 <<
                // 32) | 7 = 12884901895, and the low mask keeps a negative y from spilling into
                // the high half.
                long packedValue = ((PositionHolder) obj).value;
                int iRoundToPx = density.roundToPx(Float.intBitsToFloat((int) (packedValue >> 32)));
                long iRoundToPx2 = density.roundToPx(Float.intBitsToFloat((int) (packedValue & 4294967295L)));

                state.setValue(new PackedOffset(((long) iRoundToPx) << 32 | (iRoundToPx2 & 4294967295L)));
                return Unit.INSTANCE;
        }
    }

}
