/*
 * Holds one value provided for a CompositionLocal, together with its provider, factory and flags;
 * isValid starts true and is the only mutable field. getValue returns null for a static entry, and
 * for a non-static entry returns value, reporting an error when that value is null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ProvidedValue {

    public final boolean isStatic;

    public final CompositionLocal compositionLocal;

    public final Function1 valueFactory;

    public final boolean overrides;

    public final LocalProvider provider;

    public final Object value;

    public boolean isValid;

    public ProvidedValue(LocalProvider provider, Object value, boolean isStatic, CompositionLocal compositionLocal, Function1 valueFactory, boolean overrides) {
        this.provider = provider;
        this.isStatic = isStatic;
        this.compositionLocal = compositionLocal;
        this.valueFactory = valueFactory;
        this.overrides = overrides;
        this.value = value;
        this.isValid = true;
    }

    public final Object getValue() {
        boolean z = this.isStatic;
        Object obj = null;
        if (!z) {
            Object obj2 = this.value;
            if (obj2 == null) {
                // A null value on a non-static entry is reported and then unreachable() is called;
                // if that call returns, null is returned.
                ErrorLog.report("Unexpected form of a provided value");
                Assertions.unreachable();
            } else {
                obj = obj2;
            }
        }
        return obj;
    }
}
