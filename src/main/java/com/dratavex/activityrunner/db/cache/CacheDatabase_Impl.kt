/*
 * Gives OneTableDatabase the app-cache table's name and schema, with packageName as primary key so
 * each package has at most one row.
 */
package com.dratavex.activityrunner.db.cache

import com.dratavex.activityrunner.db.OneTableDatabase
import unnamed.ActionBlock
import unnamed.MultiRoleHolder
import unnamed.PackageInfoMapper

/** The app-cache database (Room): one table, ApplicationModel, the installed apps. */
class CacheDatabase_Impl : OneTableDatabase(
    "ApplicationModel",
    "CREATE TABLE IF NOT EXISTS `ApplicationModel` (`packageName` TEXT NOT NULL, `name` TEXT, `activitiesCount` INTEGER NOT NULL, `exportedActivitiesCount` INTEGER NOT NULL, `system` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `installerPackage` TEXT, `pinnedAt` INTEGER NOT NULL, PRIMARY KEY(`packageName`))",
    "6b2a0e4f1c3d5a7b9e8f0a1b2c3d4e5f",
) {
    /**
     * Built on the first applicationDao call and kept; each call then wraps that same value in a
     * new MultiRoleHolder.
     */
    private val _applicationDao = lazy(ActionBlock(8, this))

    /** The DAO: MultiRoleHolder's DAO role over the table's adapters. */
    fun applicationDao(): MultiRoleHolder = MultiRoleHolder(0, _applicationDao.value as PackageInfoMapper)
}
