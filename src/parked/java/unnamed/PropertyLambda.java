/*
 * Function1 with two behaviours chosen by kind, both built around block. Kind 0 sets Keys.PROPERTY
 * on a semantics receiver to a NamedValue holding an InnerLambda over block; any other kind
 * returns what block produces, cast to FloatVector.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class PropertyLambda implements Function1 {

    public final byte kind;

    public final Function0 block;

    public PropertyLambda(Function0 block, byte kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override // kotlin.jvm.functions.Function1

    public final Object invoke(Object obj) {
        byte kind = this.kind;
        Function0 function0 = this.block;
        switch (kind) {
            case 0:

                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                // getClass on a null receiver throws NullPointerException before any property is
                // set.
                semanticsPropertyReceiver.getClass();
                InnerLambda lambda = new InnerLambda(function0, (byte) 0);
                KProperty[] propertyArr = SemanticsConstants.PROPERTIES;
                semanticsPropertyReceiver.set(Keys.PROPERTY, new NamedValue(null, lambda));
                return Unit.INSTANCE;
            default:

                DensityScope density = (DensityScope) obj;
                // The result comes only from block; a result of another type throws
                // ClassCastException.
                return (FloatVector) function0.invoke();
        }
    }

}
