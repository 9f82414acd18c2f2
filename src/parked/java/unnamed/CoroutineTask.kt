/*
 * One suspend-lambda class carries eight coroutine bodies, and the kind byte picks which one runs,
 * so each call site passes up to three captured arguments plus a scope value instead of needing
 * its own class. A call to invoke(receiver, completion) goes to create, which builds a fresh
 * instance of the same kind with the arguments cast to that kind's types. invokeSuspend is then
 * run on that instance with a successful Unit result. invokeSuspend is a two-state machine: on the
 * first run it sets resumed, starts one suspending call and returns COROUTINE_SUSPENDED if that
 * call suspends. On the resumed run it checks the result and does the kind's finishing step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Intent
import android.graphics.Rect
import android.view.ScrollCaptureSession
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend block shared by several call sites; [kind] selects which body runs,
 * [scope] holds the receiver (or the first captured value for kinds 1 and 2).
 */
class CoroutineTask : SuspendLambda, (Any?, Any?) -> Any? {

    /**
     * False until the first run has started its suspending call; true on the resumed run, which
     * then only checks the result and finishes.
     */
    @JvmField var resumed: Boolean = false
    /**
     * Selects the branch in both create and invokeSuspend; any value outside 0..6 falls to the
     * gesture branch, which create rebuilds as kind 7.
     */
    @JvmField val kind: Byte
    /**
     * Holds the receiver from create for kinds 0, 3, 4, 6 and 7, and the captured first value for
     * kinds 1 and 2. Kinds 3, 4 and 5 overwrite it during a run to keep what the finishing step
     * needs after suspension.
     */
    @JvmField var scope: Any? = null
    /**
     * arg1 to arg3 are the captured arguments; their real types depend on kind and are only cast
     * in create and invokeSuspend.
     */
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?

    constructor(scope: Any?, arg1: Any?, arg2: Any?, arg3: Any?, completion: Continuation<Any?>?, kind: Byte) :
        super(2, completion) {
        // Used when the scope value is already known at construction, as for kinds 1 and 2 in
        // create and for the kind-1 tasks SearchEmitLoop launches.
        this.kind = kind
        this.scope = scope
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, completion: Continuation<Any?>?, kind: Byte) :
        super(2, completion) {
        // scope stays null here; create fills it in afterwards for the kinds that take their
        // receiver from the value passed to it.
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * Returns a new instance for every invocation, so one CoroutineTask can be invoked many times
     * without runs sharing resumed or scope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            // Kind 0: the value passed in becomes scope and is later read as a HostScope.
            0.toByte() -> CoroutineTask(
                arg1 as Function1<*, *>?,
                arg2 as HostState?,
                arg3 as HostOptions?,
                continuation,
                0
            ).let { cont -> cont.apply { scope = value } }
            // Kind 1 ignores the value passed in and carries over this instance's scope, the value
            // to animate toward.
            1.toByte() -> CoroutineTask(
                scope,
                arg1 as AnimatedValue?,
                arg2 as MutableValueHolder?,
                arg3 as MutableValueHolder?,
                continuation,
                1
            )
            // Kind 2 also carries over its scope, here the ScrollCaptureDelegate.
            2.toByte() -> CoroutineTask(
                scope as ScrollCaptureDelegate?,
                arg1 as ScrollCaptureSession?,
                arg2 as Rect?,
                arg3 as Consumer<*>?,
                continuation,
                2
            )
            3.toByte() -> CoroutineTask(
                arg1 as ComponentLifecycle?,
                arg2 as LifecycleStage?,
                arg3 as ValueFlow?,
                continuation,
                3
            ).let { cont -> cont.apply { scope = value } }
            4.toByte() -> CoroutineTask(
                arg1 as ValueFlow?,
                arg2 as MutableFlowState?,
                arg3,
                continuation,
                4
            ).let { cont -> cont.apply { scope = value } }
            // Kind 5 drops the value passed in; its scope is only filled during the run.
            5.toByte() -> CoroutineTask(
                arg1 as IntentProcessor?,
                arg2 as Intent?,
                arg3 as IntentOptions?,
                continuation,
                5
            )
            6.toByte() -> CoroutineTask(
                arg1 as ComponentLifecycle?,
                arg2 as LifecycleStage?,
                arg3 as Function2<*, *, *>?,
                continuation,
                6
            ).let { cont -> cont.apply { scope = value } }
            else -> CoroutineTask(
                arg1 as GestureState?,
                arg2 as Function3<*, *, *, *>?,
                arg3 as GestureOptions?,
                continuation,
                7
            ).let { cont -> cont.apply { scope = value } }
        } as Continuation<Unit>
    }

    /**
     * p1 is the receiver and p2 the completion; a first run has no resumed value, so it starts
     * from Result.success(Unit).
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                when (resumed) {
                    false -> {
                        // getOrThrow rethrows a failure handed in, so a failed or cancelled start
                        // never reaches the suspending call.
                        result.getOrThrow()
                        // The HostScope receiver and the three arguments go into a ScopedTask,
                        // which Scopes.run executes with this as its continuation.
                        val h = scope as HostScope?
                        val task = ScopedTask(
                            h,
                            arg1 as Function1<*, *>?,
                            arg2 as HostState?,
                            arg3 as HostOptions?,
                            null,
                            0
                        )
                        // Set before the call in every branch, so that if the call suspends, the
                        // next invokeSuspend takes the true path instead of starting again.
                        resumed = true
                        val d: Any? = Scopes.run(task, this)
                        if (d === suspended) return suspended
                    }
                    true -> {
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Assertions.unreachable()
                return null
            }
            1.toByte() -> {
                // For kind 1, scope is the target value and arg1 the AnimatedValue that moves
                // toward it.
                val flow = scope
                val animated = arg1 as AnimatedValue?
                val suspended = COROUTINE_SUSPENDED
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        // If the animation already targets this value, the branch returns at once,
                        // so repeated equal values neither animate nor reach the callback.
                        if (flow == animated!!.target.value) return Unit
                        val specHolder = arg2 as MutableValueHolder?
                        val spec = specHolder!!.value as MotionSpec?
                        resumed = true
                        // The MotionSpec is read from the holder once, just before the animation
                        // starts; later changes to the holder do not affect this run.
                        val d: Any? = AnimatedValue.animateTo(animated, flow, spec, this)
                        if (d === suspended) return suspended
                    }
                    true -> {
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached after animateTo completes, whether or not it suspended; the current
                // value goes to the callback in the third holder, and a null callback is skipped.
                val onEmitRef = arg3 as MutableValueHolder?
                val emitFunc = onEmitRef!!.value as Function1<Any?, Any?>?
                emitFunc?.invoke(animated!!.currentValue())
                return Unit
            }
            2.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                val d: Any?
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        val delegate = scope as ScrollCaptureDelegate?
                        val captureSession = arg1 as ScrollCaptureSession?
                        val rect = arg2 as Rect?
                        val bounds = IntBounds(rect!!.left, rect.top, rect.right, rect.bottom)
                        resumed = true
                        d = delegate!!.captureImage(captureSession, bounds, this)
                        if (d === suspended) return suspended
                    }
                    true -> {
                        // On resume, the captured bounds arrive as the result value.
                        d = result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val captured = d as IntBounds?
                val callback = arg3 as Consumer<Any?>?
                callback!!.accept(RectConversions.toAndroidRect(captured))
                return Unit
            }
            3.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                val h: ProducerChannel?
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        // The ProducerChannel receiver is given to SharedTask together with the
                        // ValueFlow, then repeatOnLifecycle runs that task for the lifecycle and
                        // stage.
                        h = scope as ProducerChannel?
                        val lifecycle = arg1 as ComponentLifecycle?
                        val stage = arg2 as LifecycleStage?
                        val task = SharedTask(arg3 as ValueFlow?, h, null, 21)
                        // Stored in scope because locals do not survive suspension; the resumed
                        // run reads the channel back from here.
                        scope = h
                        resumed = true
                        if (LifecycleRepeat.repeatOnLifecycle(lifecycle, stage, task, this) === suspended) return suspended
                    }
                    true -> {
                        h = scope as ProducerChannel?
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Closing with a null cause happens only after repeatOnLifecycle returns without
                // throwing, since a failure is rethrown first.
                h!!.close(null)
                return Unit
            }
            4.toByte() -> {
                val sink = arg2 as MutableFlowState?
                val phase = scope as LaunchPhase?
                val suspended = COROUTINE_SUSPENDED
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        // The LaunchPhase ordinal chooses the work: 0 collects the upstream flow
                        // into the sink, 1 does nothing, and 2 writes arg3 straight into the sink.
                        when (phase!!.ordinal) {
                            0 -> {
                                val upstream = arg1 as ValueFlow?
                                scope = null
                                resumed = true
                                if (upstream!!.collect(sink, this) === suspended) return suspended
                            }
                            1 -> {}
                            2 -> {
                                // When arg3 is Sentinels.noValue there is no value to write, so
                                // this case throws instead of emitting.
                                if (arg3 === Sentinels.noValue) throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                                sink!!.emitValue(arg3)
                            }
                            else -> {
                                Errors.noWhenBranch()
                                return null
                            }
                        }
                    }
                    true -> {
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            5.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                val flowHolder: MutableFlowState?
                val d: Any?
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        val ph = arg1 as IntentProcessor?
                        flowHolder = ph!!.results
                        val dispatcher = ph.dispatcher
                        val task = IntentTask(ph, arg2 as Intent?, arg3 as IntentOptions?, null, 2)
                        // Kept in scope so the resumed run can emit into it.
                        scope = flowHolder
                        resumed = true
                        // The IntentTask runs on the processor's dispatcher; its return value
                        // comes back either directly or as the resumed result.
                        d = CoroutineBuilders.withContext(dispatcher, task, this)
                        if (d === suspended) return suspended
                    }
                    true -> {
                        flowHolder = scope as MutableFlowState?
                        d = result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                flowHolder!!.emitValue(d)
                return Unit
            }
            6.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        val scopeRef = scope as TaskScope?
                        val dispatcher = MainThreadDispatchers.instance.immediate
                        val task = LifecycleRepeatTask(
                            arg1 as ComponentLifecycle?,
                            arg2 as LifecycleStage?,
                            scopeRef,
                            arg3 as Function2<*, *, *>?,
                            null
                        )
                        resumed = true
                        if (CoroutineBuilders.withContext(dispatcher, task, this) === suspended) return suspended
                    }
                    true -> {
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                // Every kind outside 0..6 lands here: the GestureState is wrapped in a
                // GestureStateScope, and a GestureTask built from it is run by GestureRunner.run.
                val state = arg1 as GestureState?
                val suspended = COROUTINE_SUSPENDED
                when (resumed) {
                    false -> {
                        result.getOrThrow()
                        val scopeRef = scope as TaskScope?
                        val stateScope = GestureStateScope(state)
                        val task = GestureTask(
                            scopeRef,
                            stateScope,
                            arg2 as Function3<*, *, *, *>?,
                            arg3 as GestureOptions?,
                            null
                        )
                        resumed = true
                        if (GestureRunner.run(state, task, this) === suspended) return suspended
                    }
                    true -> {
                        result.getOrThrow()
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
