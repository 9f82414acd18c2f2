/*
 * A no-argument action that passes null to callback, then sets state to false and returns Unit.
 * Both kind values run the same steps in this order, so the callback runs while state still holds
 * its old value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanStateAction implements Function0 {
    public final byte kind;
    public final Function1 callback;
    public final BooleanState state;

    public BooleanStateAction(Function1 callback, BooleanState state, byte kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte kind = this.kind;
        BooleanState state = this.state;
        Function1 callback = this.callback;
        switch (kind) {
            case 0: {
                callback.invoke(null);
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                callback.invoke(null);
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
