/*
 * Holds five more suspend bodies selected by kind, each rebuilt by create for every call, with
 * captured values in firstArg, secondArg, owner and arg. Kind 2 feeds an upstream Dispatcher into
 * a MutableState according to a TaskState strategy. Kind 3 moves a SliderModel toward or away from
 * a selected item. Kind 4 runs a block while holding a SuspendLock, and kind 5 runs a block for
 * the newest LatestEntry after cancelling and joining the previous one. The last branch keeps
 * receiving ProcessorEvents and passes them to a Base64Codec. Across suspensions the bodies keep
 * live values in arg and firstArg and their resume point in label. The lock, latest-entry and
 * event-loop bodies release or clear shared state on both normal exit and exceptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.ComponentName
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs.
 */
class SuspendTaskLambda2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point inside the selected body. 0 means a fresh start; each body assigns its own
     * higher values before suspending.
     */
    @JvmField
    var label: Byte = 0

    /**
     * Chooses the body. The constructors here set 2, 4 and 6; create also copies kinds 1, 3 and 5.
     */
    @JvmField
    val kind: Byte

    @JvmField
    var secondArg: Any? = null

    @JvmField
    var firstArg: Any? = null

    /**
     * Immutable captured value: the block for kinds 4 and 5, the AnimatedValue2 for kind 3, the
     * codec for the final branch, and an extra value passed to CoroutineTask for kind 2.
     */
    @JvmField
    val owner: Any?

    @JvmField
    var arg: Any? = null

    /**
     * Kind 2 stores the strategy in arg, the upstream in firstArg and the target state in
     * secondArg.
     */
    constructor(
        strategy: TaskState,
        upstream: Dispatcher,
        shared: MutableState,
        owner: Any?,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 2
        arg = strategy
        firstArg = upstream
        secondArg = shared
        this.owner = owner
    }

    /**
     * Kind 4 stores the lock in secondArg and the block in owner. arg and firstArg stay null until
     * label 0 moves the lock and block into them.
     */
    constructor(
        lock: SuspendLock,
        block: Function2<Any?, Any?, Any?>,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 4
        secondArg = lock
        owner = block
    }
    /**
     * Kind 6 captures only the codec; the scope handle reaches secondArg through create.
     */
    constructor(
        processor: Base64Codec,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 6
        owner = processor
    }

    /**
     * value is the receiver scope of the call. Kinds 3 and 5 keep it in arg, kind 6 keeps it in
     * secondArg, and kinds 1, 2 and 4 ignore it.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val kind = this.kind
        val owner = this.owner
        val continuation = completion as Continuation<Any?>
        return when (kind.toInt()) {
            1 -> SuspendTaskLambda2(
                firstArg as ActivityMenuEntryPoint,
                secondArg as ComponentName,
                owner as String,
                continuation,
                1.toByte(),
            )
            2 -> SuspendTaskLambda2(
                arg as TaskState,
                firstArg as Dispatcher,
                secondArg as MutableState,
                this.owner,
                continuation,
            )
            3 -> {
                val lambda = SuspendTaskLambda2(
                    firstArg as SliderModel,
                    secondArg as SelectedItem,
                    owner as AnimatedValue2,
                    continuation,
                    3.toByte(),
                )
                lambda.arg = value
                lambda
            }
            4 -> SuspendTaskLambda2(secondArg as SuspendLock, owner as Function2<Any?, Any?, Any?>, continuation)
            5 -> {
                val lambda = SuspendTaskLambda2(
                    firstArg as Function1<Any?, Any?>,
                    secondArg as AtomicReference<Any?>,
                    owner as Function2<Any?, Any?, Any?>,
                    continuation,
                    5.toByte(),
                )
                lambda.arg = value
                lambda
            }
            else -> {
                val lambda = SuspendTaskLambda2(owner as Base64Codec, continuation)
                lambda.secondArg = value
                lambda
            }
        } as Continuation<Unit>
    }

    /**
     * Starts the fresh copy at label 0 with Result.success(Unit) and returns its result or
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTaskLambda2)
            .invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val owner = this.owner
        var outcome: Any? = null
        when (kind.toInt()) {
            // Kind 2 picks how collection starts from the identity of the TaskState: eagerly,
            // lazily or any other strategy object.
            2 -> {
                val upstream = firstArg as Dispatcher
                val shared = secondArg as MutableState
                val suspended = COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        result.getOrThrow()
                        val strategy = arg as TaskState
                        // Eager strategy: collect the upstream into the state at once. A resume at
                        // label 1 only finishes.
                        if (strategy === StateConstants.eagerly) {
                            label = 1
                            if (upstream.collect(shared, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        // For any other strategy, commands derived from the strategy and the
                        // state's subscription count pass twice through
                        // FlowOperators.distinctValues. Each command drives a CoroutineTask
                        // wrapped in a WorkTask, and the result is collected with NoOpCollector,
                        // so only the side effects of the tasks matter.
                        if (strategy !== StateConstants.lazily) {
                            val subscriptions = shared.subscriptionCount()
                            val command = StateTask(strategy, null)
                            val defaultBuffer = QueueExecutor.defaultBuffer
                            val context = EmptyCoroutineContext
                            val overflow = Producer.SUSPEND
                            val commandFlow = ChannelTask(command, subscriptions, context, -2, overflow)
                            val filter = StateUpdateLambda(2, null, 4.toByte())
                            val commands = FlowOperators.distinctValues(
                                FlowOperators.distinctValues(FilteredFlow(commandFlow, filter)),
                            )
                            val coroutineTask = CoroutineTask(upstream, shared, this.owner, null, 4.toByte())
                            // Set before the collection starts so that a suspended collect resumes
                            // at label 4 and returns Unit.
                            label = 4
                            val workTask = WorkTask(coroutineTask, null, 0.toByte())
                            val collected = FlowBuffering
                                .withCapacity(ChannelTask(workTask, commands, context, -2, overflow), 0)
                                .collect(NoOpCollector.INSTANCE, this)
                            if (collected === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        // wait for the first subscriber, then collect
                        val subscriptions = shared.subscriptionCount()
                        val check = SubscriberCheck(2, null)
                        // A resume at label 2 falls through to the collect below.
                        label = 2
                        if (FlowTerminals.awaitFirst(subscriptions, check, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    // Reached after awaitFirst resumes; execution continues to the collect.
                    2 -> result.getOrThrow()

                    // Label 3 ends the lazy path and label 4 the command path; both only rethrow a
                    // failure.
                    3, 4 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> {
                        // An out-of-range label raises; the return is reached only if raise
                        // returns.
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                }
                // Reached only on the lazy path, straight after awaitFirst or on its resume.
                label = 3
                if (upstream.collect(shared, this) === suspended) {
                    return suspended
                }
                outcome = Unit
                return outcome
            }

            3 -> {
                // Kind 3 gets the model from firstArg, the selected item from secondArg and the
                // animated value from owner; create put the scope in arg.
                val animatedValue = owner as AnimatedValue2
                val selectedItem = secondArg as SelectedItem
                val b = firstArg as SliderModel
                val suspended = COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        result.getOrThrow()
                        val coroutineScope = arg as CoroutineScopeHandle
                        val lockedToken = b.currentItem
                        val sliderState = b.progress
                        // If the model's current item is not the selected one, it seeks under the
                        // mutex instead of animating.
                        if (lockedToken.value != selectedItem) {
                            label = 1
                            val i = b.transition
                            val started: Any?
                            if (i == null) {
                                started = Unit
                            } else {
                                // Any result other than COROUTINE_SUSPENDED becomes Unit, so only
                                // suspension is told apart.
                                var mutated = MutationScope.mutate(
                                    b.mutex,
                                    SeekTask(b, selectedItem, i, null, 0.toByte()),
                                    this,
                                )
                                if (mutated !== COROUTINE_SUSPENDED) {
                                    mutated = Unit
                                }
                                started = mutated
                            }
                            if (started === suspended) {
                                return suspended
                            }
                        } else {
                            // nanoseconds to milliseconds
                            val d = (animatedValue.totalDuration.value as Number).toLong() / 1000000L
                            // With d = 300 ms and a current fraction of 0.25: if the target item
                            // is the selected one, it heads to 1.0 over (0.75 × 300) = 225 ms;
                            // otherwise it heads to 0.0 over (0.25 × 300) = 75 ms.
                            val (targetStop, durationMillis) =
                                if (animatedValue.targetItem.value == selectedItem) {
                                    1.0f to ((1.0f - sliderState.currentFraction()) * d).toInt()
                                } else {
                                    0.0f to (sliderState.currentFraction() * d).toInt()
                                }
                            val current = sliderState.currentFraction()
                            val spec = AnimationSpecs.tween(durationMillis, 6, null)
                            // FrameUpdate receives the animation frames together with the scope,
                            // target stop, model and selected item.
                            val channel = FrameUpdate(
                                coroutineScope,
                                targetStop,
                                b,
                                selectedItem,
                            )
                            label = 2
                            if (AnimationSource.animate(
                                    current,
                                    targetStop,
                                    spec,
                                    channel,
                                    this,
                                    4,
                                ) === suspended
                            ) {
                                return suspended
                            }
                        }
                    }

                    // Label 1 resumes after the seek and label 2 after the animation; both finish
                    // with Unit.
                    1, 2 -> result.getOrThrow()

                    else -> {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                }
                outcome = Unit
                return outcome
            }

            // Kind 4 holds the lock from acquisition until the block ends. Each exit releases it
            // once, and a failure releases it before rethrowing.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                val lock: Lock
                // Label 2 is the resume after the block. The lock comes from arg; a failed block
                // releases it before rethrowing, and success falls through to the final unlock.
                if (label.toInt() == 2) {
                    lock = arg as Lock
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                } else {
                    val block: Function2<Any?, Any?, Any?>
                    // Label 1 is the resume after lock acquisition. The block and lock are
                    // restored from the fields saved before suspending.
                    if (label.toInt() == 1) {
                        block = firstArg as Function2<Any?, Any?, Any?>
                        lock = arg as Lock
                        result.getOrThrow()
                    } else if (label.toInt() == 0) {
                        result.getOrThrow()
                        val mutex = secondArg as SuspendLock
                        block = owner as Function2<Any?, Any?, Any?>
                        // Saved before lock() can suspend, so the label 1 resume has both the lock
                        // and the block.
                        arg = mutex
                        firstArg = block
                        label = 1
                        if (mutex.lock(this) === suspended) {
                            outcome = suspended
                            return outcome
                        }
                        lock = mutex
                    } else {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    // run the block while holding the lock
                    try {
                        val scopeTask = ScopeTask(block, null, 2.toByte())
                        // The lock is kept in arg for the label 2 resume. firstArg is cleared
                        // because the block is no longer needed once started.
                        arg = lock
                        firstArg = null
                        label = 2
                        if (Scopes.runInScope(scopeTask, this) === suspended) {
                            outcome = suspended
                            return outcome
                        }
                    } catch (e: Throwable) {
                        // A failure while the block runs synchronously releases the lock before
                        // rethrowing.
                        lock.unlock(null)
                        throw e
                    }
                }
                // Both non-failing ends meet here: the block finishing without suspending, or the
                // label 2 resume succeeding.
                lock.unlock(null)
                return Unit
            }

            // Kind 5 publishes a new LatestEntry in the shared reference, waits for the previous
            // run to stop, runs the block with the entry's value, and then withdraws its entry.
            5 -> {
                val atomicReference = secondArg as AtomicReference<Any?>
                val suspended = COROUTINE_SUSPENDED
                val entry: LatestEntry
                when (label.toInt()) {
                    0 -> {
                        result.getOrThrow()
                        val scope = arg as CoroutineScopeHandle
                        // The entry pairs the scope's job with the value that firstArg computes
                        // from the scope. A later run cancels that job.
                        entry = LatestEntry(
                            Jobs.jobOf(scope.coroutineContext()),
                            (firstArg as Function1<Any?, Any?>).invoke(scope),
                        )
                        // cancel the previous run and wait for it to finish
                        val previous = atomicReference.getAndSet(entry) as LatestEntry?
                        if (previous != null) {
                            // entry is kept in arg across the join, because the label 1 resume
                            // needs it.
                            val job = previous.job
                            arg = entry
                            label = 1
                            job.cancel(null)
                            val joined = job.join(this)
                            if (joined === suspended) {
                                return suspended
                            }
                        }
                    }

                    1 -> {
                        entry = arg as LatestEntry
                        result.getOrThrow()
                    }

                    // Label 2 is the resume after the block. Its result is returned once this
                    // run's entry has been withdrawn.
                    2 -> {
                        entry = arg as LatestEntry
                        try {
                            outcome = result.getOrThrow()
                        } catch (e: Throwable) {
                            // The loop stops when compareAndSet clears the entry or when another
                            // run has already replaced it. A newer entry is never removed.
                            while (!atomicReference.compareAndSet(entry, null) && atomicReference.get() === entry) {
                            }
                            throw e
                        }
                        while (!atomicReference.compareAndSet(entry, null) && atomicReference.get() === entry) {
                        }
                        return outcome
                    }

                    else -> {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                }
                // Runs the block with the entry's value; a suspended block resumes at label 2.
                try {
                    val block = owner as Function2<Any?, Any?, Any?>
                    val value = entry.value
                    arg = entry
                    label = 2
                    outcome = block.invoke(value, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    while (!atomicReference.compareAndSet(entry, null) && atomicReference.get() === entry) {
                    }
                    throw e
                }
                // On success the entry is withdrawn the same way, and the block's result is
                // returned.
                while (!atomicReference.compareAndSet(entry, null) && atomicReference.get() === entry) {
                }
                return outcome
            }

            else -> {
                // Last branch: events are received and handled until the scope's job is no longer
                // active. Every exit, whether normal or by exception, sets the codec's activeJob
                // to null.
                val worldView = owner as Base64Codec
                val suspended = COROUTINE_SUSPENDED
                val scope: CoroutineScopeHandle
                when (label.toInt()) {
                    0 -> {
                        result.getOrThrow()
                        // A fresh start takes the scope that create stored in secondArg.
                        scope = secondArg as CoroutineScopeHandle
                    }

                    1 -> {
                        // Label 1 is the resume after receive. The target saved before suspending
                        // is restored, so the event is handled with the same target it was
                        // received for.
                        val target = firstArg as HandlerTarget
                        val handler = arg as Base64Codec
                        scope = secondArg as CoroutineScopeHandle
                        try {
                            result.getOrThrow()
                            val event = result.getOrThrow() as ProcessorEvent
                            // The fields are reset and label 2 is set before handling; if the
                            // handler finishes at once, execution continues into the loop below.
                            secondArg = scope
                            arg = null
                            firstArg = null
                            label = 2
                            if (handler.handle(target, event, this) === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            // A failed receive or handle clears activeJob before rethrowing.
                            worldView.activeJob = null
                            throw e
                        }
                    }

                    // Label 2 is the resume after handle. Execution goes back into the loop to
                    // receive the next event.
                    2 -> {
                        scope = secondArg as CoroutineScopeHandle
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            worldView.activeJob = null
                            throw e
                        }
                    }

                    else -> {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                }
                // receive and handle events while the scope is active
                try {
                    // The loop ends once the scope's job is no longer active; each pass suspends
                    // at most twice, at receive and at handle.
                    while (Jobs.isActive(scope.coroutineContext())) {
                        // The target and the event channel are read again on every pass rather
                        // than captured once.
                        val target = worldView.target
                        val events = worldView.events
                        secondArg = scope
                        arg = worldView
                        firstArg = target
                        label = 1
                        val received = events.receive(this)
                        if (received === suspended) {
                            return suspended
                        }
                        val event = received as ProcessorEvent
                        secondArg = scope
                        arg = null
                        firstArg = null
                        label = 2
                        if (worldView.handle(target, event, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    worldView.activeJob = null
                    throw e
                }
                // A normal exit from the loop also clears activeJob before returning Unit.
                worldView.activeJob = null
                return Unit
            }
        }
    }
}
