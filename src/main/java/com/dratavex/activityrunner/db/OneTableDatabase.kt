/*
 * Supplies Room with the open delegate, invalidation tracker and clear for a schema of one table,
 * given its name, CREATE statement and identity hash. On creation the delegate runs the table's
 * statement and stores the hash in room_master_table under id 42, where Room reads it back to
 * check the schema. Schema version 1 is passed, and the same hash serves as both identity and
 * legacy hash.
 */
package com.dratavex.activityrunner.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** What Room generates for a database of one table: its creation (with Room's master table), drop and tracking. */
abstract class OneTableDatabase(
    private val table: String,
    private val createTable: String,
    private val identityHash: String,
) : RoomDatabase() {
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, identityHash, identityHash) {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL(createTable)
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `$table`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Starting the invalidation tracker on open lets observable queries re-run when the
            // table changes.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, mutableMapOf(), mutableMapOf(), table)

    override fun clearAllTables() {
        performClear(false, table)
    }
}
