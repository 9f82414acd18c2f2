/*
 * A suspend lambda that takes a MutablePreferences receiver and writes the stored boolean flag
 * under a preference key chosen by variant. invoke makes a fresh copy through create, which
 * carries flag and variant over and keeps the preferences as receiver. It then runs invokeSuspend
 * on that copy right away. The body never suspends, so the call returns Unit, or null for a
 * variant outside 0 to 8.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Variants 0 to 8 store flag under one preference key each.
 */
internal class FlagSetterLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Holds the argument given to create; invokeSuspend casts it to MutablePreferences, so create
     * has to run before invokeSuspend.
     */
    var receiver: Any? = null
    val variant: Byte
    var flag: Boolean

    constructor(flag: Boolean, completion: Continuation<Any?>?, variant: Byte) : super(2, completion) {
        this.variant = variant
        this.flag = flag
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets its own instance, so the receiver of this instance is left as it was; the
        // completion cast is unchecked.
        val copy = FlagSetterLambda(flag, completion as Continuation<Any?>, variant)
        copy.receiver = value
        return copy
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val copy = create(p1 as MutablePreferences, p2 as Continuation<*>)
        return (copy as FlagSetterLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                val receiver = this.receiver as MutablePreferences
                // A failure passed in as result is rethrown here, before any preference is
                // written.
                result.getOrThrow()
                // Each variant maps to exactly one key; variant 8 and anything unlisted fall
                // through to SHOW_NON_EXPORTED_ACTIVITIES.
                val key = when (variant.toInt()) {
                    0 -> PreferenceKeys.SHOW_DISABLED_APP_INDICATOR
                    1 -> PreferenceKeys.SHOW_DISABLED_APPS
                    2 -> PreferenceKeys.USE_PURE_BLACK
                    3 -> PreferenceKeys.SHOW_PACKAGE_NAMES
                    4 -> PreferenceKeys.SHOW_SYSTEM_APP_INDICATOR
                    5 -> PreferenceKeys.SHOW_APP_ICONS
                    6 -> PreferenceKeys.USE_DYNAMIC_COLORS
                    7 -> PreferenceKeys.SHOW_SYSTEM_APPS
                    else -> PreferenceKeys.SHOW_NON_EXPORTED_ACTIVITIES
                }
                receiver.set(key, flag)
                return Unit
            }
            else -> return null
        }
    }
}
