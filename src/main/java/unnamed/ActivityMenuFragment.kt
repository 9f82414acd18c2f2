/*
 * Shows a bottom-sheet menu for one model taken from the fragment arguments. onCreateView inflates
 * the layout under AppTheme and binds eight views, onViewCreated fills them from the model and
 * attaches click listeners, and onDestroyView drops the binding again. The attach callbacks create
 * a context wrapper and assign the entry point once, through a component manager built lazily
 * under a lock. getContext and onGetLayoutInflater then hand out that wrapper.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import com.activitymanager.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

class ActivityMenuFragment: BaseDialogFragment(), GeneratedComponentManager<Any> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! reads below throw if used
     * outside that span.
     */
    var binding: DialogActivityMenuBinding? = null
    lateinit var entryPoint: ActivityMenuEntryPoint

    var contextWrapper: InflaterContextWrapper? = null
    /**
     * Set from FragmentGetContextFix when the wrapper is made. When it is true, getContext keeps
     * returning the wrapper even while super.getContext() is null.
     */
    var contextAttached = false
    /**
     * Guards injectOnce so the entry point is assigned once, even when both onAttach overloads
     * run.
     */
    var injected = false

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val lock = Any()

    override fun generatedComponent(): Any {
        // Checked both outside and inside the lock, so only one ActivityComponentManager is
        // stored, and later calls skip the lock.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with AppTheme so the views are inflated with that style applied.
        val view = inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.AppTheme))
            .inflate(R.layout.dialog_activity_menu, container, false)
        // Tracks the id reported when a required child view is absent
        var missingId = R.id.action_activity_add_shortcut
        // Each lookup first stores its id in missingId, so the exception below names the first
        // absent view. For example, a layout that lacks only action_activity_launch_with_root
        // reports that id.
        val addShortcut = ViewBinder.findChildViewById(view, R.id.action_activity_add_shortcut) as LinearLayout?
        if (addShortcut != null) {
            missingId = R.id.action_activity_launch_with_params
            val launchWithParams = ViewBinder.findChildViewById(view, R.id.action_activity_launch_with_params) as LinearLayout?
            if (launchWithParams != null) {
                missingId = R.id.action_activity_launch_with_root
                val launchWithRoot = ViewBinder.findChildViewById(view, R.id.action_activity_launch_with_root) as LinearLayout?
                if (launchWithRoot != null) {
                    missingId = R.id.activityInfo
                    val activityInfo = ViewBinder.findChildViewById(view, R.id.activityInfo) as ConstraintLayout?
                    if (activityInfo != null) {
                        missingId = R.id.activity_name
                        val activityName = ViewBinder.findChildViewById(view, R.id.activity_name) as TextView?
                        if (activityName != null) {
                            missingId = R.id.permission
                            val permission = ViewBinder.findChildViewById(view, R.id.permission) as TextView?
                            if (permission != null) {
                                missingId = R.id.rootSettings
                                val rootSettings = ViewBinder.findChildViewById(view, R.id.rootSettings) as ImageButton?
                                if (rootSettings != null) {
                                    // The root is cast to LinearLayout, and the binding holds it
                                    // together with the seven children found above.
                                    val root = view as LinearLayout
                                    binding = DialogActivityMenuBinding(
                                        root, addShortcut, launchWithParams, launchWithRoot, activityInfo,
                                        activityName, permission, rootSettings
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = requireArguments()
        // API 33 and later use the typed getSerializable overload. Older versions cast the untyped
        // result, which gives null on a type mismatch, and the !! below then throws.
        val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("arg_model", ActivityMenuModel::class.java)
        } else {
            bundle.getSerializable("arg_model") as? ActivityMenuModel
        }
        val model = serializable!!
        val permission = model.permission
        binding!!.activityName.text = model.name
        binding!!.permission.text = permission
        val permissionView = binding!!.permission
        permissionView.setOnLongClickListener(TextCopyListener(permissionView))
        // The info block is hidden when the model has no permission.
        binding!!.activityInfo.visibility = if (permission != null) View.VISIBLE else View.GONE
        // The three actions share one listener class, told apart by the integer 0, 1 or 2 passed
        // with this fragment and the model.
        binding!!.actionActivityLaunchWithParams.setOnClickListener(ActivityMenuClickListener(this, model, 0))
        binding!!.actionActivityLaunchWithRoot.setOnClickListener(ActivityMenuClickListener(this, model, 1))
        binding!!.actionActivityAddShortcut.setOnClickListener(ActivityMenuClickListener(this, model, 2))
        binding!!.rootSettings.setOnClickListener(SettingsClickListener(1, this))
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(bundle)
        // Cloning with InflaterContextWrapper gives views inflated through this fragment the
        // wrapper context.
        return layoutInflater.cloneInContext(InflaterContextWrapper(layoutInflater, this))
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = InflaterContextWrapper(context, this)
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Returns null before attachment unless contextAttached is set. Otherwise the wrapper is
        // built on first use and returned.
        return if (super.getContext() == null && !contextAttached) null else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper

        // A second attach to a different activity fails here, because an existing wrapper must
        // unwrap to the same activity.
        Preconditions.checkState(
            wrapper == null
                    || ActivityComponentManager.unwrapContext(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        ensureContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectOnce()
    }

    /**
     * Gets the entry point through the singleton component of the generated component. The flag is
     * set first, so later calls return without touching the component.
     */
    fun injectOnce() {
        if (!injected) {
            injected = true
            entryPoint = (generatedComponent() as FragmentComponentImpl)
                .singletonComponent.entryPointProvider.get() as ActivityMenuEntryPoint
        }
    }
}
