/*
 * Wraps a details string as one kind of LaunchResult, compared by value.
 */
package unnamed

data class LaunchError(val details: String) : LaunchResult
