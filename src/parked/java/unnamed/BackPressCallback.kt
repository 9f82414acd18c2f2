/*
 * Lets a callback detach itself from its dispatcher. It notifies the dispatcher if disabled,
 * clears the back-stack state when it is the current callback, and then disables itself.
 */
package unnamed

abstract class BackPressCallback {

    var dispatcher: AppComponentBuilder? = null
    var enabled = false

    fun unregister() {
        dispatcher?.let {
            if (!enabled) {
                it.notifyChanged(this, null)
            }

            val backStackState = it.backStack as BackStackState
            val executorHolder = it.executor as ExecutorHolder
            // Only the callback currently held at priority -1 resets the state. Its item, or a
            // newly created one, receives UnitType, and the handler's runnable runs when no item
            // can be created.
            if (this == backStackState.callback && -1 == backStackState.priority) {
                var item = backStackState.item
                if (item == null) {
                    item = backStackState.createItem(-1)
                }
                backStackState.item = null
                backStackState.priority = 0
                backStackState.callback = null
                val unit = UnitType
                if (item == null) (executorHolder.handler as DispatchHandler).runnable.run()
                else {
                    item.state = unit
                    item.onUpdate()
                }

                backStackState.handle.updateState(null, unit)
            }

            enabled = false
        } ?: Logger2.fail("This input is not added to any dispatcher.")
    }

    open fun onEnabledChanged(value: Boolean) { }
}
