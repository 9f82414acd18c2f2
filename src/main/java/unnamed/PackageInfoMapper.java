/*
 * Holds a Room database with adapters for deleting and upserting app rows, and turns one result
 * row into an AppRecord by looking up its columns by name. readPackageInfo is static and does not
 * use the instance. When an optional column is missing, its value falls back to null, zero or
 * false. A missing packageName or versionName column throws instead.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Pair;

public final class PackageInfoMapper {

    public final RoomDatabase dataSource;

    /**
     * Built with kind 0. The updater in the upsert pair is the same class built with kind 1, so
     * the two differ only by that byte.
     */
    public final ApplicationUpdater deleteAdapter;
    public final Pair<ApplicationInserter, ApplicationUpdater> upsertAdapter;

    public PackageInfoMapper(RoomDatabase dataSource) {
        this.dataSource = dataSource;
        this.deleteAdapter = new ApplicationUpdater((byte) 0);
        this.upsertAdapter = new Pair<>(new ApplicationInserter((byte) 0), new ApplicationUpdater((byte) 1));
    }

    /**
     * Reads the row that statement is currently on, so the statement must already be stepped onto
     * a row. getColumnIndex returns -1 for a column that is absent from the result, which is why
     * every read is guarded.
     */
    public static AppRecord readPackageInfo(SQLiteStatement statement) {
        int columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndex(statement, "packageName");
        int columnIndexOfName = SQLiteStatementUtil.getColumnIndex(statement, "name");
        int columnIndexOfActivitiesCount = SQLiteStatementUtil.getColumnIndex(statement, "activitiesCount");
        int columnIndexOfExportedActivitiesCount = SQLiteStatementUtil.getColumnIndex(statement, "exportedActivitiesCount");
        int columnIndexOfSystem = SQLiteStatementUtil.getColumnIndex(statement, "system");
        int columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndex(statement, "enabled");
        int columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndex(statement, "versionCode");
        int columnIndexOfVersionName = SQLiteStatementUtil.getColumnIndex(statement, "versionName");
        int columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndex(statement, "updateTime");
        int columnIndexOfInstallTime = SQLiteStatementUtil.getColumnIndex(statement, "installTime");
        int columnIndexOfInstallerPackage = SQLiteStatementUtil.getColumnIndex(statement, "installerPackage");
        int columnIndexOfPinnedAt = SQLiteStatementUtil.getColumnIndex(statement, "pinnedAt");
        // packageName is checked before versionName, so a result that lacks both reports
        // packageName.
        if (columnIndexOfPackageName != -1) {
            String packageName = statement.getText(columnIndexOfPackageName);
            // name is null both when the column is absent and when its SQL value is NULL.
            String name = (columnIndexOfName == -1 || statement.isNull(columnIndexOfName)) ? null : statement.getText(columnIndexOfName);
            // The stored long is narrowed to int, so only its low 32 bits survive.
            int activitiesCount = (int) (columnIndexOfActivitiesCount == -1 ? 0L : statement.getLong(columnIndexOfActivitiesCount));
            int exportedActivitiesCount = (int) (columnIndexOfExportedActivitiesCount == -1 ? 0L : statement.getLong(columnIndexOfExportedActivitiesCount));
            // Stored as an integer: 1 or any other nonzero value gives true, while 0 or an absent
            // column gives false.
            boolean isSystem = columnIndexOfSystem != -1 && (int) statement.getLong(columnIndexOfSystem) != 0;
            boolean isEnabled = columnIndexOfEnabled != -1 && (int) statement.getLong(columnIndexOfEnabled) != 0;
            long versionCode = columnIndexOfVersionCode == -1 ? 0L : statement.getLong(columnIndexOfVersionCode);
            if (columnIndexOfVersionName != -1) {
                String versionName = statement.getText(columnIndexOfVersionName);
                long lastUpdateTime = columnIndexOfUpdateTime == -1 ? 0L : statement.getLong(columnIndexOfUpdateTime);
                long firstInstallTime = columnIndexOfInstallTime == -1 ? 0L : statement.getLong(columnIndexOfInstallTime);
                // installerPackage is nullable in the same way as name, and pinnedAt falls back to
                // 0 when its column is absent.
                return new AppRecord(packageName, name, activitiesCount, exportedActivitiesCount, isSystem, isEnabled, versionCode, versionName, lastUpdateTime, firstInstallTime, (columnIndexOfInstallerPackage == -1 || statement.isNull(columnIndexOfInstallerPackage)) ? null : statement.getText(columnIndexOfInstallerPackage), columnIndexOfPinnedAt == -1 ? 0L : statement.getLong(columnIndexOfPinnedAt));
            }
            throw new IllegalStateException("Missing column 'versionName' for a NON-NULL value, column not found in result.");
        }
        throw new IllegalStateException("Missing column 'packageName' for a NON-NULL value, column not found in result.");
    }
}
