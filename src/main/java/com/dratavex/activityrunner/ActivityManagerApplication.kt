package com.dratavex.activityrunner

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.room.Room
import com.bumptech.glide.Glide
import com.dratavex.activityrunner.db.cache.CacheDatabase_Impl
import unnamed.AppRecord

/** The app's Application: it holds the app-wide objects. */
class ActivityManagerApplication : Application() {
    val cacheDatabase: CacheDatabase_Impl by lazy {
        Room.databaseBuilder(this, "cache.db") { CacheDatabase_Impl() }.build()
    }

    override fun onCreate() {
        super.onCreate()
        Glide.get(this).registry
            .prepend(AppRecord::class.java, AppRecord::class.java, IconLoaderFactory(2))
            .append(AppRecord::class.java, Drawable::class.java, AppIconDecoder(this))
    }
}
