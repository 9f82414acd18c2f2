/*
 * Small suspend lambdas, two that write preferences into a MutableStateStore and three predicates
 * over connection, service and launch states.
 */
package unnamed

/**
 * Suspend lambdas used with the preference store and with state predicates.
 */
internal val markOnboardingShown: suspend (MutableStateStore) -> Unit = { store ->
    store.set(PreferenceKeys.ONBOARDING_SHOWN, true)
}

/**
 * A missing count reads as 0, so the first call stores 1.
 */
internal val incrementLaunchCount: suspend (MutableStateStore) -> Unit = { store ->
    store.set(PreferenceKeys.LAUNCH_COUNT, (store.get(PreferenceKeys.LAUNCH_COUNT) ?: 0) + 1)
}

/**
 * True for every state except DisconnectedState instances.
 */
internal val isNotDisconnected: suspend (ConnectionState) -> Boolean = { it !is DisconnectedState }

internal val isShutDown: suspend (ServiceStatus) -> Boolean = { it == ServiceStatus.ShutDown }

internal val isNotStart: suspend (LaunchPhase) -> Boolean = { it != LaunchPhase.START }
