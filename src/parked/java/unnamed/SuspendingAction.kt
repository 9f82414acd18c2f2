/*
 * Holds the bodies of many unrelated suspend blocks in one SuspendLambda, and kind picks which
 * body invokeSuspend runs. The bodies include emitting events, tracking a popup's anchor on each
 * frame, loading an image into a painter, animating a dismissible away, bringing a cursor into
 * view and loading a lookup result. invoke asks create for a fresh copy, which fills owner from
 * the invocation argument for some kinds and copies started for kinds 3 and 19, then starts that
 * copy with a success Unit. Most bodies follow one pattern: on the first pass they cast owner and
 * arg, set started, call one suspending function and return COROUTINE_SUSPENDED if it suspends; on
 * resumption they rethrow any failure in result and finish. Where a value is needed after
 * resumption, the body stores it in owner before suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.ComponentName
import android.view.textclassifier.TextClassifier
import com.dratavex.activityrunner.app.ActivitiesListActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.ranges.coerceIn
import java.util.Arrays

/**
 * One suspend block class shared by several call sites; [kind] selects the body.
 * [owner] holds the receiver or first captured value, [arg] the second captured value,
 * and [started] records whether the single suspension point has been passed.
 */
class SuspendingAction(
    @JvmField var owner: Any?,
    @JvmField val arg: Any?,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Besides marking that the suspension point was passed, started is an input for kinds 3 and
     * 19, and create copies it into each fresh instance of those kinds.
     */
    @JvmField var started: Boolean = false

    /**
     * Builds a kind 19 instance. Here started works as an input flag, and when it is true the
     * phase update is skipped.
     */
    constructor(started: Boolean, first: StateHolder, second: StateHolder, completion: Continuation<Any?>?) :
        this(first, second, completion, 19) {
        this.started = started
    }

    /**
     * Builds a kind 3 instance, and its started value is passed straight to resolve as the second
     * argument.
     */
    constructor(resolver: NameResolver, name: String, started: Boolean, completion: Continuation<Any?>?) :
        this(resolver, name, completion, 3) {
        this.started = started
    }


    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val parent = completion as Continuation<Any?>
        // Kinds 3 and 19 go through their own constructors so that their started flag carries into
        // the copy. Every other kind starts its copy with started false.
        val created = when (kind.toInt()) {
            3 -> SuspendingAction(owner as NameResolver, arg as String, started, parent)
            19 -> SuspendingAction(started, owner as StateHolder, arg as StateHolder, parent)
            // these kinds take their receiver from the invocation
            5, 6, 8, 10, 11, 16, 18, 27 -> SuspendingAction(kind, arg, parent).also { it.owner = value }
            else -> SuspendingAction(owner, arg, parent, kind)
        }
        return created as Continuation<Unit>
    }

    /**
     * For the kinds listed in create, p1 becomes owner. p2 must be the caller's continuation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendingAction).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind.toInt()) {
            0 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val emitter = owner as EventEmitter
                    // Kinds 0 and 1 differ only in the event type that arg is cast to. Both pass
                    // this instance to emit as its continuation.
                    val event = arg as PrimaryEvent
                    started = true
                    if (emitter.emit(event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val emitter = owner as EventEmitter
                    val event = arg as SecondaryEvent
                    started = true
                    if (emitter.emit(event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            3 -> {
                // Never suspends. Any failure in result is rethrown, and resolve's return value is
                // then the block's result directly.
                result.getOrThrow()
                (owner as NameResolver).resolve(arg as String, started)
            }
            5 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = owner as EventScope
                    val host = arg as ListenerHost
                    // Keeping scope in owner leaves it reachable after the waiter resumes.
                    owner = scope
                    started = true
                    val waiter = CancellableWaiter(1, intercepted())
                    waiter.initCancellability()
                    // Retains the slot's holder and publishes it as the slot's current entry
                    // before waiting. The handler built from scope and host runs if that wait is
                    // cancelled.
                    val slot = host.slot
                    val holder = slot.holder
                    holder.retain()
                    val entry = SlotEntry(slot, holder)
                    slot.current.set(entry)
                    waiter.invokeOnCancellation(ListenerRemoval(scope, host, 0))
                    val waited = waiter.getResult()
                    if (waited === COROUTINE_SUSPENDED) {
                        // Reports the suspension to the coroutine debug probes before
                        // COROUTINE_SUSPENDED is returned.
                        probeCoroutineSuspended(this)
                    }
                    if (waited === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Resumption leads to Failures.unreachable(), and the null after it becomes the
                // branch's value only if that call returns.
                Failures.unreachable()
                null
            }
            6 -> {
                val scope: TaskScope
                if (started) {
                    scope = owner as TaskScope
                    result.getOrThrow()
                    val popup = arg as TrackingPopupLayout
                    // On resumption a frame has just passed, so the anchor check that normally
                    // follows each frame wait is done here before the loop is entered again.
                    val location = popup.locationBuffer
                    if (popup.isAttachedToWindow) {
                        val oldX = location[0]
                        val oldY = location[1]
                        popup.anchor.getLocationOnScreen(location)
                        // Example: if the buffer held (100, 200) and the anchor now reports (100,
                        // 240), the Y values differ and updatePosition runs. An unchanged position
                        // leaves the popup alone, and the buffer always keeps the latest reading.
                        if (oldX != location[0] || oldY != location[1]) {
                            popup.updatePosition()
                        }
                    }
                } else {
                    result.getOrThrow()
                    scope = owner as TaskScope
                }
                var outcome: Any? = null
                // re-checks the anchor position on every frame while the scope is active
                while (true) {
                    // Checked before each frame wait. Once the scope is no longer active, the loop
                    // ends with Unit.
                    if (!TaskScopes.isActive(scope)) {
                        outcome = Unit
                        break
                    }
                    val frameAction = FrameAction(9)
                    // owner holds the scope so the resumed pass can read it back.
                    owner = scope
                    started = true
                    // A context that carries FrameClockMarker is passed to
                    // Failures.rejectContext(), and the loop exits with outcome still null.
                    if (context[FrameClockMarker.Key] != null) {
                        Failures.rejectContext()
                        break
                    }
                    // The frame wait takes this instance as its continuation. When it suspends,
                    // the loop exits with COROUTINE_SUSPENDED, and the next frame comes back in
                    // through the started path above.
                    if (FrameClocks.of(context).awaitFrame(this, frameAction) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                        break
                    }
                    val popup = arg as TrackingPopupLayout
                    val location = popup.locationBuffer
                    // A detached popup skips the position read and waits for the next frame.
                    if (!popup.isAttachedToWindow) {
                        continue
                    }
                    val oldX = location[0]
                    val oldY = location[1]
                    popup.anchor.getLocationOnScreen(location)
                    if (oldX == location[0] && oldY == location[1]) {
                        continue
                    }
                    popup.updatePosition()
                }
                outcome
            }
            7 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val runner = owner as TaskRunner
                    val runnerContext = runner.context
                    val task = arg as RunnerTask
                    val block = RunnerBlock(task, runner, null, 0)
                    started = true
                    // The value of runIn is the branch's value as it is: COROUTINE_SUSPENDED is
                    // passed up, and any other value becomes the block's result. On resumption the
                    // value in result is returned instead.
                    ContextRunner.runIn(runnerContext, block, this)
                }
            }
            8 -> {
                // painter starts out as arg. After resumption it is read back from owner, where it
                // is stored before the fetch.
                var painter = arg as RemoteImagePainter
                val outcome: Any?
                if (started) {
                    painter = owner as RemoteImagePainter
                    outcome = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val request = owner as LoadRequest
                    val fetcher = painter.fetcher.value as ImageFetcher
                    // The copy built from the caller's request gets the painter as its target, and
                    // its resolved owner, size source and scale mode are reset.
                    val builder = LoadRequest.newBuilder(request)
                    builder.target = PainterTarget(painter)
                    builder.resolvedOwner = null
                    builder.resolvedSizeSource = null
                    builder.resolvedScaleMode = null
                    val defined = request.defined
                    // Only a request without its own size source takes the painter as size source,
                    // and the resolved values are then reset again.
                    if (defined.sizeSource == null) {
                        builder.sizeSource = PainterTarget(painter)
                        builder.resolvedOwner = null
                        builder.resolvedSizeSource = null
                        builder.resolvedScaleMode = null
                    }
                    // Example: a contentFit equal to ContentFits.fit or ContentFits.inside gives
                    // ScaleMode.FIT, and any other fit gives FILL. A scale mode the request
                    // defines itself is kept.
                    if (defined.scaleMode == null) {
                        val fit = painter.contentFit
                        builder.scaleMode =
                            if (fit != ContentFits.fit && fit != ContentFits.inside) ScaleMode.FILL else ScaleMode.FIT
                    }
                    // Any precision other than EXACT, whether set or not, is replaced by INEXACT.
                    if (defined.precisionMode != PrecisionMode.EXACT) {
                        builder.precisionMode = PrecisionMode.INEXACT
                    }
                    val sized = builder.build()
                    owner = painter
                    started = true
                    // The fetch runs on the immediate main dispatcher with this instance as
                    // continuation. A direct return skips suspension and goes straight to the
                    // mapping below.
                    outcome = TaskBuilders.runWith(
                        MainDispatchers.main.immediate,
                        FetchBlock(fetcher, sized, null, 0),
                        this,
                    )
                    if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A success always yields a paint source from its drawable, while a failure yields
                // one only when it carries a drawable and null otherwise. Any other outcome type
                // throws NoWhenBranchMatchedException.
                when (val loaded = outcome as LoadOutcome) {
                    is LoadSuccess -> PainterSuccess(painter.toPaintSource(loaded.drawable), loaded)
                    is LoadFailure -> {
                        val drawable = loaded.drawable
                        PainterFailure(if (drawable != null) painter.toPaintSource(drawable) else null, loaded)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            9 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val target = owner as OperationTarget
                    val spec = arg as OperationSpec
                    started = true
                    if (Operations.perform(target, spec, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            10 -> {
                val sink = owner as ValueSink
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // sink comes from owner, which create fills from the invocation argument, and
                    // the flow in arg is collected into it.
                    val flow = arg as ValueFlow
                    started = true
                    if (flow.collectInto(sink, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            11 -> {
                val destination = owner as ValueDestination
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Kind 11 mirrors kind 10: the source in arg sends into the destination taken
                    // from the invocation argument.
                    val source = arg as ValueSource
                    started = true
                    if (source.sendTo(destination, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            12 -> {
                val dismissible = owner as DismissibleState
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val animator = dismissible.offsetAnimator
                    started = true
                    // Animating by the negative of the current offset brings the offset back to
                    // zero. For example, an offset of 48 gives animateBy(-48).
                    if (animator.animateBy(0.0f - animator.offset, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Runs once the animation has finished, either directly or after resumption. The
                // shown flag is cleared first, and then the Runnable in arg is run.
                dismissible.visibility.shown.value = false
                (arg as Runnable).run()
                Unit
            }
            13 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block = owner as Function2<Any?, Any?, Any?>
                    val input = arg as InputEvent
                    started = true
                    // The block's return value is the branch's value unchanged. If the block
                    // suspends, COROUTINE_SUSPENDED is passed up, and on resumption the resumed
                    // value is returned.
                    block.invoke(input, this)
                }
            }
            14 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val editor = owner as EditorState
                    val tracker = editor.cursorTracker
                    val selection = editor.currentValue().selection
                    // the selection start is packed into the upper 32 bits
                    val start = (selection shr 32).toInt()
                    tracker.moveTo(start)
                    // Throws if there is no layout holder or if it returns no snapshot, since the
                    // not-null assertion covers both cases.
                    val snapshot = editor.layoutHolder?.layoutSnapshot()!!
                    val layout = snapshot.layout
                    // The start is clamped to the text length, so a stale start of 12 in a
                    // 10-character text asks for the rect at 10, and a negative start becomes 0.
                    val bounds = layout.cursorRect(start.coerceIn(0, layout.input.text.content.length))
                    val requester = arg as RectRequester
                    started = true
                    // The cursor rectangle goes to the requester, which may suspend.
                    if (requester.request(bounds, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            15 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = owner as InputScope
                    val editor = arg as EditorState
                    val callback = EditorCallback(editor, 1)
                    started = true
                    val config = InputDefaults.config
                    // The editor callback and InputDefaults.config are wrapped in a ScopedBlock
                    // over the input scope, and runScoped runs it with this instance as
                    // continuation.
                    if (TaskScopes.runScoped(ScopedBlock(scope, config, callback, null, 7), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            16 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = owner as HandlerScope
                    // The handler comes from the shared Handlers.listHandler rather than from the
                    // captured values. The scope is the invocation argument.
                    val handler = Handlers.listHandler
                    val list = arg as List<*>
                    started = true
                    if (handler.handle(list, scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            17 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block = owner as Function2<Any?, Any?, Any?>
                    val value = (arg as ValueBox).value
                    started = true
                    // As in kind 13, the block's return value, including COROUTINE_SUSPENDED, is
                    // passed straight up. Here the block gets the boxed value rather than the box.
                    block.invoke(value, this)
                }
            }
            18 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = owner as ProductionScope
                    // The producer writes into the production scope received from the invocation
                    // argument.
                    val producer = arg as Producer
                    started = true
                    if (producer.produceInto(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            19 -> {
                result.getOrThrow()
                // Never suspends. When started is false, both transition states are moved to the
                // Outro phase, and a true flag leaves them unchanged.
                if (!started) {
                    val first = (owner as StateHolder).value as TransitionState
                    val phase = TransitionPhase.Outro
                    first.phase.value = phase
                    ((arg as StateHolder).value as TransitionState).phase.value = phase
                }
                Unit
            }
            20 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val runner = owner as BlockRunner
                    val change = arg as PointerChange
                    val handler = ChangeHandler(change, 1)
                    started = true
                    // Kinds 20, 21 and 25 each wrap a value in a callback and hand it to a
                    // runner's run with this instance as continuation.
                    if (runner.run(handler, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            21 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val runner = owner as BlockRunner
                    val sink = arg as ValueSink
                    val callback = ValueCallback(2, sink)
                    started = true
                    if (runner.run(callback, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            23 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = owner as UpdateScope
                    val block = arg as ScopedBlock
                    started = true
                    if (Updates.apply(scope, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // After apply returns or resumes, the body reaches Failures.unreachable(), and
                // null becomes the value only if that call returns.
                Failures.unreachable()
                null
            }
            24 -> {
                val viewModel = owner as LookupViewModel
                // state is read before either path because it is updated both before the lookup
                // and after it.
                val state = viewModel.state
                val found: Any?
                if (started) {
                    found = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Loading is offered through compareAndSet with null as the expected value
                    // before the lookup starts.
                    state.compareAndSet(null, LoadingState.instance)
                    val ioContext = viewModel.ioContext
                    val query = arg as String
                    val block = LookupBlock(viewModel, query, null, 10)
                    started = true
                    // The lookup runs on viewModel.ioContext. A direct return skips suspension,
                    // and on resumption the found name comes from result.
                    found = TaskBuilders.runWith(ioContext, block, this)
                    if (found === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val name = found as String?
                state.compareAndSet(null, if (name == null) EmptyState.instance else LoadedState(name))
                viewModel.pendingQuery = null
                Unit
            }
            25 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The OverlayRunner is used only through its BlockRunner type.
                    val runner: BlockRunner = owner as OverlayRunner
                    val target = arg as TargetValue
                    val callback = ValueCallback(7, target)
                    started = true
                    if (runner.run(callback, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // As in kind 23, a finished run reaches Failures.unreachable() before the null.
                Failures.unreachable()
                null
            }
            26 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val mutator = (owner as MutationOwner).mutator
                    val priority = InputPriority.UserInput
                    val block = arg as Function2<Any?, Any?, Any?>
                    started = true
                    if (mutator.mutate(priority, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            27 -> {
                val task: LaunchedTask
                val value: Any?
                if (started) {
                    task = owner as LaunchedTask
                    value = try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        // A failed resumption cancels the helper task before rethrowing.
                        task.cancel(null)
                        throw e
                    }
                } else {
                    result.getOrThrow()
                    // keeps a helper job running until the call below completes
                    task = TaskBuilders.launch(owner as TaskScope, null, IdleTask(2, null), 3)
                    val outcome = try {
                        val call = arg as PendingCall
                        // owner is switched from the scope to the task so that the resumed pass
                        // can cancel it.
                        owner = task
                        started = true
                        call.await(this)
                    } catch (e: Throwable) {
                        // A call that throws before suspending also cancels the helper task first.
                        task.cancel(null)
                        throw e
                    }
                    if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    value = outcome
                }
                // Reached directly or after resumption: the helper task is cancelled, and the
                // awaited value becomes the block's result.
                task.cancel(null)
                value
            }
            28 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block = owner as Function2<Any?, Any?, Any?>
                    val change = arg as InputChange
                    started = true
                    // Same pattern as kind 13, with an InputChange as the block's first argument.
                    block.invoke(change, this)
                }
            }
            else -> {
                // Every kind without its own branch runs this body.
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A null classifier ends the block with null and skips the call. Otherwise the
                    // block gets the classifier, and its return value, including
                    // COROUTINE_SUSPENDED, is passed up.
                    val classifier = owner as TextClassifier?
                    if (classifier != null) {
                        val block = arg as Function2<Any?, Any?, Any?>
                        started = true
                        block.invoke(classifier, this)
                    } else {
                        null
                    }
                }
            }
        }
    }
}
