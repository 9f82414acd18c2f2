/*
 * Shows a launch request exported either as an intent-scheme URI or as a shell command, in an
 * alert dialog with an optional warning line and a copy button. The dialog reads the parameters
 * and format from its arguments, inflates the layout and looks up the value and warning text
 * views. It fills both views according to the ExportFormat, then wraps the layout root in an
 * AlertDialog. The dialog's positive button passes the rendered text to CopyClickListener.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.activitymanager.R

class ExportIntentDialogFragment : AppCompatDialogFragment() {

    /**
     * Both "arg_launch_params" and "arg_format" must be set: a missing value throws from the !!
     * checks, and a format name that is not an ExportFormat constant makes valueOf throw
     * IllegalArgumentException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // From API 33 the typed getParcelable is used; older versions use the untyped call with a
        // safe cast, so a value of the wrong type becomes null and then fails at the !! check.
        val params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("arg_launch_params", LaunchParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("arg_launch_params") as? LaunchParams
        }
        val launchParams = params!!
        val format = requireArguments().getString("arg_format")!!
        val exportFormat = ExportFormat.valueOf(format)
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_export_intent, null, false)

        // missingId records which lookup is still pending, so the exception at the end names the
        // view that was absent; it moves to the warning ID once the value view is found.
        var missingId = R.id.value
        val valueView = ViewBinder.findChildViewById(view, R.id.value) as TextView?
        if (valueView != null) {
            missingId = R.id.warning
            val warningView = ViewBinder.findChildViewById(view, R.id.warning) as TextView?
            if (warningView != null) {
                // The layout root must be a ScrollView, otherwise this cast throws
                // ClassCastException.
                val scrollView = view as ScrollView

                // URI exports an intent URI in intent scheme and COMMAND an `am start` command.
                val intent: String = when (exportFormat) {
                    ExportFormat.URI -> IntentBuilder(26, launchParams).toIntent().toUri(Intent.URI_INTENT_SCHEME).toString()
                    ExportFormat.COMMAND -> IntentExporter(launchParams).render()
                }
                valueView.text = intent

                // Warnings come from the flagged items for URI and from collected warnings for
                // COMMAND; the warning view shows only when some exist.
                val exceptions: Collection<*> = when (exportFormat) {
                    ExportFormat.URI -> launchParams.items.filter { it.needsWarning }
                    ExportFormat.COMMAND -> IntentExporter.collectWarnings(launchParams)
                }

                // For example, a URI export with no items flagged needsWarning hides the warning,
                // while one flagged item shows it.
                warningView.visibility = if (exceptions.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // The format's warning text is set even when the view is hidden.
                warningView.setText(exportFormat.warningRes)

                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(exportFormat.titleRes)
                builder.setView(scrollView)
                builder.setPositiveButton(
                    R.string.dialog_export_intent_copy,
                    CopyClickListener(this, exportFormat, intent)
                )
                return builder.create()
            }
        }
        // Reached only when the value or the warning view is not found in the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
