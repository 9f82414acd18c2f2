/*
 * Runs one of seven coroutine bodies chosen by kind: collecting observable state after a frame,
 * blinking an alpha value, updating a store, animating an indicator from events, draining a
 * bounded number of queue items, running an action after a task ends, or reading tracked changes
 * in a transaction. receiver, argument and scope are cast to whatever each branch expects, so a
 * mismatched pairing throws at the cast.
 */
package unnamed

import android.database.SQLException
import kotlin.coroutines.coroutineContext

/**
 * One suspending body shared by several callers; [kind] selects the branch that runs,
 * [receiver] and [argument] are the values that branch works on.
 */
class SuspendingTask(
    val kind: Byte,
    var receiver: Any?,
    val argument: Any?,
) {

    suspend operator fun invoke(scope: Any?): Any? = when (kind.toInt()) {
        0 -> {
            // Waits for the next frame before collecting.
            FrameClocks.from(coroutineContext).withFrame(FrameCallback(FrameAction(7), 1))
            val o = receiver as StateSource
            // With no observable there is nothing to collect, so the branch ends with Unit.
            val i = o.observable() ?: return Unit
            ObservableState.collect(i as ObservableState, StateCollector(0, argument as CollectTarget))
            Failures.unreachable()
        }

        1 -> {
            val e = argument as BlinkSpec
            (receiver as Task?)?.let {
                it.cancel(null)
                it.join()
            }
            try {
                e.alpha.setValue(1.0f)
                // When not blinking, alpha stays at 1 until cancellation.
                if (!e.blinking) {
                    Delays.awaitForever()
                }
                // Toggles between visible and hidden every 500 ms until cancelled.
                Delays.pause(500)
                while (true) {
                    e.alpha.setValue(0.0f)
                    Delays.pause(500)
                    e.alpha.setValue(1.0f)
                    Delays.pause(500)
                }
            } finally {
                // Cancellation always leaves alpha at 0.
                e.alpha.setValue(0.0f)
            }
        }

        2 -> {
            val e = argument as UpdateRequest
            val o = receiver as StoreEngine
            when (val s = o.state.value()) {
                is DataReady -> {
                    o.coordinator().lock(WriteAction(o, e.callerContext, e.transform, null))
                }

                is ReadFailed, is NotLoaded -> {
                    // Only the state the caller already saw is retried by initializing again; a
                    // different state is rethrown.
                    if (s !== e.lastState) throw (s as ReadFailed).cause
                    o.initialize()
                    o.coordinator().lock(WriteAction(o, e.callerContext, e.transform, null))
                }

                is Closed -> {
                    throw s.cause
                }

                is UnknownState -> {
                    Checks.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    null
                }

                else -> {
                    Checks.noBranch()
                    null
                }
            }
        }

        3 -> {
            val e = argument as IndicatorController
            val o = scope as Scope
            try {
                while (true) {
                    // Activity is checked before each receive, and breaking out still runs the
                    // finally block.
                    if (ContextChecks.isActive(o.context())) {
                        val c = e.events.receive()
                        // Sizes are converted on every event, so a density change applies to the
                        // next animation.
                        val bigSize = e.density.toPx(6.0f)
                        val smallSize = e.density.toPx(1.0f)
                        e.animate(e.target, c, bigSize, smallSize)
                    } else {
                        break
                    }
                }
            } finally {
                // Clearing job marks that no loop is running.
                e.job = null
            }
        }

        4 -> {
            val e = argument as ConsumerLoop
            // A zero or negative count fails immediately.
            if (e.counter.remaining.get() <= 0) return Checks.fail("Check failed.")
            do {
                ContextChecks.ensureActive(e.scope.context())
                e.handler(e.queue.receive()).also {
                    // With remaining at 3, three items are handled and the third decrement to 0
                    // ends the loop.
                    if (e.counter.remaining.decrementAndGet() == 0) {
                        return Unit
                    }
                }
            } while (true)
        }

        5 -> {
            val o = receiver as Task
            o.join()
            (argument as PendingAction).execute()
            Unit
        }

        else -> {
            val o = scope as Connection
            // Inside an existing transaction, an empty set is returned without starting a nested
            // one.
            if (o.inTransaction()) {
                return emptySet<Any?>()
            }
            try {
                o.runTransaction(TransactionMode.IMMEDIATE, TrackerQuery(3, argument as ChangeTracker, null))
            } catch (e: SQLException) {
                // An SQLException gives an empty set instead of propagating.
                emptySet<Any?>()
            }
        }
    }

}
