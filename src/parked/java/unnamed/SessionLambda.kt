/*
 * With mode 0 it waits for the source job, then emits a new Buffer and a ResultSink over it. Any
 * other mode first runs the session's pending job, if one exists, then runs the action.
 */
package unnamed

class SessionLambda(
    private val mode: Byte,
    private val state: Session?,
    private val timeoutMillis: Long,
    private val source: Any?,
    private val action: Any?,
) {
    suspend fun invokeSuspend() {
        if (mode.toInt() == 0) {
            (source as Job).await()
            val buffer = Buffer()
            val sink = ResultSink(buffer)
            val collector = action as Collector
            collector.emit(buffer)
            // The sink wraps the buffer emitted just before, so the collector gets both in that
            // order.
            collector.emit(sink)
        } else {
            state?.pendingJob?.let { Job2(it.source, null).invokeSuspend() }
            (source as ActionRunner).run(action as ActionArgs)
        }
    }
}
