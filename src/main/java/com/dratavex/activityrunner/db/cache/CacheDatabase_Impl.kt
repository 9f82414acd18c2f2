package com.dratavex.activityrunner.db.cache

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import unnamed.ActionBlock
import unnamed.MultiRoleHolder
import unnamed.PackageInfoMapper

/** The app-cache database (Room): one table, ApplicationModel, the installed apps. */
class CacheDatabase_Impl : RoomDatabase() {
    private val _applicationDao = lazy(ActionBlock(8, this))

    /** The DAO: MultiRoleHolder's DAO role over the table's adapters. */
    fun applicationDao(): MultiRoleHolder = MultiRoleHolder(0, _applicationDao.value as PackageInfoMapper)

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationModel` (`packageName` TEXT NOT NULL, `name` TEXT, `activitiesCount` INTEGER NOT NULL, `exportedActivitiesCount` INTEGER NOT NULL, `system` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `installerPackage` TEXT, `pinnedAt` INTEGER NOT NULL, PRIMARY KEY(`packageName`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `ApplicationModel`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "ApplicationModel")

    override fun clearAllTables() {
        performClear(false, "ApplicationModel")
    }

    private companion object {
        const val IDENTITY_HASH = "6b2a0e4f1c3d5a7b9e8f0a1b2c3d4e5f"
    }
}
