/*
 * Binds AppRecord values to prepared SQLite statements by position. bindColumns is shared with the
 * inserter, so insert and update use one column order.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

/**
 * Binds an AppRecord to an ApplicationModel statement matched on packageName: kind 0 the DELETE,
 * kind 1 the UPDATE (the twelve columns, then the key).
 */
public final class ApplicationUpdater {
    public final byte kind;

    public ApplicationUpdater(byte kind) {
        this.kind = kind;
    }

    public void bindStatement(SQLiteStatement statement, Object item) {
        AppRecord record = (AppRecord) item;
        // Any kind other than 0 takes the update path.
        if (kind == 0) {
            statement.bindText(1, record.getPackageName());
        } else {
            bindColumns(statement, record);
            // The key goes last, at 13, because the twelve set columns take positions 1 to 12.
            statement.bindText(13, record.getPackageName());
        }
    }

    static void bindColumns(SQLiteStatement statement, AppRecord record) {
        statement.bindText(1, record.getPackageName());
        // Nullable text fields bind SQL NULL instead of text.
        if (record.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, record.getName());
        }
        statement.bindLong(3, record.getActivitiesCount());
        statement.bindLong(4, record.getExportedActivitiesCount());
        // Booleans are stored as 1 or 0.
        statement.bindLong(5, record.getSystem() ? 1 : 0);
        statement.bindLong(6, record.getEnabled() ? 1 : 0);
        statement.bindLong(7, record.getVersionCode());
        statement.bindText(8, record.getVersionName());
        statement.bindLong(9, record.getUpdateTime());
        statement.bindLong(10, record.getInstallTime());
        if (record.getInstallerPackage() == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, record.getInstallerPackage());
        }
        // A pinnedAt of 0 is stored as is; the menu's pin toggle reads 0 as not pinned.
        statement.bindLong(12, record.getPinnedAt());
    }
}
