/*
 * Precomputes names used in coroutine stack traces once per class load: a synthetic frame tied to
 * this initializer's file and line, and two class names with fixed fallbacks if their lookup
 * throws.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class CoroutineDebugNames {
    companion object {
        const val DEFAULT_VALUE = 0
        private val exceptionWithName = Exception().stackTrace[DEFAULT_VALUE].run {
            StackTraceElement("_COROUTINE.".plus(ColorStyle::class.java.simpleName), "_", fileName, lineNumber)
        }
        private val coroutineCreation = runCatching { BaseContinuationImpl::class.java.canonicalName }
            .getOrDefault("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
        private val internalCoroutines = runCatching { CoroutineDebugNames::class.java.canonicalName }
            .getOrDefault("kotlinx.coroutines.internal.StackTraceRecoveryKt")
    }
}
