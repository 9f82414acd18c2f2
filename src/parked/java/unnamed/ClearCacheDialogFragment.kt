package unnamed

import android.app.Dialog
import android.os.Bundle
import com.activitymanager.R

class ClearCacheDialogFragment : BaseDialogFragment() {
    /**
     * The view model is created lazily; the three producer variants 0, 1 and 2 are passed as
     * separate factory arguments.
     */
    val viewModel = ColorHexFormatter.lazyViewModel(
        this,
        ClearCacheViewModel::class,
        ViewModelProducer(this, 0.toByte()),
        ViewModelProducer(this, 1.toByte()),
        ViewModelProducer(this, 2.toByte())
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DialogBuilder(requireContext()).also {
            it.setTitle(R.string.dialog_clear_cache_title)
            val params = it.params as DialogParams
            // The message is resolved through the params context, so it uses the same resources as
            // the title.
            params.message = params.context.getText(R.string.dialog_clear_cache_message)
            it.setPositiveButton(
                R.string.dialog_clear_cache_action,
                ClearCacheClickListener(0.toByte(), this)
            )
            // Cancel passes no listener, so it only dismisses the dialog.
            it.setNegativeButton(android.R.string.cancel, null)
        }.create()
    }

}
