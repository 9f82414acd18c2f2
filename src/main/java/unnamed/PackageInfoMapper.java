package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Pair;

public final class PackageInfoMapper {

    public final RoomDatabase dataSource;

    public final ApplicationUpdater textAdapter;
    public final Pair<ApplicationInserter, ApplicationUpdater> pinnedAdapter;

    public PackageInfoMapper(RoomDatabase packageDataSource) {
        this.dataSource  = packageDataSource;
        this.textAdapter = new ApplicationUpdater((byte) 0);
        this.pinnedAdapter = new Pair<>(new ApplicationInserter((byte) 0), new ApplicationUpdater((byte) 1));
    }

    /**
     * Builds an AppRecord from the current row. Only the packageName and versionName columns are
     * required. Any other missing column becomes null, 0 or false.
     */
    public static AppRecord readPackageInfo(SQLiteStatement sqlStatement) {
        int columnIndex = SQLiteStatementUtil.getColumnIndex(sqlStatement, "packageName");
        int columnIndex2 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "name");
        int columnIndex3 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "activitiesCount");
        int columnIndex4 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "exportedActivitiesCount");
        int columnIndex5 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "system");
        int columnIndex6 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "enabled");
        int columnIndex7 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "versionCode");
        int columnIndex8 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "versionName");
        int columnIndex9 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "updateTime");
        int columnIndex10 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "installTime");
        int columnIndex11 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "installerPackage");
        int columnIndex12 = SQLiteStatementUtil.getColumnIndex(sqlStatement, "pinnedAt");
        if (columnIndex != -1) {
            String packageName = sqlStatement.getText(columnIndex);
            // A missing column and an SQL NULL both give a null name.
            String name = (columnIndex2 == -1 || sqlStatement.isNull(columnIndex2)) ? null : sqlStatement.getText(columnIndex2);
            // Counts are read as long and cast to int, so values outside the int range wrap.
            int activitiesCount = (int) (columnIndex3 == -1 ? 0L : sqlStatement.getLong(columnIndex3));
            int exportedActivitiesCount = (int) (columnIndex4 == -1 ? 0L : sqlStatement.getLong(columnIndex4));
            // Any nonzero value is true, but the long is cast to int first. For example,
            // 4294967296 truncates to 0 and reads as false.
            boolean isSystem = columnIndex5 != -1 && (int) sqlStatement.getLong(columnIndex5) != 0;
            boolean isEnabled = columnIndex6 != -1 && (int) sqlStatement.getLong(columnIndex6) != 0;
            long versionCode = columnIndex7 == -1 ? 0L : sqlStatement.getLong(columnIndex7);
            if (columnIndex8 != -1) {
                String versionName = sqlStatement.getText(columnIndex8);
                long lastUpdateTime = columnIndex9 == -1 ? 0L : sqlStatement.getLong(columnIndex9);
                long firstInstallTime = columnIndex10 == -1 ? 0L : sqlStatement.getLong(columnIndex10);
                // installerPackage is null for a missing column or an SQL NULL. pinnedAt is 0 when
                // the column is missing.
                return new AppRecord(packageName, name, activitiesCount, exportedActivitiesCount, isSystem, isEnabled, versionCode, versionName, lastUpdateTime, firstInstallTime, (columnIndex11 == -1 || sqlStatement.isNull(columnIndex11)) ? null : sqlStatement.getText(columnIndex11), columnIndex12 == -1 ? 0L : sqlStatement.getLong(columnIndex12));
            }
            throw new IllegalStateException("Missing column 'versionName' for a NON-NULL value, column not found in result.");
        }
        throw new IllegalStateException("Missing column 'packageName' for a NON-NULL value, column not found in result.");
    }
}
