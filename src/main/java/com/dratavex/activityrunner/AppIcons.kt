/*
 * Lets Glide load an app's icon from an AppRecord: the loader factory passes the record through as
 * its own data, and the decoder asks the package manager for that package's icon. Both are
 * registered for AppRecord in the Application's onCreate.
 */
package com.dratavex.activityrunner

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.SimpleResource
import unnamed.AppRecord
import unnamed.ByteTypedLoaderFactory

/** Glide's loader for a model kind of ByteTypedLoaderFactory: the model itself is the data. */
class IconLoaderFactory<T>(private val type: Byte) : ModelLoaderFactory<T, T> {
    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory) = ByteTypedLoaderFactory(type) as ModelLoader<T, T>

    override fun teardown() {}
}

/** Decodes an app's icon from the package manager. */
class AppIconDecoder(private val context: Context) : ResourceDecoder<AppRecord, Drawable> {
    /**
     * Accepts every record; if the package is gone, getApplicationIcon throws
     * NameNotFoundException and Glide reports the load as failed.
     */
    override fun handles(source: AppRecord, options: Options) = true

    override fun decode(source: AppRecord, width: Int, height: Int, options: Options): Resource<Drawable> =
        SimpleResource(context.packageManager.getApplicationIcon(source.packageName))
}
