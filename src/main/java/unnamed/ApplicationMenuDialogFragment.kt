/*
 * Shows a non-cancellable dialog describing one installed app, built from an AppRecord passed in
 * the fragment arguments under "arg_model". onCreateView inflates the binding with a themed
 * inflater, onViewCreated fills in icon, name, package, version and activity counts, and
 * onDestroyView drops the binding. Each action row hands its click to the view model, mostly
 * passing only the package name.
 */
package unnamed

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import com.activitymanager.R
import com.activitymanager.databinding.DialogApplicationMenuBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ApplicationMenuDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to this fragment, so the view model lives as long as the dialog's fragment, not the
     * host activity.
     */
    private val viewModel: ApplicationMenuViewModel by viewModels()

    private var _binding: DialogApplicationMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    internal val binding: DialogApplicationMenuBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog comes from the base class helper instead of the default dialog.
        return getNonCancellableDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wrapping the host activity in AppTheme makes the inflated views use that theme rather
        // than whatever theme the dialog window carries.
        val themedContext = ContextThemeWrapper(activity, R.style.AppTheme)
        val themedInflater = inflater.cloneInContext(themedContext)
        _binding = DialogApplicationMenuBinding.inflate(themedInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here stops the fragment from holding views that no longer exist
        // while the fragment itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without arguments.
        val arguments = requireArguments()
        // Newer platforms provide the type-safe getSerializable overload
        val record = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getSerializable("arg_model", AppRecord::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getSerializable("arg_model") as? AppRecord
        }
        // Fails here if the key is missing or holds another type, since the older branch turns a
        // wrong type into null.
        val app = record!!
        val packageName = app.packageName
        val pinnedAt = app.pinnedAt
        Glide.with(this)
            .load(app)
            .apply(RequestOptions().fitCenter())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.applicationIcon)
        binding.applicationName.text = app.name
        binding.packageName.text = packageName
        binding.version.text = requireContext().resources.getString(
            R.string.app_version_format,
            app.versionName,
            app.versionCode
        )
        // The count is passed twice: once to pick the plural form, once as the format argument, so
        // 1 gives the singular wording and 3 the plural.
        val activitiesNumber = app.activitiesCount
        val activities =
            requireContext().resources.getQuantityString(R.plurals.activities_count, activitiesNumber, activitiesNumber)

        val activitiesText = requireContext().resources.getString(
            R.string.app_info_activities_number,
            activities,
            app.exportedActivitiesCount
        )
        binding.activities.text = activitiesText
        val intent = requireActivity().packageManager
            .getLaunchIntentForPackage(packageName)

        // A null launch intent, meaning the package has no launchable entry, hides the open action
        // entirely.
        binding.actionOpenApp.visibility = if (intent != null) View.VISIBLE else View.GONE
        binding.actionOpenApp.setOnClickListener {
            viewModel.onOpenAppClicked(packageName)
        }
        // A pinnedAt of 0 means not pinned, so the pin label is shown; any other value shows
        // unpin. The icon below follows the same rule.
        binding.actionPinAppText.setText(
            if (pinnedAt == 0L) R.string.application_option_pin
            else R.string.application_option_unpin
        )
        binding.actionPinAppIcon.setImageResource(
            if (pinnedAt == 0L) R.drawable.ic_push_pin_outlined_24
            else R.drawable.ic_push_pin_filled_24
        )
        binding.actionPinApp.setOnClickListener {
            // Receives the whole record rather than only the package name.
            viewModel.onPinAppClicked(app)
        }
        binding.actionOpenAppInfo.setOnClickListener {
            viewModel.onAppInfoClicked(packageName)
        }
        binding.actionOpenAppMarket.setOnClickListener {
            viewModel.onAppMarketClicked(packageName)
        }
        binding.actionOpenAppManifest.setOnClickListener {
            viewModel.onAppManifestClicked(packageName)
        }
    }
}
