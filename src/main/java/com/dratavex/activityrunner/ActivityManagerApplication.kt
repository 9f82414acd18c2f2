package com.dratavex.activityrunner

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.bumptech.glide.Glide
import com.dratavex.activityrunner.db.cache.CacheDatabase_Impl
import unnamed.ActivityStarter
import unnamed.AppRecord
import unnamed.LaunchMode
import unnamed.Launchers
import unnamed.NormalLauncher
import unnamed.PreferenceKeys

/** The app's Application: it holds the app-wide objects. */
class ActivityManagerApplication : Application() {
    val cacheDatabase: CacheDatabase_Impl by lazy {
        Room.databaseBuilder(this, "cache.db") { CacheDatabase_Impl() }.build()
    }

    val preferenceKeys by lazy { PreferenceKeys(PreferenceDataStoreFactory.create { preferencesDataStoreFile("settings") }) }

    val activityStarter by lazy {
        ActivityStarter(this, Launchers(mapOf(LaunchMode.NORMAL to NormalLauncher(this))))
    }

    override fun onCreate() {
        super.onCreate()
        Glide.get(this).registry
            .prepend(AppRecord::class.java, AppRecord::class.java, IconLoaderFactory(2))
            .append(AppRecord::class.java, Drawable::class.java, AppIconDecoder(this))
    }
}
