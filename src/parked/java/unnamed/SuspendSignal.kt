/*
 * Flow slot whose waiter holds null when free, ColorStyle.pending once acquired, or the
 * CancellableWaiter parked by await. tryAcquire claims a free slot, release clears it, and await
 * suspends only while the slot is still pending.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.intercepted

class SuspendSignal : FlowSlot() {
    val waiter = AtomicReference<Any?>(null)

    /**
     * Claims only a free slot; a pending or parked waiter makes this return false.
     */
    override fun tryAcquire(owner: SlotOwner): Boolean {
        owner as MutableState
        if (waiter.get() != null) return false
        waiter.set(ColorStyle.pending)
        return true
    }

    override fun release(owner: SlotOwner): Array<Continuation<*>?> {
        owner as MutableState
        waiter.set(null)
        return ResultLauncherBase.emptyResumes
    }

    suspend fun await() = suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        val cancellable = CancellableWaiter(1, continuation.intercepted())
        cancellable.initCancellability()
        // Park only while the slot is still pending; otherwise resume at once
        while (true) {
            // The swap succeeds only from pending and parks the waiter. If the slot holds any
            // other value it resumes at once, and a pending read retries the swap.
            when (waiter.compareAndSet(ColorStyle.pending, cancellable)) {
                true -> break
                else -> {
                    when (waiter.get()) {
                        ColorStyle.pending -> continue
                        else -> {
                            cancellable.resumeWith(Result.success(Unit))
                            break
                        }
                    }
                }
            }
        }
        val result = cancellable.getResult()
        return@suspendCoroutineUninterceptedOrReturn if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
    }
}
