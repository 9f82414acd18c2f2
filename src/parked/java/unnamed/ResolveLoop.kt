package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

// While the scope is active, pulls the next value from the owner's producer. A pending value is
// resolved with user-input priority and the outcome is passed back to the owner.
internal suspend fun TaskScope.resolveLoop(owner: LoopOwner) {
    while (ScopeChecks.isActive(this)) {
        val ref = Ref.ObjectRef<ResolveValue?>();
        // The ref is shared with ResolveAction, which may replace the element while the exclusive
        // run executes; the outcome is read back from it afterwards.
        ref.element = owner.producer?.produce()
        val pending = ref.element
        if (pending is PendingValue) {
            owner.handlePending(pending)
            try {
                val action = ResolveAction(ref, owner, null)
                val scope = (owner as Viewport).inputRunner
                // Suspends until the action has run under user-input priority.
                scope.runExclusive(InputPriority.UserInput, DispatchingSuspendLambda(action, scope, null, 14.toByte()))
                val result = ref.element
                if (result is ResultValue) {
                    owner.handleResult(result)
                } else if (result is FailureValue) {
                    owner.handleFailure()
                }
            } catch (e: CancellationException) {
                owner.handleFailure()
            }
        }
    }
}
