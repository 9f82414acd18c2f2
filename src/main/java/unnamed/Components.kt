package unnamed

import com.dratavex.activityrunner.ActivityManagerApplication
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

// Hilt's generated components, written by hand: the Application's component manager builds the
// singleton component, an activity hands its entry point to its fragments' component managers.

/** Hands the Application to the singleton component (Hilt's ApplicationContextModule). */
class ActivityComponentBuilder(val application: ActivityManagerApplication, val kind: Byte, val flag: Boolean)

/** The singleton component: what the app's screens are given. */
class ActivityComponent(builder: ActivityComponentBuilder) : GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /**
     * Kept from the builder so the provider below can reach the Application.
     */
    val application = builder.application
    /**
     * Each get() builds a new ActivityMenuEntryPoint; nothing is cached here.
     */
    val entryPointProvider = Provider<Any> {
        ActivityMenuEntryPoint(application, application.activityStarter, application.historyDatabase)
    }

    /** No module turns Hilt's fragment getContext() fix off. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}

/** An activity's component, as its fragments find it. */
class ActivityEntryPointImpl(@JvmField val activityComponent: ActivityComponent, @JvmField val fragmentComponent: Any) :
    GeneratedComponent

/** The injector a fragment is handed. */
interface HostEntryPoint

/** A fragment's component. */
class FragmentComponentImpl(val singletonComponent: ActivityComponent, val activity: Any) : HostEntryPoint, GeneratedComponent
