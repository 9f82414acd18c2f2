package unnamed

import android.view.View
import androidx.core.os.bundleOf
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.flow.update

/** An extra's row in the intent builder: kind 0 edits the extra, any other kind removes it. */
class ItemClickListener(
    private val listener: IntentBuilder,
    private val holder: ItemViewHolder,
    private val kind: Byte,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = listener.payload as IntentBuilderActivity
        // The position is read at click time, so it follows moves in the list. It is -1 once the
        // row has left the adapter.
        val position = holder.adapterPosition
        val params = activity.viewModel.paramsState.value
        if (kind.toInt() == 0) {
            val dialog = ExtraInputDialog()
            // The position goes with the extra, so the dialog replaces that extra instead of
            // adding one.
            dialog.arguments = bundleOf("arg_initial_extra" to params.items[position], "arg_position" to position)
            dialog.show(activity.supportFragmentManager, "ExtraInputDialog")
        } else {
            // The extra is removed from a copy, so the previous state's list is left unchanged.
            activity.viewModel.paramsState.update { it.copy(items = ArrayList(it.items).apply { removeAt(position) }) }
        }
    }
}
