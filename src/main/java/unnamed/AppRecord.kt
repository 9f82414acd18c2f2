/*
 * Defines the cached app row and builds it from a PackageInfo, turning nullable package fields
 * into counts, flags and defaults.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import java.io.Serializable

/** An installed app as the app-cache database keeps it (table ApplicationModel, key packageName). */
data class AppRecord(
    val packageName: String,
    val name: String?,
    val activitiesCount: Int,
    val exportedActivitiesCount: Int,
    val system: Boolean,
    val enabled: Boolean,
    val versionCode: Long,
    val versionName: String,
    val updateTime: Long,
    val installTime: Long,
    val installerPackage: String?,
    val pinnedAt: Long,
) : Serializable

/** The record of an installed package, with its pin. */
fun PackageInfo.toAppRecord(packageManager: PackageManager, pinnedAt: Long): AppRecord {
    // Requires applicationInfo; a PackageInfo without it throws.
    val info = applicationInfo!!
    // Both activity counts are 0 unless the info was fetched with its activities. A missing
    // versionName becomes an empty string, and a failing installer lookup becomes null.
    return AppRecord(
        packageName,
        info.loadLabel(packageManager).toString(),
        activities?.size ?: 0,
        activities?.count { it.exported } ?: 0,
        info.flags and ApplicationInfo.FLAG_SYSTEM != 0,
        info.enabled,
        PackageInfoCompat.getLongVersionCode(this),
        versionName ?: "",
        lastUpdateTime,
        firstInstallTime,
        @Suppress("DEPRECATION")
        runCatching { packageManager.getInstallerPackageName(packageName) }.getOrNull(),
        pinnedAt,
    )
}
