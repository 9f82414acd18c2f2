package unnamed

/**
 * A saved launch (table HistoryModel): the builder's values, categories and flags joined by U+2021,
 * extras as IntentBuilder.toLaunchInfo reads them.
 */
data class HistoryModel(
    @JvmField val id: Int,
    @JvmField val timestamp: Long,
    @JvmField val name: String?,
    @JvmField val packageName: String?,
    @JvmField val className: String?,
    @JvmField val action: String?,
    @JvmField val data: String?,
    @JvmField val mimeType: String?,
    @JvmField val categories: String?,
    @JvmField val flags: String?,
    @JvmField val extras: String?,
    @JvmField val useRoot: Boolean,
)
