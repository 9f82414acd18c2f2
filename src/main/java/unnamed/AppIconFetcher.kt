/*
 * A Coil fetcher factory whose fetchers ignore the request options and draw an installed app's
 * icon, taken from the package manager, into a fixed-size square bitmap.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import androidx.core.graphics.drawable.toBitmap
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options

/** Coil's fetcher of an app's icon from its PackageInfo, drawn at [size] pixels square. */
class AppIconFetcher(private val size: Int, private val context: Context) : Fetcher.Factory<PackageInfo> {
    override fun create(data: PackageInfo, options: Options, imageLoader: ImageLoader) = Fetcher {
        // Asserts applicationInfo is non-null; a PackageInfo without it fails here.
        val icon = context.packageManager.getApplicationIcon(data.applicationInfo!!)
        ImageFetchResult(icon.toBitmap(size, size).asImage(), false, DataSource.DISK)
    }
}
