package unnamed

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import kotlin.jvm.internal.Ref

abstract class ToolbarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeSupport.enable(this)

        // Handle status bar appearance
        val window = window
        window.decorView
        val controller = when {
            // SDK 35 and above uses the Api30 controller, and 30 to 34 uses Api29, so each class
            // covers a higher range than its name.
            Build.VERSION.SDK_INT >= 35 -> WindowInsetsControllerApi30(window)
            Build.VERSION.SDK_INT >= 30 -> WindowInsetsControllerApi29(window)
            Build.VERSION.SDK_INT >= 26 -> WindowInsetsControllerApi26(window)
            else -> WindowInsetsControllerBase(window)
        }
        controller.setAppearanceLightStatusBars(false)

        val content = findViewById<View>(android.R.id.content)
        // The padding is captured before any insets arrive, so the listener can add insets to the
        // original values.
        val paddingLeft = content.paddingLeft
        val paddingTop = content.paddingTop
        val paddingRight = content.paddingRight
        val paddingBottom = content.paddingBottom
        val ref = Ref.ObjectRef<Any?>()
        val listener = PaddingInsetsListener(this, paddingLeft, paddingTop, paddingRight, paddingBottom, ref)
        // Touches the store so it is initialised before the listener is registered
        ViewCompatStore.viewMap
        InsetsListenerSupport.setListener(content, listener)
    }

    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        actionBar()?.setTitleText(title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The home button pops the navigator stack and consumes the event.
            navigator().stack().pop()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun initToolbar(isHomeButtonEnabled: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Layouts without R.id.toolbar are skipped, and the home-button setting is then not
        // applied.
        toolbar?.let {
            attachToolbar(it)
            actionBar()?.setHomeButtonEnabled(isHomeButtonEnabled)
        }
    }
}
