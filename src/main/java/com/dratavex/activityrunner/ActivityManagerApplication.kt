/*
 * Builds and owns the app-wide objects: the cache and history Room databases, the settings
 * DataStore wrapper, the activity starter with one launcher per launch mode, and a coroutine scope
 * for work that outlives a screen. The databases, settings and starter are lazy, so none is opened
 * or created until something first asks for it, and the synchronized lazy delegate keeps one
 * instance per process. onCreate applies the stored night mode and registers Glide handlers so an
 * AppRecord can be loaded as an app icon.
 */
package com.dratavex.activityrunner

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.appcompat.app.AppCompatDelegate
import androidx.room.Room
import com.bumptech.glide.Glide
import com.dratavex.activityrunner.db.cache.CacheDatabase_Impl
import com.dratavex.activityrunner.db.history.HistoryDatabase_Impl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ActivityComponentManager
import unnamed.ActivityStarter
import unnamed.IntentBuilder
import unnamed.AppRecord
import unnamed.LaunchMode
import unnamed.Launchers
import unnamed.NormalLauncher
import unnamed.PreferenceKeys
import unnamed.RootLauncher
import unnamed.RootSettings

/** The app's Application: it holds the app-wide objects. */
open class ActivityManagerApplication : Application(), GeneratedComponentManager<Any> {
    private val componentManager = ActivityComponentManager(IntentBuilder(0, this))

    val cacheDatabase: CacheDatabase_Impl by lazy {
        Room.databaseBuilder(this, "cache.db") { CacheDatabase_Impl() }.build()
    }

    val historyDatabase: HistoryDatabase_Impl by lazy {
        Room.databaseBuilder(this, "history.db") { HistoryDatabase_Impl() }.build()
    }

    /** Work that outlives a screen. */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val preferenceKeys by lazy { PreferenceKeys(PreferenceDataStoreFactory.create { preferencesDataStoreFile("settings") }) }

    val activityStarter by lazy {
        ActivityStarter(
            this,
            Launchers(mapOf(LaunchMode.NORMAL to NormalLauncher(this), LaunchMode.ROOT to RootLauncher(RootSettings(this)))),
        )
    }

    /** The singleton component. */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        // Launched rather than run inline because reading the first DataStore value suspends;
        // until it arrives the default night mode stays in effect, and a missing THEME key falls
        // back to following the system.
        applicationScope.launch(Dispatchers.Main) {
            AppCompatDelegate.setDefaultNightMode(preferenceKeys.dataStore.data.first()[PreferenceKeys.THEME] ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        Glide.get(this).registry
            .prepend(AppRecord::class.java, AppRecord::class.java, IconLoaderFactory(2))
            .append(AppRecord::class.java, Drawable::class.java, AppIconDecoder(this))
    }
}
