/*
 * On cancellation, tries to hand proposedValue to an open child of the continuation, and resumes
 * the continuation itself only when no child takes the value. The handler reports itself as
 * asynchronous and keeps the continuation, its state, the starting child node and the value as
 * fixed fields.
 */
package unnamed;

public final class ContinuationCancelHandler extends CancelHandler {

    public final SuspendingContinuation continuation;

    public final ContinuationState state;

    public final ChildNode child;

    public final Object proposedValue;

    public ContinuationCancelHandler(SuspendingContinuation suspendingContinuation, ContinuationState continuationState, ChildNode childNode, Object obj) {
        this.continuation = suspendingContinuation;
        this.state = continuationState;
        this.child = childNode;
        this.proposedValue = obj;
    }

    @Override
    public final boolean isSynchronous() {
        return false;
    }

    @Override
    public final void invoke(Throwable th) {
        ChildNode childNode = child;
        ChildNode childNodeFindOpenChild = SuspendingContinuation.findOpenChild(childNode);
        SuspendingContinuation suspendingContinuation = continuation;
        ContinuationState continuationState = state;
        Object obj = proposedValue;
        // First attempt: if an open child is found from child and accepts the value, the handler
        // does nothing more.
        if (childNodeFindOpenChild == null || !suspendingContinuation.tryResumeChild(continuationState, childNodeFindOpenChild, obj)) {
            // The dispatch with CompletionInfo(2) runs between the two attempts, and the lookup
            // below starts again from the original child rather than reusing the first result, so
            // the second lookup follows the dispatch.
            continuationState.dispatcher.dispatch(new CompletionInfo(2), 2);
            ChildNode childNodeFindOpenChild2 = SuspendingContinuation.findOpenChild(childNode);
            if (childNodeFindOpenChild2 == null || !suspendingContinuation.tryResumeChild(continuationState, childNodeFindOpenChild2, obj)) {
                // Fallback when both attempts fail: the continuation resumes with the result that
                // prepareResult builds from the state and the value.
                suspendingContinuation.resume(suspendingContinuation.prepareResult(continuationState, obj));
            }
        }
    }
}
