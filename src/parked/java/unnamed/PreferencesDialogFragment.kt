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
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.activitymanager.R

/**
 * Dialog fragment that builds its own binding, injects itself on first attach and wires every
 * preference control to listeners after the view exists.
 */
class PreferencesDialogFragment : BaseDialogFragment(), ComponentManagerProvider {

    // region Internal

    @JvmField
    var _binding: DialogPreferencesBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: DialogPreferencesBinding
        get() = _binding!!

    @JvmField
    var componentContext: InflaterContextWrapper? = null

    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built holder
     * to other threads.
     */
    @Volatile
    @JvmField
    var componentManager: FragmentComponentHolder? = null

    /**
     * When true, getContext hands out the wrapped context even before the fragment has a base
     * context.
     */
    @JvmField
    var disableGetContextFix = false

    @JvmField
    val componentManagerLock = Any()

    /**
     * Guards against injecting twice when both onAttach overloads run.
     */
    @JvmField
    var injected = false

    @JvmField
    val viewModelLazy: LazyViewModel

    // endregion

    init {
        // The owner producer and its lazy are shared by the store, extras and factory producers,
        // so all three resolve the same owner once.
        val ownerProducer = OwnerProducer(3, this)
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(4, ownerProducer))
        viewModelLazy = FragmentViewModels.createLazy(
            this,
            PreferencesViewModel::class,
            OwnerLazyProducer(ownerLazy, 2),
            OwnerLazyProducer(ownerLazy, 3),
            FactoryProducer(this, ownerLazy, 1)
        )
    }

    val viewModel: PreferencesViewModel
        get() = viewModelLazy.value as PreferencesViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DialogFactory.createDialog(this)
    }

    /**
     * Layout inflation goes through a wrapper context tied to this fragment, so views inflated
     * here see the fragment's component context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(InflaterContextWrapper(inflater, this))
    }

    /**
     * Creates the wrapper only once; later calls keep the first wrapper and the flag read with it.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = InflaterContextWrapper(super.getContext(), this)
            disableGetContextFix = ContextFixFlags.isGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the lock after the holder exists,
     * the locked check stops two threads creating two holders.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentHolder(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelFactory {
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory())
    }

    /**
     * Returns null before attach so callers cannot grab a wrapper built around a missing base
     * context.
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
     * Injection runs after super.onAttach so the base context exists when the wrapper is made; the
     * flag makes it happen once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as PreferencesDialogFragmentInjector
        }
    }

    /**
     * A second attach must come from the same activity as the existing wrapper; attaching to a
     * different one fails the state check instead of reusing a stale context.
     */
    override fun onAttach(activity: Activity) {
        called = true
        val componentContext = this.componentContext
        Checks.checkState(
            componentContext == null || FragmentComponentHolder.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as PreferencesDialogFragmentInjector
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // Inflates with the app theme applied over the activity, regardless of the dialog's own
        // theme.
        val view = inflater.cloneInContext(ThemedContext(requireActivity(), R.style.AppTheme))
            .inflate(R.layout.dialog_preferences, container, false)
        // id always holds the view being looked up, so on failure it names exactly the missing
        // one.
        var id = R.id.disabledApps
        // Every required child is looked up in turn; the first missing one is reported by its id
        run missingId@{
            CommonUtils.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.disabledAppsCard
            CommonUtils.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.disabledAppsGroup
            CommonUtils.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.dragHandle
            CommonUtils.findChildViewById(view, id) as BottomSheetDragHandleView? ?: return@missingId
            id = R.id.header
            val header = CommonUtils.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.nestedScrollView
            CommonUtils.findChildViewById(view, id) as NestedScrollView? ?: return@missingId
            id = R.id.nonExported
            val nonExported = CommonUtils.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.openSettings
            val openSettings = CommonUtils.findChildViewById(view, id) as ImageButton? ?: return@missingId
            id = R.id.orderByAsc
            val orderByAsc = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.orderByDesc
            val orderByDesc = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.orderByGroup
            CommonUtils.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.showDisabledAppIndicator
            val showDisabledAppIndicator = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showDisabledApps
            val showDisabledApps = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showSystemAppIndicator
            val showSystemAppIndicator = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.showSystemApps
            val showSystemApps = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortBy
            CommonUtils.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.sortByGroup
            CommonUtils.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.sortByInstallTime
            val sortByInstallTime = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortByName
            val sortByName = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortByUpdateTime
            val sortByUpdateTime = CommonUtils.findChildViewById(view, id) as Chip? ?: return@missingId
            id = R.id.sortCard
            CommonUtils.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.switchNonExported
            val switchNonExported = CommonUtils.findChildViewById(view, id) as SwitchMaterial? ?: return@missingId
            id = R.id.systemApps
            CommonUtils.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.systemAppsCard
            CommonUtils.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.systemAppsGroup
            CommonUtils.findChildViewById(view, id) as ChipGroup? ?: return@missingId
            id = R.id.textView4
            CommonUtils.findChildViewById(view, id) as TextView? ?: return@missingId
            id = R.id.themeAuto
            val themeAuto = CommonUtils.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            id = R.id.themeCard
            CommonUtils.findChildViewById(view, id) as MaterialCardView? ?: return@missingId
            id = R.id.themeDark
            val themeDark = CommonUtils.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            id = R.id.themeGroup
            val themeGroup = CommonUtils.findChildViewById(view, id) as MaterialButtonToggleGroup? ?: return@missingId
            id = R.id.themeLight
            val themeLight = CommonUtils.findChildViewById(view, id) as MaterialButton? ?: return@missingId
            // The root is cast to LinearLayout only after every child lookup succeeded.
            val layout = view as LinearLayout
            _binding = DialogPreferencesBinding(
                layout, header, nonExported, openSettings, orderByAsc, orderByDesc,
                showDisabledAppIndicator, showDisabledApps, showSystemAppIndicator, showSystemApps,
                sortByInstallTime, sortByName, sortByUpdateTime, switchNonExported, themeAuto,
                themeDark, themeGroup, themeLight
            )
            return layout
        }
        // Reached only when a lookup returned null; the resource name of that id goes into the
        // message.
        Failures.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    /**
     * Clears the binding so the destroyed view hierarchy is not kept alive past the view
     * lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
     * rather than when the fragment is.
     */
    override fun setUpViews(view: View) {
        CoroutineBuilders.launch(
            LifecycleScopes.scopeOf(getViewLifecycleOwner()),
            null,
            PreferencesCollector(this, null, 0),
            3
        )
        CoroutineBuilders.launch(
            LifecycleScopes.scopeOf(getViewLifecycleOwner()),
            null,
            PreferencesCollector(this, null, 1),
            3
        )
        with(binding) {
            sortByName.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 0))
            sortByInstallTime.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 4))
            sortByUpdateTime.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 3))
            orderByAsc.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 5))
            orderByDesc.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 6))
            showSystemApps.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 7))
            showSystemAppIndicator.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 8))
            showDisabledApps.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 9))
            showDisabledAppIndicator.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 1))
            switchNonExported.setOnCheckedChangeListener(ElementCheckedListener(this@PreferencesDialogFragment, 2))
            openSettings.setOnClickListener(ClickListener(this@PreferencesDialogFragment, 1))
            nonExported.setOnClickListener(ClickListener(this@PreferencesDialogFragment, 0))
            // Expects at least three titles in this order: auto, light, dark; a shorter array
            // throws on indexing.
            val themes = requireContext().resources.getStringArray(R.array.pref_appearance_theme_list_titles)
            themeAuto.text = themes[0]
            themeLight.text = themes[1]
            themeDark.text = themes[2]
            themeGroup.addOnButtonCheckedListener(ThemeToggleListener(this@PreferencesDialogFragment))
        }
    }
}
