/*
 * Dispatches a bound function reference by variant. Variant 0 reacts to a pair of ItemState values
 * on an ItemHost receiver. When the host is enabled and the checked flag differs, it reports the
 * new flag and starts or tears down an animation job and a subscription. It then refreshes and
 * attaches or detaches an event handle on the host's sink. Variant 1 and the default branch both
 * delegate to SuspendHelpers.collectWith with the receiver as a ScopeOwner, a function and a
 * continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

class FunctionReferenceDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0.toByte() -> {
                val p1: ItemState = p1 as ItemState
                val p2: ItemState = p2 as ItemState
                val androidxToolbarBadgeDelegate = receiver as ItemHost
                // A disabled host ignores every state change, so no callback, subscription or
                // handle update happens.
                if (!androidxToolbarBadgeDelegate.enabled) {
                    return Unit
                }
                p2.isChecked.let { checked ->
                    if (checked == p1.isChecked) {
                        return Unit
                    }
                    androidxToolbarBadgeDelegate.onCheckedChange?.invoke(checked)
                    if (checked) {
                        val scope = androidxToolbarBadgeDelegate.scope()
                        Coroutines.startJob(
                            scope,
                            null,
                            AnimationAction(
                                2.toByte(),
                                androidxToolbarBadgeDelegate,
                                null
                            ),
                            1
                        )
                        // The observer callback stores the subscription in the reference
                        val ref = Ref.ObjectRef<Subscription?>()
                        ResultLauncherBase.observe(
                            androidxToolbarBadgeDelegate,
                            ExceptionInfo(
                                ref,
                                androidxToolbarBadgeDelegate,
                                16.toByte()
                            )
                        )
                        // If the callback never set the reference, subscription stays null,
                        // nothing is started and the host's field is cleared.
                        val subscription = ref.element
                        subscription?.start()
                        androidxToolbarBadgeDelegate.subscription = subscription
                        androidxToolbarBadgeDelegate.pendingJob?.let { job ->
                            if (job.isActive()) {
                                androidxToolbarBadgeDelegate.reset()
                            }
                        }
                    } else {
                        // Unchecking stops and drops the subscription before resetting, so no
                        // subscription stays stored on an unchecked host.
                        androidxToolbarBadgeDelegate.subscription?.stop()
                        androidxToolbarBadgeDelegate.subscription = null
                        androidxToolbarBadgeDelegate.reset()
                    }
                    Refresher.refresh(androidxToolbarBadgeDelegate)
                    // Without an event sink the refresh has still run, but handle bookkeeping is
                    // skipped.
                    val sink = androidxToolbarBadgeDelegate.eventSink ?: return Unit
                    val previous = androidxToolbarBadgeDelegate.handle
                    if (checked) {
                        // A previous handle is detached before a fresh one is attached, so the
                        // host's handle field tracks at most one handle.
                        if (previous != null) {
                            androidxToolbarBadgeDelegate.attach(
                                sink,
                                Detach(previous)
                            )
                            androidxToolbarBadgeDelegate.handle = null
                        }
                        val handle = Handle()
                        androidxToolbarBadgeDelegate.attach(sink, handle)
                        androidxToolbarBadgeDelegate.handle = handle
                    } else if (previous != null) {
                        androidxToolbarBadgeDelegate.attach(
                            sink,
                            Detach(previous)
                        )
                        androidxToolbarBadgeDelegate.handle = null
                    }
                }

                return Unit
            }

            // This branch and the default branch run identical code.
            1.toByte() -> {
                val p1: kotlin.jvm.functions.Function1<Any, Any> = p1 as kotlin.jvm.functions.Function1<Any, Any>
                val p2: Continuation<Any?> = p2 as Continuation<Any?>
                return SuspendHelpers.collectWith(receiver as ScopeOwner, p1, p2)
            }

            else -> {
                val p1: kotlin.jvm.functions.Function1<Any, Any> = p1 as kotlin.jvm.functions.Function1<Any, Any>
                val p2: Continuation<Any?> = p2 as Continuation<Any?>
                return SuspendHelpers.collectWith(receiver as ScopeOwner, p1, p2)
            }
        }
    }
}
