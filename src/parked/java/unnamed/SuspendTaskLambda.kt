/*
 * A single class holds two pointer-input bodies: the constructor used sets caseId, and invoke
 * branches on it and casts the five untyped slots back to that constructor's parameter types. Case
 * 1 chains its press and release work after an initial job in the caller's coroutine scope.
 */
package unnamed

/**
 * Pointer-input bodies: case 0 hands the first down change to the down handler,
 * case 1 runs a press followed by a tap or a cancellation.
 */
class SuspendTaskLambda private constructor(
    private val caseId: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Function<*>,
    private val fourth: Function<*>,
    private val fifth: Any?
) {

    /**
     * Case 0 stores its five arguments in order across first to fifth.
     */
    constructor(
        state: DownHandlerState,
        options: DownHandlerOptions,
        onStart: DownHandlerCallback,
        onMove: DownMoveCallback,
        onEnd: DownEndCallback
    ) : this(0, state, options, onStart, onMove, onEnd)

    /**
     * Case 1 leaves first null and shifts its arguments one slot later, so the scope sits in
     * second.
     */
    constructor(
        coroutineScope: GestureCoroutineScope,
        onPress: PressCallback,
        onTap: TapCallback,
        pressScope: PressScope
    ) : this(1, null, coroutineScope, onPress, onTap, pressScope)

    suspend fun invoke(scope: GestureEventScope): Any {
        if (caseId == 0.toByte()) {
            val down = PointerGestures.awaitFirstDown(scope, false, PointerPass.Initial)
            DownGestureHandling.handleDown(
                scope, down, first as DownHandlerState, second as DownHandlerOptions,
                third as DownHandlerCallback, fourth as DownMoveCallback, fifth as DownEndCallback
            )
            return Unit
        }

        val callerThread = second as GestureCoroutineScope
        val runnable = fifth as PressScope

        // This job is launched before waiting for the down; the later launchAfter calls pass
        // myJob, so their work is chained after it.
        val myJob = CoroutineBuilders.launch(callerThread, null, PressResetLambda(runnable, null, 0), 1)

        val worker = PointerGestures.awaitFirstDown(scope)
        worker.consume()
        // The press callback is skipped when it is the noPressAction sentinel, compared by
        // identity.
        if (third !== PointerGestures.noPressAction) {
            PointerGestures.launchAfter(callerThread, myJob, LaunchedBlock(third as PressCallback, runnable, worker, null, 17))
        }

        val ui = PointerGestures.awaitUpOrCancel(scope, PointerPass.Main)
        // A null result means the gesture was cancelled: the press ends with variant 0 and no tap.
        // Otherwise the up is consumed, the press ends with variant 1, and then the tap gets the
        // up position.
        if (ui == null) {
            PointerGestures.launchAfter(callerThread, myJob, PressEndLambda(runnable, null, 0))
        } else {
            ui.consume()
            PointerGestures.launchAfter(callerThread, myJob, PressEndLambda(runnable, null, 1))
            fourth as TapCallback
            fourth.invoke(PointerPosition(ui.position))
        }
        return Unit
    }
}
