/*
 * Implements a three-argument function reference whose invoke handles only a null first argument
 * and otherwise calls Assertions.throwUnsupported.
 */
package unnamed

import android.os.Build
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

class DensityAwareFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<Any>?,
    name: String,
    signature: String,
    flags: Int
): FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        if (first == null) {
            val packed = (second as LongValue).value
            val function = third as Function1<*, *>
            // The receiver's display density and font scale form the DensityScale. That scale, the
            // packed value and the function go into PointerScope, which ViewCompatHelper.startDrag
            // receives on API 24 and later.
            val resources = (receiver as TimeSource).context.resources
            val density = resources.displayMetrics.density
            val fontScale = resources.configuration.fontScale
            val fh = DensityScale(density, fontScale)
            val q = PointerScope(fh, packed, function)
            return if (Build.VERSION.SDK_INT >= 24) {
                ViewCompatHelper.startDrag(receiver as TimeSource, null, q)
            } else throw NullPointerException()
        }

        Assertions.throwUnsupported()
        return null
    }
}
