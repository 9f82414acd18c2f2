/*
 * Wraps a ch0 and forwards every ch0 member to it unchanged, adding a pair of finished and
 * cancelled flags tied to a w32 signal. cancel and finish set their flag, then call signal.b(null)
 * only when signal.e() is true. awaitFinished suspends on signal.g() unless a flag is already set.
 * awaitAndReset suspends and then clears both flags.
 */
package unnamed

class DensityWrapper(val delegate: ch0) : ch0 {
    var finished: Boolean = false
    var cancelled: Boolean = false
    val signal: w32 = w32()

    override fun I(value: Long): Float = delegate.I(value)
    override fun N(value: Float): Int = delegate.N(value)
    override fun T(value: Long): Long = delegate.T(value)
    override fun X(value: Long): Float = delegate.X(value)
    override fun c(): Float = delegate.c()
    override fun c0(value: Float): Long = delegate.c0(value)
    override fun i0(value: Int): Float = delegate.i0(value)
    override fun l0(value: Float): Float = delegate.l0(value)
    override fun m(): Float = delegate.m()
    override fun x(value: Long): Long = delegate.x(value)
    override fun z(value: Float): Float = delegate.z(value)

    fun cancel() {
        cancelled = true
        if (signal.e()) {
            signal.b(null)
        }
    }

    fun finish() {
        finished = true
        if (signal.e()) {
            signal.b(null)
        }
    }

    suspend fun awaitAndReset() {
        signal.g()
        // The flags are cleared only after g() returns, so both are false for the next
        // awaitFinished call.
        finished = false
        cancelled = false
    }

    suspend fun awaitFinished(): Boolean {
        // If either flag is already set, this returns at once without touching the signal; the
        // result is true for finish and false for cancel alone.
        if (!finished && !cancelled) {
            signal.g()
            signal.b(null)
        }
        return finished
    }
}
