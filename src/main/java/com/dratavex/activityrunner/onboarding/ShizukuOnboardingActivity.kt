/*
 * Walks the user through getting Shizuku ready, keeping a state flow that records whether it is
 * installed, running, granted and recent enough. readState recomputes that snapshot on resume, on
 * binder arrival or death, and after a permission answer. While the screen is started, each value
 * is collected into an adapter built on this activity. bindStep uses current, which picks the
 * first unfinished step, to decide how one step looks. The binder listeners added in onCreate are
 * removed in onDestroy, and the done button runs SecureSettingsGrant on the IO dispatcher before
 * finishing.
 */
package com.dratavex.activityrunner.onboarding

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.activitymanager.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rikka.shizuku.Shizuku
import unnamed.ContentHolder
import unnamed.MultiActionSuspendLambda
import unnamed.OnboardingStep
import unnamed.SecureSettingsGrant
import unnamed.ShizukuOnboardingState
import unnamed.SuspendCallbackAdapter
import unnamed.ToolbarActivity

/** Sets up Shizuku step by step: install or open it, grant this app its permission, done. */
class ShizukuOnboardingActivity : ToolbarActivity() {
    /** The views of activity_shizuku_onboarding. */
    class Binding(root: View) {
        val installShizukuStep: TextView = root.requireViewById(R.id.installShizukuStep)
        val installShizukuCard: View = root.requireViewById(R.id.installShizukuCard)
        val installShizukuButton: Button = root.requireViewById(R.id.installShizukuButton)
        val grantPermissionStep: TextView = root.requireViewById(R.id.grantPermissionStep)
        val grantPermissionCard: View = root.requireViewById(R.id.grantPermissionCard)
        val grantPermissionButton: Button = root.requireViewById(R.id.grantPermissionButton)
        val doneButton: Button = root.requireViewById(R.id.doneButton)
    }

    lateinit var binding: Binding
    /**
     * Lazy, so the first readState, which needs the package manager, runs on first use instead of
     * at construction.
     */
    private val state by lazy { MutableStateFlow(readState()) }
    /**
     * One lambda serves both binder listeners, so arrival and death alike re-read the whole state.
     */
    private val onBinderChanged = { state.value = readState() }
    private val binderReceived = Shizuku.OnBinderReceivedListener(onBinderChanged)
    private val binderDead = Shizuku.OnBinderDeadListener(onBinderChanged)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shizuku_onboarding)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        initToolbar(true)
        Shizuku.addBinderReceivedListener(binderReceived)
        Shizuku.addBinderDeadListener(binderDead)
        binding.installShizukuButton.setOnClickListener {
            startActivity(
                packageManager.getLaunchIntentForPackage(SHIZUKU_PACKAGE)
                    ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$SHIZUKU_PACKAGE")),
            )
        }
        binding.grantPermissionButton.setOnClickListener {
            // The answer, granted or not, only triggers a fresh readState; the Boolean passed in
            // is ignored, and the main-looper handler delivers it on the main thread.
            Shizuku.addRequestPermissionResultListener(
                ContentHolder({ _: Boolean -> state.value = readState() }), Handler(Looper.getMainLooper()),
            )
            // 4001 is the request code handed to Shizuku with the request.
            Shizuku.requestPermission(4001)
        }
        binding.doneButton.setOnClickListener {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { MultiActionSuspendLambda(1, SecureSettingsGrant(this@ShizukuOnboardingActivity)).invoke(null) }
                finish()
            }
        }
        lifecycleScope.launch {
            // Collection starts again each time the screen starts, and a StateFlow hands over its
            // latest value first, so the views catch up at once.
            repeatOnLifecycle(Lifecycle.State.STARTED) { state.collect(SuspendCallbackAdapter(1, this@ShizukuOnboardingActivity)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads on resume to catch an install or start done in another app while this screen
        // was away.
        state.value = readState()
    }

    override fun onDestroy() {
        Shizuku.removeBinderReceivedListener(binderReceived)
        Shizuku.removeBinderDeadListener(binderDead)
        super.onDestroy()
    }

    private fun readState(): ShizukuOnboardingState {
        // Only the not-found exception counts as not installed; any other failure propagates.
        val installed = try {
            packageManager.getPackageInfo(SHIZUKU_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        // Without a live binder, the permission and version checks are skipped and read as false.
        val running = Shizuku.pingBinder()
        val granted = running && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
        // The fourth flag is true only when Shizuku is running and reports a version of 11 or
        // more.
        return ShizukuOnboardingState(installed, running, granted, running && Shizuku.getVersion() >= 11)
    }

    /** The step still to do: the first one not done. */
    private fun current(state: ShizukuOnboardingState) = when {
        // Not running is treated like not installed: both keep the first step current.
        !state.isShizukuInstalled || !state.isShizukuRunning -> OnboardingStep.INSTALL_SHIZUKU
        !state.isPermissionGranted -> OnboardingStep.GRANT_PERMISSION
        else -> null
    }

    fun render(state: ShizukuOnboardingState) {
        this.state.value = state
    }

    /** Shows a step as done (a tick), to do now (its number, its button on) or later (greyed). */
    fun bindStep(state: ShizukuOnboardingState, step: OnboardingStep, stepView: TextView, number: String, card: View, button: Button) {
        val current = current(state)
        // Steps compare by ordinal: with GRANT_PERMISSION current, INSTALL_SHIZUKU counts as done
        // and GRANT_PERMISSION does not; with no current step, every step is done.
        val done = current == null || step.ordinal < current.ordinal
        stepView.text = if (done) "✓" else number
        // Only the current step's button is enabled, so once all steps are done none is.
        button.isEnabled = step == current
        // Only steps after the current one are drawn half transparent.
        card.alpha = if (step == current || done) 1f else 0.5f
    }

    companion object {
        const val SHIZUKU_PACKAGE = "moe.shizuku.privileged.api"
    }
}
