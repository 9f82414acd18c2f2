package unnamed

import android.app.Application
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the record of an app from the app-cache database; one not cached yet is read from the package manager. */
class AppRecordLoader(
    private val record: AppRecord?,
    private val owner: ActivitiesListViewModel,
    private val packageName: String,
    completion: Continuation<Any?>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        @Suppress("UNCHECKED_CAST")
        val cached = (owner.dao.getByPackageNames(setOf(packageName)) as List<AppRecord>).firstOrNull()
        // A cached record is returned as stored; the given record's pin is used only on a fresh
        // read.
        if (cached != null) return cached
        val packageManager = owner.getApplication<Application>().packageManager
        // Throws if the package is gone. The pin carries over from the previous record, or 0
        // without one.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            .toAppRecord(packageManager, record?.pinnedAt ?: 0L)
    }
}

/**
 * Reads an app's activities from the package manager, sorted by name: the exported ones, and the
 * others when the setting or the screen's show-once choice asks for them.
 */
class ActivitiesLoader(
    private val owner: ActivitiesListViewModel,
    private val packageName: String,
    completion: Continuation<Any?>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val packageManager = owner.getApplication<Application>().packageManager
        // Either the stored setting or the one-time choice shows non-exported activities.
        val showNonExported = SettingsReadLambda(owner.settings, 4).invoke(scope) as Boolean ||
            owner.state.value.showNonExportedOnce
        val info = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.MATCH_DISABLED_COMPONENTS,
        )
        // A package with no activities gives null here, so the result is an empty list.
        return info.activities.orEmpty()
            .filter { it.exported || showNonExported }
            .map { ActivityMenuModel(packageName, it.name, it.loadLabel(packageManager).toString(), it.permission, it.exported) }
            .sortedWith(compareBy({ it.name.lowercase() }, { it.className }))
    }
}
