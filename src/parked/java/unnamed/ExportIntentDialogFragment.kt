package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.activitymanager.R

class ExportIntentDialogFragment : BaseDialogFragment2() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        val arguments = requireArguments()
        // Typed parcelable reads where supported; otherwise the untyped getter with a safe cast,
        // so a wrong type becomes null and fails at the non-null assertion.
        val params: Any? = if (Build2.supportsTypedParcelables()) {
            BundleReader.launchParams(arguments)
        } else {
            val parcelable = arguments.getParcelable<Parcelable>("arg_launch_params")
            parcelable as? LaunchParams
        }
        val launchParams = params!! as LaunchParams
        val format = requireArguments().getString("arg_format")!!
        val exportFormat = ExportFormat.valueOf(format)
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_export_intent, null, false)

        // Holds the ID of the view being looked up, so the error below names whichever required
        // view was not found.
        var missingId = R.id.value
        val valueView = ViewFinder.find(view, R.id.value) as TextView?
        if (valueView != null) {
            missingId = R.id.warning
            val warningView = ViewFinder.find(view, R.id.warning) as TextView?
            if (warningView != null) {
                val scrollView = view as ScrollView

                // Ordinal 0 exports an intent URI in intent scheme and 1 a rendered form; other
                // ordinals return no dialog.
                val intent: String = when (exportFormat.ordinal) {
                    0 -> IntentBuilder(26, launchParams).buildIntent().toUri(Intent.URI_INTENT_SCHEME).toString()
                    1 -> IntentExporter(launchParams).render()
                    else -> {
                        Logger2.noWhenBranch()
                        return null
                    }
                }
                valueView.text = intent

                // Warnings come from the flagged items for ordinal 0 and from collected warnings
                // for ordinal 1; the warning view shows only when some exist.
                val exceptions: Collection<*> = when (exportFormat.ordinal) {
                    0 -> launchParams.items.filter { it.needsWarning }
                    1 -> CollectionUtils.collectWarnings(launchParams)
                    else -> {
                        Logger2.noWhenBranch()
                        return null
                    }
                }

                warningView.visibility = if (exceptions.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                warningView.setText(exportFormat.warningRes)

                val builder = AlertBuilder(requireActivity())
                builder.setTitle(exportFormat.titleRes)
                (builder.params as DialogParams).view = scrollView
                builder.setPositiveButton(
                    R.string.dialog_export_intent_copy,
                    CopyClickListener(this, exportFormat, intent)
                )
                return builder.create()
            }
        }
        Errors.nullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }
}
