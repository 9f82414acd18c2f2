/*
 * Base activity that draws behind the system bars, switches off the light-status-bar appearance,
 * and attaches an insets listener to the content view that receives the view's original padding.
 * Subclasses call initToolbar after their layout is in place to make the layout's toolbar the
 * action bar. setTitle then updates it, and its home button triggers back navigation. Fragments
 * get their component from a new ActivityComponentManager built on each call.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.activitymanager.R
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.jvm.internal.Ref

abstract class ToolbarActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Handle status bar appearance
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.setAppearanceLightStatusBars(false)

        // The padding is read before the listener is attached, so PaddingInsetsListener gets the
        // layout's own values.
        val content = findViewById<View>(android.R.id.content)!!
        val paddingLeft = content.paddingLeft
        val paddingTop = content.paddingTop
        val paddingRight = content.paddingRight
        val paddingBottom = content.paddingBottom
        // The ref starts with a null element and is shared only with this listener.
        val ref = Ref.ObjectRef<Any?>()
        val listener = PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, ref)
        ViewCompat.setOnApplyWindowInsetsListener(content, listener)
    }

    /**
     * Final, so the window title and the action bar title always change together. Before
     * initToolbar installs an action bar, only the window title changes.
     */
    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The home button goes back and consumes the event.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Does nothing if the layout has no R.id.toolbar view, and then no action bar is installed.
     */
    fun initToolbar(isHomeButtonEnabled: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(isHomeButtonEnabled)
        }
    }

    /** The activity's component (Hilt's, written by hand), as its fragments find it. */
    override fun generatedComponent(): Any = ActivityComponentManager(this).generatedComponent()
}
