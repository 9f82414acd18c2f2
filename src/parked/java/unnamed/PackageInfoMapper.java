package unnamed;

public final class PackageInfoMapper {

    public final PackageDatabase dataSource;

    public final ApplicationUpdater textAdapter;
    public final ByteConstant pinnedAdapter;

    public PackageInfoMapper(PackageDatabase packageDataSource) {
        this.dataSource  = packageDataSource;
        this.textAdapter = new ApplicationUpdater((byte) 0);
        this.pinnedAdapter = new ByteConstant(new ApplicationInserter((byte) 0), new ApplicationUpdater((byte) 1), (byte) 26);
    }

    /**
     * Builds an AppRecord from the current row. Only the packageName and versionName columns are
     * required. Any other missing column becomes null, 0 or false.
     */
    public static AppRecord readPackageInfo(SqlStatement sqlStatement) {
        int columnIndex = StoreUtils.columnIndexOf(sqlStatement, "packageName");
        int columnIndex2 = StoreUtils.columnIndexOf(sqlStatement, "name");
        int columnIndex3 = StoreUtils.columnIndexOf(sqlStatement, "activitiesCount");
        int columnIndex4 = StoreUtils.columnIndexOf(sqlStatement, "exportedActivitiesCount");
        int columnIndex5 = StoreUtils.columnIndexOf(sqlStatement, "system");
        int columnIndex6 = StoreUtils.columnIndexOf(sqlStatement, "enabled");
        int columnIndex7 = StoreUtils.columnIndexOf(sqlStatement, "versionCode");
        int columnIndex8 = StoreUtils.columnIndexOf(sqlStatement, "versionName");
        int columnIndex9 = StoreUtils.columnIndexOf(sqlStatement, "updateTime");
        int columnIndex10 = StoreUtils.columnIndexOf(sqlStatement, "installTime");
        int columnIndex11 = StoreUtils.columnIndexOf(sqlStatement, "installerPackage");
        int columnIndex12 = StoreUtils.columnIndexOf(sqlStatement, "pinnedAt");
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
            // If fail returns normally, the caller gets null.
            Logger2.fail("Missing column 'versionName' for a NON-NULL value, column not found in result.");
            return null;
        }
        Logger2.fail("Missing column 'packageName' for a NON-NULL value, column not found in result.");
        return null;
    }
}
