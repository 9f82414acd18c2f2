/*
 * Gives one holder two jobs, and which one applies depends on what the payload is. When the
 * payload is a PackageInfoMapper, the query, upsert and delete methods run SQL on that mapper's
 * dataSource. Each builds a SwitchingLambda whose third argument picks the operation: 4 reads, 5
 * upserts, 6 deletes. They run through performSuspending or createFlow. When the payload is a
 * DiffLists, the four DiffUtil overrides compare its oldList and newList, and the list's own kind
 * chooses the element type. Calling a method that does not match the payload's type fails at the
 * cast.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

open class MultiRoleHolder : DiffUtil.Callback {

    @JvmField
    val kind: Byte

    @JvmField
    var payload: Any? = null

    constructor(kind: Byte, t: Any?) {
        this.kind = kind
        payload = t
    }

    open fun queryApplication(query: SupportSQLiteQuery): Flow<Any?> {
        val dao = payload as PackageInfoMapper
        // Reuse a pooled query object when one is available.
        val rawQuery = RoomSQLiteQuery.acquire(query.sql, 0).toRoomRawQuery()
        // The flow watches only the ApplicationModel table, so writes to that table make it run
        // the query again.
        return createFlow(dao.dataSource,
            false,
            arrayOf("ApplicationModel"),
            SwitchingLambda(rawQuery.sql, rawQuery, dao))
    }

    open suspend fun getByPackageNames(
        packageNames: Set<*>?,
    ): Any? {
        val db = (payload as PackageInfoMapper).dataSource
        // A null or empty set reads the whole table instead of building an empty IN list.
        if (packageNames != null && !packageNames.isEmpty()) {
            val size = packageNames.size
            val builder = StringBuilder(
                "SELECT * FROM ApplicationModel WHERE packageName IN ("
            )
            var index = 0
            // Writes one placeholder per name, with commas between them, so three names give "IN
            // (?,?,?)" once the closing bracket is added.
            while (index < size) {
                builder.append("?")
                if (index < size - 1) builder.append(",")
                index += 1
            }
            // The true and false flags make this a read-only call that runs outside a transaction,
            // while upsert and delete pass false and true to write inside one.
            return performSuspending(db, true, false,
                SwitchingLambda(builder
                    .append(")")
                    .toString(), packageNames, 4.toByte()))
        } else {
            return performSuspending(db, true, false,
                SwitchingLambda("SELECT * FROM ApplicationModel", emptySet<String>(), 4.toByte()))
        }
    }

    open suspend fun upsert(applications: List<AppRecord>) {
        performSuspending((payload as PackageInfoMapper).dataSource, false, true,
            SwitchingLambda(payload, applications, 5.toByte()))
    }

    /**
     * The list is copied into a new ArrayList before it is handed over, and the lambda's result
     * must be an Int or the cast fails.
     */
    open suspend fun delete(applications: List<AppRecord>): Int =
        performSuspending((payload as PackageInfoMapper).dataSource, false, true,
            SwitchingLambda(payload, ArrayList(applications), 6.toByte())) as Int

    override fun getOldListSize(): Int = (payload as DiffLists).oldList.size

    override fun getNewListSize(): Int = (payload as DiffLists).newList.size

    /**
     * For both kinds, the same item means equal values, and the positions must be in range for
     * each list.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val lists = payload as DiffLists
        val oldItem = lists.oldList.get(oldItemPosition)
        val newItem = lists.newList.get(newItemPosition)
        if (oldItem != null && newItem != null) {
            return when (lists.kind) {
                0 -> (oldItem as AppRecord) == (newItem as AppRecord)
                else -> (oldItem as ActivityMenuModel) == (newItem as ActivityMenuModel)
            }
        }
        // Exactly one side present is a different item; both absent count as the same item.
        if (oldItem != null || newItem != null) {
            return false
        }
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val lists = payload as DiffLists
        val oldItem = lists.oldList.get(oldItemPosition)
        val newItem = lists.newList.get(newItemPosition)
        // When both are present, kind 0 compares the whole value, the others only the name.
        return if (oldItem == null || newItem == null) {
            // Both null counts as unchanged content, and exactly one null counts as changed.
            oldItem == null && newItem == null
        } else when (lists.kind) {
            0 ->
                (oldItem as AppRecord) == (newItem as AppRecord)
            else -> (oldItem as ActivityMenuModel).name == (newItem as ActivityMenuModel).name
        }
    }
}
