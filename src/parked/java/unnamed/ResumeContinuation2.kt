/*
 * Coroutine continuation used by TaskRunner.run: the spilled fields keep locals alive across a
 * suspension, and label records where to resume. The file-level suppression lets invokeSuspend
 * read Result's internal value, which holds either the success value or the failure wrapper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ResumeContinuation2(
    @JvmField val owner: TaskRunner,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var spilledFirst: Any? = null

    @JvmField
    var spilledSecond: Any? = null

    @JvmField
    var spilledThird: Any? = null

    @JvmField
    var spilledRef: Ref.ObjectRef<Any?>? = null

    @JvmField
    var spilledState: StepState? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    // Stores the resumed value and flags the label so the suspending call re-enters its state machine
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return this.owner.run(null, this)
    }
}
