/*
 * Resumes a stored continuation with a successful Unit result when its handler fires.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;

public final class ResumeOnCancel extends CompletionHandlerNode {
    public final Continuation2 continuation;

    public ResumeOnCancel(Continuation2 continuation) {
        this.continuation = continuation;
    }

    @Override // unnamed.CompletionHandlerNode
    public final boolean onCancelling() {
        return false;
    }

    @Override
    public final void handle(Throwable th) {
        Unit unit = Unit.INSTANCE;
        Result.Companion companion = Result.Companion;
        // The throwable is ignored: the continuation is always resumed with success, never with
        // the failure.
        this.continuation.resumeWith(Result.constructor_impl(unit));
    }
}
