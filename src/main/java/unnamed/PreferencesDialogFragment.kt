/*
 * Builds a non-cancellable preferences dialog whose view tree must contain every listed child id,
 * or onCreateView throws naming the first one missing. The found views go into a binding that is
 * valid only from onCreateView until onDestroyView. onViewCreated starts two coroutines on the
 * view lifecycle and attaches numbered listeners to each chip, the switch, the buttons and the
 * theme toggle group. The injection context is built lazily: the context wrapper and the component
 * manager are created once and shared by getContext, the inflater and both onAttach overloads.
 * Injection runs on the first attach only.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.activitymanager.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.launch

class PreferencesDialogFragment : BaseDialogFragment(), GeneratedComponentManager<Any> {

    // region Internal

    @JvmField
    var _binding: DialogPreferencesBinding? = null
    /**
     * Throws NullPointerException through !! when read before onCreateView has built the binding,
     * or after onDestroyView has cleared it.
     */
    val binding: DialogPreferencesBinding
        get() = _binding!!

    /**
     * Built once by initializeComponentContext by wrapping the host context together with this
     * fragment, then reused by getContext.
     */
    @JvmField
    var componentContext: InflaterContextWrapper? = null

    /**
     * Volatile so the unlocked first check in generatedComponent sees a manager that was fully
     * created by another thread.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    /**
     * Read from FragmentGetContextFix when the wrapper is first built; when true, getContext
     * returns the wrapper even while the base context is null.
     */
    @JvmField
    var disableGetContextFix = false

    /**
     * Monitor held only while the component manager is created in generatedComponent.
     */
    @JvmField
    val componentManagerLock = Any()

    /**
     * Set before the first component lookup, so the injection step runs once even though either
     * onAttach overload can reach it.
     */
    @JvmField
    var injected = false

    /** True while FilterBinder restores the controls from the stored settings. */
    @JvmField
    var isBinding = false

    /**
     * Holds the lazy delegate itself; the view model is created only on the first read of
     * viewModel.
     */
    @JvmField
    val viewModelLazy: Lazy<PreferencesViewModel>

    // endregion

    init {
        viewModelLazy = viewModels<PreferencesViewModel>()
    }

    val viewModel: PreferencesViewModel
        get() = viewModelLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog comes from the base class helper instead of the default DialogFragment
        // dialog.
        return getNonCancellableDialog()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater returned to the framework carries a wrapper of itself and this fragment, so
        // views inflated through it see that wrapped context.
        return inflater.cloneInContext(InflaterContextWrapper(inflater, this))
    }

    /**
     * Idempotent: only the first call with a null wrapper creates it and reads the fix flag; later
     * calls leave both as they are.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = InflaterContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the manager exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Before attach the base context is null, so this returns null unless the fix flag is set; in
     * every other case it returns the lazily built wrapper.
     */
    override fun getContext(): Context? {
        // Before attach no wrapped context is handed out unless the context fix is disabled
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * The cast result is discarded; the cast throws ClassCastException if the component does not
     * implement HostEntryPoint.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as HostEntryPoint
        }
    }

    /**
     * A second attach must unwrap to the same activity as the first; otherwise checkState throws
     * with the given message.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = this.componentContext
        Preconditions.checkState(
            componentContext == null || ActivityComponentManager.unwrapContext(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as HostEntryPoint
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a copy of the inflater themed with the activity and AppTheme, not
        // through the wrapped inflater context.
        val view = inflater.cloneInContext(ContextThemeWrapper(requireActivity(), R.style.AppTheme))
            .inflate(R.layout.dialog_preferences, container, false)
        // id always holds the id currently being checked, so the throw after run can report the
        // view that was missing.
        var id = R.id.disabledApps
        // Every required child is looked up in turn; the first missing one is reported by its id
        run missingId@{
            // Children not kept in the binding are still looked up, so their absence also fails
            // the whole inflation.
            ViewBinder.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.disabledAppsCard
            ViewBinder.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.disabledAppsGroup
            ViewBinder.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.dragHandle
            ViewBinder.findChildViewById(view, id) as BottomSheetDragHandleView? ?: return@missingId
            id = R.id.header
            val header = ViewBinder.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.nestedScrollView
            ViewBinder.findChildViewById(view, id) as NestedScrollView? ?: return@missingId
            id = R.id.nonExported
            val nonExported = ViewBinder.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.openSettings
            val openSettings = ViewBinder.findChildViewById(view, id) as ImageButton? ?: return@missingId
            id = R.id.orderByAsc
            val orderByAsc = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.orderByDesc
            val orderByDesc = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.orderByGroup
            ViewBinder.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.showDisabledAppIndicator
            val showDisabledAppIndicator = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showDisabledApps
            val showDisabledApps = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showSystemAppIndicator
            val showSystemAppIndicator = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showSystemApps
            val showSystemApps = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortBy
            ViewBinder.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.sortByGroup
            ViewBinder.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.sortByInstallTime
            val sortByInstallTime = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortByName
            val sortByName = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortByUpdateTime
            val sortByUpdateTime = ViewBinder.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortCard
            ViewBinder.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.switchNonExported
            val switchNonExported = ViewBinder.findChildViewById(view, id) as SwitchMaterial? ?: return@missingId
            id = R.id.systemApps
            ViewBinder.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.systemAppsCard
            ViewBinder.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.systemAppsGroup
            ViewBinder.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.textView4
            ViewBinder.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.themeAuto
            val themeAuto = ViewBinder.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            id = R.id.themeCard
            ViewBinder.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.themeDark
            val themeDark = ViewBinder.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            id = R.id.themeGroup
            val themeGroup = ViewBinder.findChildViewById(view, id) as MaterialButtonToggleGroup? ?: return@missingId
            id = R.id.themeLight
            val themeLight = ViewBinder.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            // The root is cast to LinearLayout; a layout with a different root type throws
            // ClassCastException here.
            val layout = view as LinearLayout
            _binding = DialogPreferencesBinding(
                layout, header, nonExported, openSettings, orderByAsc, orderByDesc,
                showDisabledAppIndicator, showDisabledApps, showSystemAppIndicator, showSystemApps,
                sortByInstallTime, sortByName, sortByUpdateTime, switchNonExported, themeAuto,
                themeDark, themeGroup, themeLight
            )
            // This return leaves onCreateView, so the throw below is reached only through
            // return@missingId.
            return layout
        }
        // getResourceName gives the full package:type/entry name of the failing id, which is
        // clearer than the raw integer.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here drops the references to the destroyed views; after this point
        // binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both coroutines run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed; the last argument selects which body each one runs.
        viewLifecycleOwner.lifecycleScope.launch(
            block = PreferencesCollector(this, null, 0)
        )
        viewLifecycleOwner.lifecycleScope.launch(
            block = PreferencesCollector(this, null, 1)
        )
        with(binding) {
            // Each listener gets the fragment plus its own number; the numbers are not assigned in
            // view order, so check the dispatcher before reusing one.
            sortByName.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 0))
            sortByInstallTime.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 4))
            sortByUpdateTime.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 3))
            orderByAsc.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 5))
            orderByDesc.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 6))
            showSystemApps.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 7))
            showSystemAppIndicator.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 8))
            showDisabledApps.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 9))
            showDisabledAppIndicator.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 1))
            switchNonExported.setOnCheckedChangeListener(CheckedChangeDispatcher(this@PreferencesDialogFragment, 2))
            openSettings.setOnClickListener(ClickListener(this@PreferencesDialogFragment, 1))
            nonExported.setOnClickListener(ClickListener(this@PreferencesDialogFragment, 0))
            // Labels are taken by index 0 to 2, so the array needs at least three entries or an
            // ArrayIndexOutOfBoundsException follows.
            val themes = requireContext().resources.getStringArray(R.array.pref_appearance_theme_list_titles)
            themeAuto.text = themes[0]
            themeLight.text = themes[1]
            themeDark.text = themes[2]
            // addOnButtonCheckedListener adds to the group's listeners and does not replace any
            // that are already registered.
            themeGroup.addOnButtonCheckedListener(ThemeToggleListener(this@PreferencesDialogFragment))
        }
    }
}
