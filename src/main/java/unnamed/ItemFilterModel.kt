package unnamed

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** An installed app, as the TV lists it. */
class AppPackageInfo(val packageName: String, val label: String, val packageInfo: PackageInfo)

/** The apps that the TV list shows for the last query. */
class FilteredItems(val items: List<AppPackageInfo>)

/**
 * The TV list's apps: the installed ones by label, read once, the system apps only with
 * [showSystemApps]; [filterItems] keeps those whose label or package name holds the query.
 */
class ItemFilterModel(application: Application) : AndroidViewModel(application) {
    var showSystemApps = false
    val itemsFlow = MutableStateFlow(FilteredItems(emptyList()))

    /**
     * The list is read on first use, on the IO thread of the first filterItems call. Apps
     * installed later are not listed.
     */
    private val apps by lazy {
        val packageManager = getApplication<Application>().packageManager
        packageManager.getInstalledPackages(0)
            .map { AppPackageInfo(it.packageName, it.applicationInfo!!.loadLabel(packageManager).toString(), it) }
            .sortedBy { it.label.lowercase() }
    }

    fun filterItems(query: String) {
        // Runs on the IO thread because the first call reads every installed package.
        viewModelScope.launch(Dispatchers.IO) {
            itemsFlow.value = FilteredItems(apps
                .filter { showSystemApps || it.packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                .filter { it.label.contains(query, true) || it.packageName.contains(query, true) })
        }
    }
}
