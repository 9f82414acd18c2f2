/*
 * Stops the animator, then writes the coerced data into both its current and target value states.
 */
package unnamed

class LoadStateLambda(val animator: Animator2, val data: Any?) {
  suspend operator fun invoke() {
    animator.stopAnimation()
    val value = animator.coerceValue(data)
    animator.state.valueState.value = value
    animator.targetValueState.value = value
  }
}
