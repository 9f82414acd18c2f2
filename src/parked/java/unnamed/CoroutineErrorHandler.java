/*
 * A coroutine exception handler that first reports each failure together with its owner and scope
 * info. It then hands the failure to the handler in the scope's own context, falls back to the
 * parent context's handler, and rethrows when neither has one.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CoroutineOwner owner;
    public final CoroutineScopeInfo scopeInfo;

    public CoroutineErrorHandler(CoroutineOwner owner, CoroutineScopeInfo scopeInfo) {
        // Registering under ExceptionHandlerKey lets a coroutine context lookup by that key find
        // this element.
        super(ExceptionHandlerKey.INSTANCE);
        this.owner = owner;
        this.scopeInfo = scopeInfo;
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void L(Throwable th, CoroutineContext coroutineContext) throws Throwable {
        CoroutineScopeInfo coroutineScopeInfo = this.scopeInfo;
        CoroutineCrashReporter.report(th, new ExceptionInfo(this.owner, coroutineScopeInfo, (byte) 11));
        ExceptionHandlerKey exceptionHandlerKey = ExceptionHandlerKey.INSTANCE;
        CoroutineContext coroutineContext2 = coroutineScopeInfo.context;
        // The scope's own context is checked before parentContext, so a handler set on the scope
        // takes precedence over the parent's.
        CoroutineExceptionHandler coroutineExceptionHandler = (CoroutineExceptionHandler) coroutineContext2.get(exceptionHandlerKey);
        if (coroutineExceptionHandler != null) {
            coroutineExceptionHandler.L(th, coroutineContext);
        } else {
            CoroutineExceptionHandler coroutineExceptionHandler2 = (CoroutineExceptionHandler) coroutineScopeInfo.parentContext.get(exceptionHandlerKey);
            if (coroutineExceptionHandler2 == null) {
                // Reached only after the failure has already been reported, so an unhandled error
                // is both reported and propagated to the caller.
                throw th;
            }
            coroutineExceptionHandler2.L(th, coroutineContext);
        }
    }
}
