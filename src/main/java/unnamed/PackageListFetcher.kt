package unnamed

import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.UserHandle
import android.os.UserManager
import coil3.key.Keyer
import coil3.request.Options
import java.io.File

/**
 * The image key of the TV's icons, by variant: 0 a PackageInfo (package, version code and the
 * user's serial, so an update or another user gives a new key), 1 a File, else a Uri.
 */
class PackageListFetcher(private val variant: Byte) : Keyer<Any> {
    override fun key(data: Any, options: Options): String? {
        val extra: String
        when (variant.toInt()) {
            0 -> {
                val info = data as PackageInfo
                val ctx = options.context
                val ai = info.applicationInfo!!
                val longVersion = Build.VERSION.SDK_INT >= 28
                // From API 28 the full long version code is used, so high version bits
                // count.
                val versionCode: Long = if (longVersion) info.longVersionCode else info.versionCode.toLong()
                val handle: UserHandle = UserHandle.getUserHandleForUid(ai.uid)
                val cache = serialCache
                // User serial numbers are cached per handle for one second.
                val serial: Long = synchronized(cache) {
                    var slot = cache[handle]
                    if (slot == null) {
                        slot = LongArray(2)
                        cache.put(handle, slot)
                    }
                    val now = System.currentTimeMillis()
                    if (slot[1] + 1000L <= now) {
                        val um = ctx.getSystemService("user") as UserManager
                        slot[0] = um.getSerialNumberForUser(handle)
                        slot[1] = now
                    }
                    slot[0]
                }
                extra = ai.packageName + ":" + versionCode + ":" + serial
            }
            1 -> {
                val f = data as File
                // The modification time is part of the key, so changing the file gives a
                // new key.
                extra = f.path + ":" + f.lastModified()
            }
            else -> {
                val u = data as Uri
                extra = if (u.scheme == "android.resource") {
                    val cfg = options.context.resources.configuration
                    // Resource URIs include the uiMode night bits (0x30), so day and night
                    // variants are cached apart.
                    u.toString() + "-" + (cfg.uiMode and 0b110000)
                } else {
                    u.toString()
                }
            }
        }
        return extra
    }

    companion object {
        @JvmField
        val serialCache = HashMap<UserHandle, LongArray>()
    }
}
