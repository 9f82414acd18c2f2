package unnamed

import java.io.Serializable

/** One activity of an app, as its list and its menu show it. */
data class ActivityMenuModel(
    val packageName: String,
    val className: String,
    val name: String,
    val permission: String?,
    val exported: Boolean,
) : Serializable
