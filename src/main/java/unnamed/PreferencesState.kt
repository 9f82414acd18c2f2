package unnamed

// 偏好設定狀態
data class PreferencesState(
    val sortBy: String,
    val sortOrder: String,
    val isShowSystemApps: Boolean,
    val isShowSystemAppIndicator: Boolean,
    val isShowDisabledApps: Boolean,
    val isShowDisabledAppIndicator: Boolean,
    val isShowNonExportedActivities: Boolean,
    val theme: Int
)
