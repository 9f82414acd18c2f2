package unnamed

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.flow.update

/**
 * Edits one extra of the intent builder: "arg_initial_extra" is the extra to edit (null for a new
 * one), "arg_position" its place in the list (-1 for a new one).
 */
class ExtraInputDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // From API 33 the typed getParcelable is used; the untyped one is deprecated there.
        val initial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("arg_initial_extra", LaunchItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable("arg_initial_extra")
        }
        // Defaults to -1 when absent, which the OK button treats as adding a new extra.
        val position = arguments.getInt("arg_position", -1)
        // There is no parent because the AlertDialog lays the view out itself.
        val view = layoutInflater.inflate(R.layout.dialog_extra_input, null, false)
        val key = view.findViewById<EditText>(R.id.extraKey)!!
        val value = view.findViewById<EditText>(R.id.extraValue)!!
        val type = view.findViewById<Spinner>(R.id.extraType)!!
        val isList = view.findViewById<CheckBox>(R.id.extraIsList)!!
        type.adapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.extra_types, android.R.layout.simple_spinner_dropdown_item,
        )
        if (initial != null) {
            key.setText(initial.key)
            value.setText(initial.value)
            // valueType is used as the spinner index, so extra_types must list the types in
            // valueType's order.
            type.setSelection(initial.valueType)
            isList.isChecked = initial.isList
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.extra_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val item = LaunchItem(key.text.toString(), value.text.toString(), type.selectedItemPosition, isList.isChecked)
                (requireActivity() as IntentBuilderActivity).viewModel.paramsState.update {
                    // The list is copied, so the previous state stays unchanged and the flow gets
                    // a new value.
                    val items = ArrayList(it.items)
                    // A position past the end of the list throws IndexOutOfBoundsException.
                    if (position < 0) items.add(item) else items[position] = item
                    it.copy(items = items)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
