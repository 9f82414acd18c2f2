package unnamed

/**
 * The activities screen: the app's cached record, all its listed activities (list) and those the
 * search text (filter) leaves (items); showNonExportedOnce lists the non-exported ones this time.
 */
data class ActivitiesListState(
    val record: AppRecord?,
    val items: List<ActivityMenuModel>,
    val list: List<ActivityMenuModel>,
    val filter: String,
    val isLoading: Boolean,
    val showNonExportedOnce: Boolean,
)
