/*
 * Runs one of three suspend actions, chosen by kind, as a hand-built SuspendLambda: collecting the
 * activity list's items while the lifecycle allows, launching a chosen activity through the
 * root-mode launcher, or writing a history entry through the database. invoke creates a fresh copy
 * through create and starts it with a success Unit. invokeSuspend runs the chosen body up to its
 * one suspending call; when it resumes, it only rethrows any failure and returns Unit. Any kind
 * other than 2, 4 or 22 yields null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.ComponentName
import androidx.lifecycle.flowWithLifecycle
import androidx.room.util.performSuspending
import com.dratavex.activityrunner.app.ActivitiesListActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * One suspend block class shared by several call sites; [kind] selects the body.
 * [owner] holds the receiver or first captured value, [arg] the second captured value,
 * and [started] records whether the single suspension point has been passed.
 */
internal class SuspendingAction(
    @JvmField var owner: Any?,
    @JvmField val arg: Any?,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Set just before the suspending call. When the continuation resumes, invokeSuspend then skips
     * straight to checking the result instead of starting the work again.
     */
    @JvmField var started: Boolean = false


    /**
     * Leaves owner null, and create copies owner, so every run of an instance built this way also
     * gets a null owner.
     */
    constructor(kind: Byte, arg: Any?, completion: Continuation<Any?>?) : this(null, arg, completion, kind)

    /**
     * Builds a fresh instance for each invocation so that state set while running is never shared
     * between calls.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val parent = completion as Continuation<Any?>
        val created = SuspendingAction(owner, arg, parent, kind)
        return created as Continuation<Unit>
    }

    /**
     * Passing Result.success(Unit) enters the not-yet-started path. p2 must be the caller's
     * continuation, and the returned value is either COROUTINE_SUSPENDED or the body's result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendingAction).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind.toInt()) {
            2 -> {
                val activity = owner as ActivitiesListActivity
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // flowWithLifecycle gets activity.lifecycle with no state argument, so
                    // collection follows the library's default state and starts again each time
                    // the lifecycle returns to it.
                    val flow = activity.viewModel.items.flowWithLifecycle(activity.lifecycle)
                    val target = arg as Any
                    val collector = ListUpdateCollector(activity, target, 0)
                    started = true
                    // If the collection suspends, COROUTINE_SUSPENDED is passed up, and this same
                    // instance is resumed later with the collection's outcome in result.
                    if (suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            4 -> {
                val model = arg as ActivityMenuModel
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val starter = owner as ActivityStarter
                    // getValue throws NoSuchElementException if the map has no ROOT entry, and the
                    // cast requires the stored value to be a Launcher.
                    val launcher = starter.launchers.byMode.getValue(LaunchMode.ROOT) as Launcher
                    val component = ComponentName(model.packageName, model.className)
                    started = true
                    if (suspend { starter.launch(launcher, component, model.name) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            22 -> {
                if (started) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val database = (owner as ActivityMenuEntryPoint).database
                    started = true
                    val dao = database.historyDao()
                    val entries = arrayOf(arg as HistoryModel)
                    // Any non-suspended result from the insert is dropped, so the branch always
                    // yields Unit.
                    if (suspend { performSuspending(dao.database, false, true, HistoryDaoWriter(dao, entries, 1)) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            else -> null
        }
    }
}
