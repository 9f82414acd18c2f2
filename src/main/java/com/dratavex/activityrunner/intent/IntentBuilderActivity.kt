/*
 * Edits the intent launch parameters held in LaunchParamsViewModel's paramsState and hands them on
 * to launch, export or history. On a fresh start the launch_params extra seeds paramsState, and a
 * result from HistoryActivity replaces it wholesale. Each row opens a dialog whose confirm writes
 * one field back, while a CoroutineBlock runs under repeatOnLifecycle while the screen is started.
 * The export items pass the current params and a format name to ExportIntentDialogFragment.
 */
package com.dratavex.activityrunner.intent

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.activitymanager.R
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.intent.history.HistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.ActivityComponent
import unnamed.ActivityMenuEntryPoint
import unnamed.CoroutineBlock
import unnamed.ExportFormat
import unnamed.ExportIntentDialogFragment
import unnamed.IconDialogAdapter
import unnamed.IntentBuilder
import unnamed.IntentBuilderClickListener
import unnamed.IntentFlags
import unnamed.ItemAdapter
import unnamed.LaunchParams
import unnamed.LaunchParamsViewModel
import unnamed.ToolbarActivity

/**
 * The intent builder: package, class, action, data, MIME type, categories, flags and extras of an
 * intent, and its launch. The "launch_params" extra fills it in.
 */
class IntentBuilderActivity : ToolbarActivity() {
    /**
     * Built by hand because the view model needs the Application's scope and preference keys and
     * an entry point from the generated component; the initializer runs only when viewModels first
     * creates it.
     */
    val viewModel: LaunchParamsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val app = application as ActivityManagerApplication
                val component = app.generatedComponent() as ActivityComponent
                LaunchParamsViewModel(
                    app.applicationScope, app.preferenceKeys,
                    component.entryPointProvider.get() as ActivityMenuEntryPoint, Dispatchers.IO,
                )
            }
        }
    }
    lateinit var binding: ActivityIntentBuilderBinding
    val adapterHolder = ItemAdapter()
    val categoriesAdapter = IconDialogAdapter()
    val flagsAdapter = IconDialogAdapter()

    /**
     * A field initializer, since result launchers must be registered before the activity starts. A
     * result with no data changes nothing; one with data must carry launch_params in its extras or
     * the non-null assertions throw.
     */
    private val history = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { viewModel.paramsState.value = launchParams(it.extras!!)!! }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntentBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(true)
        // Only on a fresh start: after recreation the view model already holds edited values, and
        // reapplying the extra would overwrite them.
        if (savedInstanceState == null) {
            intent.extras?.let(::launchParams)?.let { viewModel.paramsState.value = it }
        }
        adapterHolder.items = ArrayList<Any>()
        adapterHolder.listener = IntentBuilder(0, this)
        binding.extras.adapter = adapterHolder
        binding.categories.adapter = categoriesAdapter
        binding.flags.adapter = flagsAdapter
        // The five text rows share editParam, keyed by their title string, which editParam maps
        // back to the matching field.
        for ((row, title) in listOf(
            R.id.packageNameRow to R.string.launch_param_package_name,
            R.id.classNameRow to R.string.launch_param_class_name,
            R.id.actionRow to R.string.launch_param_action,
            R.id.dataRow to R.string.launch_param_data,
            R.id.mimeTypeRow to R.string.launch_param_mime_type,
        )) {
            findViewById<android.view.View>(row)!!.setOnClickListener { editParam(title) }
        }
        findViewById<android.view.View>(R.id.categoriesRow)!!.setOnClickListener { editCategories() }
        findViewById<android.view.View>(R.id.flagsRow)!!.setOnClickListener { editFlags() }
        // update replaces the params atomically with a copy carrying the new root flag, so a
        // concurrent update is not lost.
        binding.checkbox.setOnCheckedChangeListener { _, checked -> viewModel.paramsState.update { it.copy(useRoot = checked) } }
        binding.addExtra.setOnClickListener(IntentBuilderClickListener(this, 1))
        binding.launch.setOnClickListener(IntentBuilderClickListener(this, 0))
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch {
            // repeatOnLifecycle restarts the block each time the activity returns to STARTED and
            // cancels it when it stops.
            repeatOnLifecycle(Lifecycle.State.STARTED, CoroutineBlock(6, this@IntentBuilderActivity, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.intent_builder, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // History returns early because it launches for a result instead of exporting; only the
        // two export items reach the dialog below.
        val format = when (item.itemId) {
            R.id.history -> {
                history.launch(android.content.Intent(this, HistoryActivity::class.java))
                return true
            }
            R.id.exportUri -> ExportFormat.URI
            R.id.exportCommand -> ExportFormat.COMMAND
            else -> return super.onOptionsItemSelected(item)
        }
        ExportIntentDialogFragment().apply {
            arguments = bundleOf("arg_launch_params" to viewModel.paramsState.value, "arg_format" to format.name)
        }.show(supportFragmentManager, "ExportIntentDialog")
        return true
    }

    /** Shows why a launch failed. */
    fun showError(titleRes: Int, details: String) {
        AlertDialog.Builder(this).setTitle(titleRes).setMessage(details).setPositiveButton(android.R.string.ok, null).show()
    }

    private fun editParam(titleRes: Int) {
        val params = viewModel.paramsState.value
        // Any title other than the first four falls to mimeType, so a new text row needs its own
        // branch here.
        val current = when (titleRes) {
            R.string.launch_param_package_name -> params.packageName
            R.string.launch_param_class_name -> params.className
            R.string.launch_param_action -> params.action
            R.string.launch_param_data -> params.data
            else -> params.mimeType
        }
        input(titleRes, current, false) { viewModel.updateParam(titleRes, it) }
    }

    private fun editCategories() {
        // Categories are edited one per line; on confirm each line is trimmed and blank lines are
        // dropped, so the lines ' a', '', 'b ' become [a, b].
        input(R.string.launch_param_categories, viewModel.paramsState.value.categories.joinToString("\n"), true) { text ->
            viewModel.paramsState.update { it.copy(categories = ArrayList(text.lines().map(String::trim).filter(String::isNotEmpty))) }
        }
    }

    private fun editFlags() {
        val names = IntentFlags.getFlagNames().map { it as String }
        // The dialog writes into checked as boxes toggle, and it is read only on OK, so cancelling
        // leaves the flags untouched; on OK the flags are rebuilt from the listed names alone.
        val checked = BooleanArray(names.size) { names[it] in viewModel.paramsState.value.flags }
        AlertDialog.Builder(this)
            .setTitle(R.string.launch_param_flags)
            .setMultiChoiceItems(names.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.paramsState.update { it.copy(flags = ArrayList(names.filterIndexed { i, _ -> checked[i] })) }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun input(titleRes: Int, text: String, multiLine: Boolean, onDone: (String) -> Unit) {
        val field = EditText(this)
        field.setText(text)
        if (multiLine) field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> onDone(field.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        const val EXTRA_LAUNCH_PARAMS = "launch_params"

        /**
         * Uses the typed getParcelable on Android 13 and later and the untyped form before; a
         * missing key gives null, which onCreate skips but the history result asserts away.
         */
        fun launchParams(extras: Bundle): LaunchParams? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(EXTRA_LAUNCH_PARAMS, LaunchParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getParcelable(EXTRA_LAUNCH_PARAMS)
        }
    }
}
