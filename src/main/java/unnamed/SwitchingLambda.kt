/*
 * Runs one of four SQLite jobs on the connection passed to invoke, and the type byte chooses which
 * one. Each branch casts the two captured values to the inputs it needs. Branches 3 and 4 prepare
 * a query, bind its arguments and map every row to an object, closing the statement in a finally
 * block. Branch 5 inserts each item of a list and, after a unique-constraint style failure,
 * updates that item instead. Branch 6 deletes items by package name with one reused statement and
 * returns how many rows changed, and any other type gives null.
 */
package unnamed

import android.database.SQLException
import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.util.ArrayList

/**
 * captured1 and captured2 hold the chosen branch's inputs. Their real types are checked only by
 * the casts inside invoke, so a mismatch fails there with a ClassCastException.
 */
class SwitchingLambda(
    val captured1: Any?,
    val captured2: Any?,
    val type: Byte
) : Function1<Any?, Any?>
{
    /**
     * Selects branch 3, with the SQL text in captured1 and its RoomRawQuery in captured2.
     */
    constructor(captured1: String, captured2: RoomRawQuery, dao: PackageInfoMapper) : this(captured1, captured2, 3)

    /**
     * In every handled branch the argument is the open SQLiteConnection. The result is a row list
     * for 3 and 4, Unit for 5 and the count of changed rows for 6.
     */
    override fun invoke(obj: Any?): Any? {
        return when (type.toInt()) {
            3 -> {
                val sql = captured1 as String
                val holder = captured2 as RoomRawQuery
                val db = obj as SQLiteConnection

                val stmt = db.prepare(sql)
                try {
                    // Arguments must be bound before the first step, and the query's binding
                    // function fills the prepared statement.
                    holder.getBindingFunction().invoke(stmt)

                    val result = mutableListOf<Any?>()
                    // Each successful step yields one row, so a query that matches nothing returns
                    // an empty list.
                    while (stmt.step()) {
                        result.add(PackageInfoMapper.readPackageInfo(stmt))
                    }
                    result
                } finally {
                    // Closing in finally releases the statement even when binding or row mapping
                    // throws.
                    stmt.close()
                }
            }
            4 -> {
                val query = captured1 as String
                val pnames = captured2 as Set<String>

                val db = obj as SQLiteConnection
                val _stmt = db.prepare(query)
                try {
                    // SQLite numbers its parameters from 1, so the names fill placeholders 1, 2
                    // and so on in the set's iteration order. For {"a", "b"}, "a" goes to 1 and
                    // "b" to 2, and the query needs one placeholder per name.
                    var _argIndex = 1
                    for (_item in pnames) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    // Column positions are looked up once before the loop, and a missing column
                    // throws here before any row is read.
                    val _columnIndexOfPackageName = getColumnIndexOrThrow(_stmt, "packageName")
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfActivitiesCount = getColumnIndexOrThrow(_stmt, "activitiesCount")
                    val _columnIndexOfExportedActivitiesCount = getColumnIndexOrThrow(_stmt, "exportedActivitiesCount")
                    val _columnIndexOfSystem = getColumnIndexOrThrow(_stmt, "system")
                    val _columnIndexOfEnabled = getColumnIndexOrThrow(_stmt, "enabled")
                    val _columnIndexOfVersionCode = getColumnIndexOrThrow(_stmt, "versionCode")
                    val _columnIndexOfVersionName = getColumnIndexOrThrow(_stmt, "versionName")
                    val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "updateTime")
                    val _columnIndexOfInstallTime = getColumnIndexOrThrow(_stmt, "installTime")
                    val _columnIndexOfInstallerPackage = getColumnIndexOrThrow(_stmt, "installerPackage")
                    val _columnIndexOfPinnedAt = getColumnIndexOrThrow(_stmt, "pinnedAt")
                    val _result = mutableListOf<AppRecord>()
                    while (_stmt.step()) {
                        val _item_1: AppRecord
                        val _tmpPackageName: String
                        // packageName and versionName are read without a null check, while name
                        // and installerPackage turn SQL NULL into Kotlin null.
                        _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpActivitiesCount: Int
                        // Counts are stored as 64-bit integers and narrowed to Int.
                        _tmpActivitiesCount = _stmt.getLong(_columnIndexOfActivitiesCount).toInt()
                        val _tmpExportedActivitiesCount: Int
                        _tmpExportedActivitiesCount = _stmt.getLong(_columnIndexOfExportedActivitiesCount).toInt()
                        val _tmpSystem: Boolean
                        // Flags are stored as integers, so 0 reads as false and 1 as true.
                        _tmpSystem = _stmt.getLong(_columnIndexOfSystem).toInt() != 0
                        val _tmpEnabled: Boolean
                        _tmpEnabled = _stmt.getLong(_columnIndexOfEnabled).toInt() != 0
                        val _tmpVersionCode: Long
                        _tmpVersionCode = _stmt.getLong(_columnIndexOfVersionCode)
                        val _tmpVersionName: String
                        _tmpVersionName = _stmt.getText(_columnIndexOfVersionName)
                        val _tmpUpdateTime: Long
                        _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        val _tmpInstallTime: Long
                        _tmpInstallTime = _stmt.getLong(_columnIndexOfInstallTime)
                        val _tmpInstallerPackage: String?
                        if (_stmt.isNull(_columnIndexOfInstallerPackage)) {
                            _tmpInstallerPackage = null
                        } else {
                            _tmpInstallerPackage = _stmt.getText(_columnIndexOfInstallerPackage)
                        }
                        val _tmpPinnedAt: Long
                        _tmpPinnedAt = _stmt.getLong(_columnIndexOfPinnedAt)
                        // The arguments follow the AppRecord constructor's order, which matches
                        // the column lookups above.
                        _item_1 = AppRecord(
                            _tmpPackageName,
                            _tmpName,
                            _tmpActivitiesCount,
                            _tmpExportedActivitiesCount,
                            _tmpSystem,
                            _tmpEnabled,
                            _tmpVersionCode,
                            _tmpVersionName,
                            _tmpUpdateTime,
                            _tmpInstallTime,
                            _tmpInstallerPackage,
                            _tmpPinnedAt,
                        )
                        _result.add(_item_1)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            5 -> {
                val dao = captured1 as PackageInfoMapper
                // A null list writes nothing and the branch still returns Unit.
                val list = captured2 as List<*>?
                val db = obj as SQLiteConnection
                // The adapter pair holds the insert binder first and the update binder second.
                val upsert = dao.upsertAdapter

                if (list != null) {
                    for (item in list) {
                        try {
                            val insertAdapter = upsert.first as ApplicationInserter
                            // Null items are skipped without touching the database.
                            if (item == null) {
                                continue
                            }
                            // A fresh statement is prepared for each item, and use closes it even
                            // when the step throws.
                            db.prepare("INSERT INTO `ApplicationModel` (`packageName`,`name`,`activitiesCount`,`exportedActivitiesCount`,`system`,`enabled`,`versionCode`,`versionName`,`updateTime`,`installTime`,`installerPackage`,`pinnedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)").use { stmt ->
                                insertAdapter.bindInsert(stmt, item)
                                stmt.step()
                            }
                            // A successful insert skips the update path below.
                            continue
                        } catch (e: SQLException) {
                            // Only a unique-constraint failure falls back to an update
                            val message = e.message ?: throw e
                            // An exception with no message is rethrown at once. Otherwise only a
                            // message that mentions "unique" in any case, or contains 2067 or
                            // 1555, falls through to the update, and every other failure
                            // propagates.
                            if (!message.contains("unique", ignoreCase = true) && !message.contains("2067")
                                && !message.contains("1555")) {
                                throw e
                            }
                        }
                        val updateAdapter = upsert.second as ApplicationUpdater
                        if (item == null) {
                            continue
                        }
                        // The statement has thirteen placeholders: the twelve column values, then
                        // the package name again for the WHERE clause.
                        db.prepare("UPDATE `ApplicationModel` SET `packageName` = ?,`name` = ?,`activitiesCount` = ?,`exportedActivitiesCount` = ?,`system` = ?,`enabled` = ?,`versionCode` = ?,`versionName` = ?,`updateTime` = ?,`installTime` = ?,`installerPackage` = ?,`pinnedAt` = ? WHERE `packageName` = ?").use { stmt ->
                            updateAdapter.bindStatement(stmt, item)
                            stmt.step()
                        }
                        getTotalChangedRows(db)
                    }
                }
                Unit
            }
            6 -> {
                val dao = captured1 as PackageInfoMapper
                val list = captured2 as ArrayList<*>
                val db = obj as SQLiteConnection
                val deleteAdapter = dao.deleteAdapter

                var count = 0
                // One statement serves every item: it is bound, stepped and reset so it can run
                // again with the next binding, and use closes it after the loop.
                db.prepare("DELETE FROM `ApplicationModel` WHERE `packageName` = ?").use { stmt ->
                    val size = list.size
                    var index = 0
                    while (index < size) {
                        val item = list[index]
                        index++
                        if (item != null) {
                            deleteAdapter.bindStatement(stmt, item)
                            stmt.step()
                            stmt.reset()
                            // count sums the changed-row figure reported after each delete. If two
                            // of three names match a row and each delete reports 1 or 0, the
                            // result is 2.
                            count += getTotalChangedRows(db)
                        }
                    }
                }
                count
            }
            else -> null
        }
    }
}
