/*
 * Runs one of several suspend bodies chosen by the kind byte, reading the three stored slots as
 * that body's inputs. The secondary constructors fix the slot layout, with kind 1 forwarding a
 * flow into a sink and kind 5 running a hooked task. Each body casts its slots to the types it
 * needs, so a kind paired with mismatched slots fails only when invoked.
 */
package unnamed

import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * One class backs several suspend blocks; [kind] selects the body that runs.
 */
class DataStoreLambda private constructor(
    private val kind: Byte,
    private val first: Any?,
    private val captured: Any?,
    private val target: Any?,
) : suspend (Any?) -> Any? {

    constructor(context: CoroutineContext, flow: SourceFlow, sink: SendTarget) : this(1, context, flow, sink)

    constructor(task: HookedTask, runner: TaskRunner) : this(5, null, task, runner)

    constructor(first: Any?, target: Any?, kind: Byte) : this(kind, first, null, target)

    constructor(kind: Byte, target: Any?) : this(kind, null, null, target)

    override suspend fun invoke(param: Any?): Any? {
        // Kinds 0 to 5 map to their own bodies; every other value, including negative bytes, runs
        // the trigger sync.
        when (kind.toInt()) {
            0 -> emitStoreData(param as ValueCollector)
            1 -> forwardFlow()
            2 -> runTask()
            3 -> forwardShared(param as SendTarget)
            4 -> awaitThenRun(param)
            5 -> runWithHooks()
            else -> syncTriggers(param as PooledSession)
        }
        return Unit
    }

    private suspend fun emitStoreData(collector: ValueCollector) {
        val store = target as BackedStore
        // Reads the current store state in the store scope's context before anything is emitted.
        val startState = runWithContext(
            store.scope.currentContext(),
            ReadStateLambda(store, null, 1.toByte()),
        ) as StoreState
        // Only a value state yields an initial emission; a closed store ends collection silently
        // and a failed one rethrows its stored error.
        when (startState) {
            is ValueState -> collector.emit(startState.value)
            is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is FailedState -> throw startState.error
            is ClosedState -> return
            is UnsupportedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        }
        val started = TransformedFlow(StoreStartLambda(1.toByte(), store, null), store.cache.states)
        val active = OperatorFlow(started, StatePredicateLambda(2, null, 2.toByte()), 1.toByte())
        val fresh = TransformedFlow(active, ScopedLambda(3.toByte(), startState, null))
        val values = MappedFlow(1.toByte(), fresh)
        val tracked = OperatorFlow(values, StoreCompletionLambda(store, null), 0.toByte())
        // A collector that already failed rethrows its stored error instead of collecting.
        if (collector is FailingCollector) {
            throw collector.error
        }
        tracked.collect(collector)
    }

    private suspend fun forwardFlow() {
        val context = first as CoroutineContext
        val flow = captured as SourceFlow
        val sink = target as SendTarget
        // An empty context needs no switch, so the flow is collected directly in the caller's
        // context.
        if (context == EmptyCoroutineContext) {
            flow.collect(ForwardingCollector(sink, 0.toByte()))
        } else {
            runWithContext(context, FlowForwardLambda(flow, sink, null, 20.toByte()))
        }
    }

    private suspend fun runTask() {
        val host = first as TaskHost
        // The request runs on the host's dispatcher, and publishing happens only after that
        // dispatched call returns.
        val result = runWithContext(
            host.dispatcher,
            ScopedLambda(host, target as TaskRequest, null, 8.toByte()),
        ) as TaskResult
        host.results.publish(result)
    }

    private suspend fun forwardShared(sink: SendTarget) {
        val context = first as CoroutineContext
        val shared = target as SharedValueFlow
        if (context == EmptyCoroutineContext) {
            SharedValueFlow.collectWith(shared, ForwardingCollector(sink, 2.toByte()))
        } else {
            runWithContext(context, SharedForwardLambda(shared, sink, null, 2.toByte()))
        }
    }

    /**
     * The target block receives the same param only after the job reports ready; the cast is
     * unchecked because the block's type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun awaitThenRun(scope: Any?) {
        (first as AwaitableJob).awaitReady()
        (target as suspend (Any?) -> Any?).invoke(scope)
    }

    private suspend fun runWithHooks() {
        val task = captured as HookedTask
        // beforeRun sits inside the try, so afterRun still runs if either beforeRun or the runner
        // throws.
        try {
            task.beforeRun?.invoke()
            (target as TaskRunner).run(task)
        } finally {
            task.afterRun?.invoke()
        }
    }

    private suspend fun syncTriggers(connection: PooledSession) {
        // Returns early while the connection is inside a transaction, leaving needsSync untouched.
        if (connection.isInTransaction()) {
            return
        }
        val syncer = target as TriggerSyncer
        val states = syncer.tableStates
        // syncLock serialises whole sync passes, and syncing stays true from computing ops until
        // the transaction ends, reset in finally even on failure.
        states.syncLock.withLock {
            states.syncing = true
            // Collects the per-table trigger changes; null when nothing changed.
            val ops: Array<TableOp>? = states.lock.withLock {
                // needsSync is cleared before comparing, so the next call recomputes only if it is
                // set again.
                if (states.needsSync) {
                    states.needsSync = false
                    val length = states.counts.size
                    var changed = false
                    // A table counts as observed when its count is positive; e.g. counts [2,0,0]
                    // with tracked [false,true,false] gives [ADD, REMOVE, NO_OP] and tracked
                    // becomes [true,false,false].
                    val result = Array(length) { index ->
                        val observed = states.counts[index] > 0L
                        val tracked = states.tracked
                        if (observed != tracked[index]) {
                            tracked[index] = observed
                            changed = true
                            if (observed) TableOp.ADD else TableOp.REMOVE
                        } else {
                            TableOp.NO_OP
                        }
                    }
                    if (changed) result else null
                } else {
                    null
                }
            }
            try {
                if (ops != null && ops.isNotEmpty()) {
                    // Only passes with at least one change reach here; the ops run in an IMMEDIATE
                    // transaction on the same connection.
                    connection.runTransaction(
                        TransactionMode.IMMEDIATE,
                        TriggerSyncLambda(ops, syncer, connection, null),
                    )
                }
            } finally {
                states.syncing = false
            }
        }
    }
}
