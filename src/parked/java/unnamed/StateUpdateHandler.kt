/*
 * Routes one input into a TextInputState according to opCode. The input can be stored as layout
 * coordinates, applied as a new text value or forwarded as a pointer position to the selection
 * manager. For any other opCode it is set as the focus flag. Only opCode 3 returns the selection
 * manager's result; every other branch returns Unit.
 */
package unnamed

class StateUpdateHandler(val state: TextInputState, val opCode: Byte) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (opCode){
            0.toByte() -> {
                val coordinates = input as Coordinates
                val holder = state.layoutHolder()
                if (holder != null) {
                    holder.coordinates = coordinates
                }
                return Unit
            }
            1.toByte() -> {

                val toolbarState = state.showSelectionToolbar
                val value: TextValue = (input as TextValue)
                // A change in the text resets the handle state and hides the toolbar if it is
                // showing, or otherwise hides the cursor handle.
                val textChanged = value.annotated.text != state.lastText?.text
                if (textChanged) {
                    state.handleState.value = HandleState.None
                    if (toolbarState.value as Boolean) {
                        toolbarState.value = false
                    } else {
                        state.showCursorHandle.value = false
                    }
                }
                // Selection start and end are reset to the zero range for every new value, whether
                // or not the text changed, before onValueChange receives it.
                val zero = TextRanges.zero
                state.setSelectionStart(zero)
                state.setSelectionEnd(zero)
                state.onValueChange.invoke(value)
                val session = state.session
                val listener = session.listener
                // A session without a listener skips the update notification.
                if (listener == null) {
                    return Unit
                }
                listener.onUpdate(session, null)
                return Unit
            }
            2.toByte() -> {
                state.selectionManager.handle((input as PositionEvent).position)
                return Unit
            }
            3.toByte() -> {
                return state.selectionManager.handle((input as PositionEvent).position)
            }
            else -> {
                state.focused.value = input as Boolean
                return Unit
            }
        }
    }

}
