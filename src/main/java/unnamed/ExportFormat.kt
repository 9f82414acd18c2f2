package unnamed

import com.activitymanager.R

/** The ways an intent is exported: as an intent URI, or as an `am start` shell command. */
enum class ExportFormat(val titleRes: Int, val warningRes: Int) {
    /**
     * Each format pairs its title with its own warning text.
     */
    URI(R.string.export_format_uri, R.string.export_format_uri_warning),
    COMMAND(R.string.export_format_command, R.string.export_format_command_warning),
}
