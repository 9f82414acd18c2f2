package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.UserHandle
import android.os.UserManager
import androidx.core.content.pm.PackageInfoCompat
import coil3.key.Keyer
import coil3.request.Options
import java.io.File

/**
 * The image key of the TV's icons, by variant: 0 a PackageInfo (package, version code and the
 * user's serial, so an update or another user gives a new key), 1 a File, else a Uri.
 */
class IconKeyer(private val variant: Byte) : Keyer<Any> {
    override fun key(data: Any, options: Options): String? {
        val extra: String
        when (variant.toInt()) {
            0 -> {
                val info = data as PackageInfo
                // A PackageInfo without applicationInfo throws here.
                val applicationInfo = info.applicationInfo!!
                // From API 28 the full long version code is used, so high version bits
                // count.
                val versionCode: Long = PackageInfoCompat.getLongVersionCode(info)
                val handle: UserHandle = UserHandle.getUserHandleForUid(applicationInfo.uid)
                // User serial numbers are cached per handle for one second.
                val serial: Long = synchronized(serialCache) {
                    var slot = serialCache[handle]
                    if (slot == null) {
                        // slot[0] holds the serial and slot[1] the time it was read. A new slot's
                        // time of 0 forces a read at once.
                        slot = LongArray(2)
                        serialCache.put(handle, slot)
                    }
                    val now = System.currentTimeMillis()
                    // For example, a serial read at 5000 ms is reused through 5999 and read again
                    // at 6000.
                    if (slot[1] + 1000L <= now) {
                        val userManager = options.context.getSystemService(Context.USER_SERVICE) as UserManager
                        slot[0] = userManager.getSerialNumberForUser(handle)
                        slot[1] = now
                    }
                    slot[0]
                }
                // For example, package a.b at version 42 for serial 0 gives "a.b:42:0".
                extra = applicationInfo.packageName + ":" + versionCode + ":" + serial
            }
            1 -> {
                val file = data as File
                // The modification time is part of the key, so changing the file gives a
                // new key.
                extra = file.path + ":" + file.lastModified()
            }
            else -> {
                val uri = data as Uri
                extra = if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                    val configuration = options.context.resources.configuration
                    // Resource URIs include the uiMode night bits, so day and night variants
                    // are cached apart.
                    uri.toString() + "-" + (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                } else {
                    // Other URIs are keyed as they stand, so one image serves both day and night.
                    uri.toString()
                }
            }
        }
        // Requests with equal keys share one cached image.
        return extra
    }

    companion object {
        @JvmField
        val serialCache = HashMap<UserHandle, LongArray>()
    }
}
