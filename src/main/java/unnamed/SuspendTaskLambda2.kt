/*
 * Runs one of two suspendable bodies chosen by kind, with the captured values kept in firstArg,
 * secondArg and owner so that create can build a fresh copy for each call. Kind 0 marks the
 * activities screen state as loading, fetches an AppRecord and then the activity list on the view
 * model's dispatcher, and publishes both with loading cleared. Kind 1 loads a menu entry. If there
 * is none it runs a main-thread task; otherwise it opens the entry with the captured component and
 * name. invoke goes through create before invokeSuspend, and label records which suspension point
 * a resumed call continues from.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import android.content.ComponentName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs.
 */
internal class SuspendTaskLambda2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume position. In kind 0, 0 means not started, 1 means waiting for the record and 2 means
     * waiting for the list. Kind 1 uses 0 to 3.
     */
    @JvmField
    var label: Byte = 0

    /**
     * Fixed at construction: 0 selects the screen-loading body and 1 the menu-entry body. Any
     * other value makes invokeSuspend return null without doing anything.
     */
    @JvmField
    val kind: Byte

    @JvmField
    var secondArg: Any? = null

    @JvmField
    var firstArg: Any? = null

    /**
     * Third captured value: the package name for kind 0, the entry name for kind 1.
     */
    @JvmField
    val owner: Any?

    @JvmField
    var arg: Any? = null


    /**
     * Kind 0 constructor. It stores the view model in secondArg and the record in firstArg, the
     * reverse of the parameter order. create and invokeSuspend read them back from those same
     * slots.
     */
    constructor(
        viewModel: ActivitiesListViewModel,
        record: AppRecord?,
        packageName: String,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 0
        secondArg = viewModel
        firstArg = record
        owner = packageName
    }


    /**
     * Positional constructor used by create to copy every kind other than 0. For kind 1 the slots
     * hold the entry point, the ComponentName and the name.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        completion: Continuation<Any?>?,
        kind: Byte,
    ) : super(2, completion) {
        this.kind = kind
        firstArg = first
        secondArg = second
        owner = third
    }

    /**
     * Ignores value. It copies the captured fields into a new instance bound to completion, so
     * each invocation starts at label 0 with its own arg.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val kind = this.kind
        val owner = this.owner
        val continuation = completion as Continuation<Any?>
        return when (kind.toInt()) {
            0 -> SuspendTaskLambda2(secondArg as ActivitiesListViewModel, firstArg as AppRecord?, owner as String, continuation)
            else -> SuspendTaskLambda2(firstArg, secondArg, owner, continuation, kind)
        } as Continuation<Unit>
    }

    /**
     * Starts the fresh copy with Result.success(Unit) as the first result. It returns
     * COROUTINE_SUSPENDED if the body suspends, otherwise the body's own result.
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
            0 -> {
                val packageName = owner as String
                val viewModel = secondArg as ActivitiesListViewModel
                val dispatcher = viewModel.dispatcher
                val screenState = viewModel.state
                val suspended = COROUTINE_SUSPENDED
                val record: AppRecord
                val loadedList: Any?
                if (label.toInt() == 2) {
                    record = arg as AppRecord
                    loadedList = result.getOrThrow()
                } else {
                    val loadedRecord: Any?
                    if (label.toInt() == 1) {
                        loadedRecord = result.getOrThrow()
                    } else if (label.toInt() == 0) {
                        // Rethrows a failure passed in at the start before any state is touched.
                        result.getOrThrow()
                        // mark the screen as loading before the record is fetched
                        while (true) {
                            // If another writer replaces the state between this read and
                            // compareAndSet, the loop reads again so that writer's change is not
                            // overwritten.
                            val current = screenState.value
                            if (screenState.compareAndSet(
                                    current,
                                    (current as ActivitiesListState).copy(isLoading = true),
                                )
                            )
                                break
                        }
                        // Built with the record that was passed in, which may be null; its result
                        // becomes the record used below.
                        val loader = AppRecordLoader(firstArg as AppRecord?, viewModel, packageName, null, 1.toByte())
                        label = 1
                        // Runs the loader on the view model's dispatcher with this as completion.
                        // The record is either returned now or later delivered to invokeSuspend
                        // with label 1.
                        loadedRecord = suspend { withContext(dispatcher, loader) }.startCoroutineUninterceptedOrReturn(this)
                        if (loadedRecord === suspended) {
                            return suspended
                        }
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    record = loadedRecord as AppRecord
                    val activitiesLoader = ActivitiesLoader(viewModel, packageName, null, 0.toByte())
                    // Saved before the second suspension so that the label 2 resume can restore
                    // it.
                    arg = record
                    label = 2
                    loadedList = suspend { withContext(dispatcher, activitiesLoader) }.startCoroutineUninterceptedOrReturn(this)
                    if (loadedList === suspended) {
                        return suspended
                    }
                }
                val list = loadedList as List<*>
                // filter is read from the same snapshot that compareAndSet checks. If the filter
                // changes concurrently, the retry rebuilds items with the newer filter.
                while (true) {
                    val current = screenState.value
                    val state = current as ActivitiesListState
                    if (screenState.compareAndSet(
                            current,
                            state.copy(
                                record = record,
                                items = ActivitiesListViewModel.buildItems(state.filter, list),
                                list = list as List<ActivityMenuModel>,
                                isLoading = false,
                            ),
                        )
                    ) {
                        outcome = Unit
                        break
                    }
                }
                return outcome
            }

            1 -> {
                // Kind 1 reads the entry point from firstArg, the ComponentName from secondArg and
                // the name from owner.
                val entryPoint = firstArg as ActivityMenuEntryPoint
                val suspended = COROUTINE_SUSPENDED
                val loaded: Any?
                when (label.toInt()) {
                    0 -> {
                        result.getOrThrow()
                        val loader = entryPoint.entryLoader
                        val context = entryPoint.context
                        label = 1
                        // A suspended load resumes at label 1, where result carries the entry.
                        loaded = loader.load(context)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }

                    1 -> loaded = result.getOrThrow()

                    // Labels 2 and 3 are resumes after the main-thread task or openEntry; nothing
                    // is left to do.
                    2, 3 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val entry = loaded as MenuEntry?
                if (entry == null) {
                    arg = null
                    label = 2
                    val shown = suspend { withContext(
                        Dispatchers.Main,
                        MainThreadTask(0.toByte(), entryPoint, null),
                    ) }.startCoroutineUninterceptedOrReturn(this)
                    if (shown === suspended) {
                        return suspended
                    }
                } else {
                    val component = secondArg as ComponentName
                    val name = owner as String
                    arg = null
                    label = 3
                    // openEntry's return value is used only to detect suspension; a resume lands
                    // at label 3.
                    if (entryPoint.openEntry(entry, component, name) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }

            else -> return outcome
        }
    }
}
