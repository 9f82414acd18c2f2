package unnamed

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
