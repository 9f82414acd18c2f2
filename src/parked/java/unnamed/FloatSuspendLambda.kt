/*
 * Holds two float-based suspend bodies selected by kind. Kind 0 looks up an offset action in a
 * SettingsClickListener node's config, calls it with a FloatVector packing zero and amount, and
 * returns the low float of the vector it gets back. Kind 1 animates a FloatAnimator to amount
 * using AnimationDefaults.spec and returns Unit. Each body has a single suspension point, so the
 * Boolean label only separates a fresh start from a resume. create copies the captured target into
 * a new instance for every call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class FloatSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * False until the one suspending call is made. True on entry means result holds that call's
     * value.
     */
    @JvmField
    var label: Boolean = false

    @JvmField
    val kind: Byte

    @JvmField
    val target: Any?

    @JvmField
    var amount: Float = 0f

    /**
     * Kind 1 captures the target value at construction, and create carries amount over to the
     * copy.
     */
    constructor(
        animator: FloatAnimator,
        value: Float,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 1
        target = animator
        amount = value
    }

    /**
     * Kind 0 leaves amount at 0; create writes the per-call float into the copy.
     */
    constructor(
        z: SettingsClickListener,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 0
        target = z
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val kind = this.kind
        val target = this.target
        val continuation = completion as Continuation<Any?>
        return when (kind.toInt()) {
            0 -> {
                val floatSuspendLambda = FloatSuspendLambda(target as SettingsClickListener, continuation)
                // The float given to invoke becomes this copy's amount, so every call can pass a
                // different value.
                floatSuspendLambda.amount = (value as Number).toFloat()
                floatSuspendLambda
            }
            else -> FloatSuspendLambda(target as FloatAnimator, amount, continuation)
        } as Continuation<Unit>
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (kind.toInt()) {
            0 -> {
                // p1 must be a Number. It is converted to a float here and again inside create.
                val floatValue = (p1 as Number).toFloat()
                val continuation = p2 as Continuation<*>
                (create(floatValue, continuation) as FloatSuspendLambda).invokeSuspend(Result.success(Unit))
            }
            else -> (create(p1, p2 as Continuation<*>) as FloatSuspendLambda).invokeSuspend(Result.success(Unit))
        }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val target = this.target
        var outcome: Any? = null
        when (kind.toInt()) {
            0 -> {
                val z = target as SettingsClickListener
                val suspended = COROUTINE_SUSPENDED
                val scrolled: Any?
                if (label) {
                    scrolled = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val amount = this.amount
                    val config = z.node.config
                    val key = ExtraKeys.offsetAction
                    // outcome is used as a temporary. If the key is absent, the cast below yields
                    // null and the call throws.
                    val found = config.values.find(key)
                    if (found != null) {
                        outcome = found
                    }
                    val extraKey = outcome as Function2<Any?, Any?, Any?>?
                    if (extraKey == null) {
                        throw Exceptions.illegalState("Required value was null.")
                    }
                    val rgba = z.node.config.require(SemanticsKeys.slotKey) as Slot
                    // x in the high 32 bits, y in the low 32 bits
                    val packed = (0.0f.toRawBits().toLong() shl 32) or (amount.toRawBits().toLong() and 0xffffffffL)
                    val v = FloatVector(packed)
                    // Set before invoking, so a suspended call resumes in the label-true branch.
                    label = true
                    scrolled = extraKey.invoke(v, this)
                    if (scrolled === suspended) {
                        return suspended
                    }
                }
                // Only the low 32 bits, the y component, are read back. A returned vector with x =
                // 3f and y = 12f gives 12f.
                outcome = Float.fromBits(((scrolled as FloatVector).packed and 0xffffffffL).toInt())
                return outcome
            }

            else -> {
                val suspended = COROUTINE_SUSPENDED
                if (label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val animator = target as FloatAnimator
                    val value: Float = this.amount
                    val spec = AnimationDefaults.spec
                    label = true
                    // animateTo's return value matters only for suspension; completion on either
                    // path yields Unit.
                    if (FloatAnimator.animateTo(animator, value, spec, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
        }
    }
}
