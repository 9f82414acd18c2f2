/*
 * Reads target values from a channel and launches one kind-1 CoroutineTask per value; that task
 * animates the AnimatedValue toward the value and then calls the callback in the second holder.
 * The first holder supplies the motion spec. Before each hasNext call, the iterator and scope are
 * saved in fields. On resume, the result of hasNext is fed back into the same loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * For every value received from [source], launches a kind-1 [CoroutineTask] in the scope,
 * preferring a newer value that is already waiting in the channel.
 */
class SearchEmitLoop(
    source: ValueChannel?,
    viewModel: AnimatedValue?,
    handleError: MutableValueHolder?,
    onFinish: MutableValueHolder?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @JvmField var iterator: ReceiveIterator? = null
    @JvmField var resumed: Boolean = false
    @JvmField var scope: Any? = null

    @JvmField val source: ValueChannel? = source
    @JvmField val viewModel: AnimatedValue? = viewModel
    @JvmField val handleError: MutableValueHolder? = handleError
    @JvmField val onFinish: MutableValueHolder? = onFinish

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val obj = SearchEmitLoop(source, viewModel, handleError, onFinish, completion as Continuation<Any?>)
        obj.scope = value
        return obj as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SearchEmitLoop).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        var next: Any?
        val iter: ReceiveIterator?
        val taskScope: TaskScope?

        if (!this.resumed) {
            result.getOrThrow()
            taskScope = this.scope as TaskScope?
            iter = this.source!!.iterator()
            this.scope = taskScope
            this.iterator = iter
            this.resumed = true
            // hasNext may suspend until a value is available; its Boolean answer becomes next.
            next = iter!!.hasNext(this)

            if (next === coroutineSuspended) return coroutineSuspended
        } else if (this.resumed) {
            iter = this.iterator
            taskScope = this.scope as TaskScope?
            next = result.getOrThrow()
        } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        do {
            if (next as Boolean) {
                val received = iter!!.next()
                // One poll takes a value already waiting, and the received value is dropped in its
                // favour. Example: with a received and b waiting, only b is launched; with nothing
                // waiting, a is. If b and c are both waiting, b goes now and c on the next pass.
                val pending = ChannelResults.valueOrNull(this.source!!.poll())
                val latest = pending ?: received

                // Each task is launched into the saved scope and not awaited, so new animations
                // can start while earlier ones are still running.
                CoroutineBuilders.launch(taskScope, null, CoroutineTask(
                    latest, this.viewModel,
                    this.handleError, this.onFinish, null, 1
                ), 3)

                this.scope = taskScope
                this.iterator = iter
                this.resumed = true
                next = iter.hasNext(this)
            } else {
                // When hasNext reports false, the loop ends and returns Unit.
                return Unit
            }
        } while (next !== coroutineSuspended)

        return coroutineSuspended
    }
}
