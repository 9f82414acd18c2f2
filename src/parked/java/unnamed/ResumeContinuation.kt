/*
 * Holds the state of one paused run of SuspendingSource.load: owner, entry and item keep values
 * across suspension, result holds the resumed value, and label records where to resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [SuspendingSource.load]; keeps its saved locals, result and label. */
class ResumeContinuation : ContinuationImpl {

    @JvmField var owner: SuspendingSource? = null

    @JvmField var entry: SourceEntry? = null

    @JvmField var item: Any? = null

    @JvmField var result: Any? = null

    @JvmField var label: Int = 0

    @JvmField val source: SuspendingSource?

    constructor(source: SuspendingSource?, completion: ContinuationImpl?) : super(completion) {
        this.source = source
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // result.value holds the raw outcome, which is either the value or a failure, for load to
        // inspect.
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return this.source!!.load(this)
    }
}
