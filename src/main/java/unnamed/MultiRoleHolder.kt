package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

/**
 * One class serving many roles: kind says which role, and payload holds the object that role casts
 * to. Calling a method meant for another kind fails with a ClassCastException.
 */
open class MultiRoleHolder : DiffUtil.Callback {

    @JvmField
    val kind: Byte

    @JvmField
    var payload: Any? = null

    /**
     * Caller must pass a payload matching kind; nothing checks it here.
     */
    constructor(kind: Byte, t: Any?) {
        this.kind = kind
        payload = t
    }

    open fun queryApplication(packageName: SupportSQLiteQuery): Flow<Any?> {
        val dao = payload as PackageInfoMapper
        val packageName2 = packageName.sql
        // Reuse a pooled query object when one is available.
        val aVar = RoomSQLiteQuery.acquire(packageName2, 0)
        val callback = aVar.toRoomRawQuery()
        val sql = callback.sql
        return createFlow(dao.dataSource,
            false,
            arrayOf("ApplicationModel"),
            SwitchingLambda(sql, callback, dao))
    }

    open suspend fun getByPackageNames(
        packageNames: Set<*>?,
    ): Any? {
        val db = (payload as PackageInfoMapper).dataSource
        val l = packageNames as Collection<*>?
        if (l != null && !l.isEmpty()) {
            val size = l.size
            val builder = StringBuilder(
                "SELECT * FROM ApplicationModel WHERE packageName IN ("
            )
            var index = 0
            // One placeholder per name, comma-separated: three names give "IN (?,?,?)".
            while (index < size) {
                builder.append("?")
                if (index < size - 1) builder.append(",")
                index += 1
            }
            return performSuspending(db, true, false,
                SwitchingLambda(builder
                    .append(")")
                    .toString(), packageNames, 4.toByte()))
        } else {
            // A null or empty set skips the IN clause, which would be invalid SQL when empty.
            return performSuspending(db, true, false,
                SwitchingLambda("SELECT * FROM ApplicationModel", emptySet<String>(), 4.toByte()))
        }
    }

    open suspend fun upsert(applications: List<AppRecord>) {
        performSuspending((payload as PackageInfoMapper).dataSource, false, true,
            SwitchingLambda(payload, applications, 5.toByte()))
    }

    open suspend fun delete(applications: List<AppRecord>): Int =
        performSuspending((payload as PackageInfoMapper).dataSource, false, true,
            SwitchingLambda(payload, ArrayList(applications), 6.toByte())) as Int

    override fun getOldListSize(): Int = (payload as DiffLists).oldList.size

    override fun getNewListSize(): Int = (payload as DiffLists).newList.size

    override fun areItemsTheSame(i: Int, i1: Int): Boolean {
        val m = payload as DiffLists
        val b = m.oldList.get(i)
        val dw1 = m.newList.get(i1)
        if (b != null && dw1 != null) {
            return when (m.kind) {
                0 -> (b as AppRecord) == (dw1 as AppRecord)
                else -> (b as ActivityMenuModel) == (dw1 as ActivityMenuModel)
            }
        }
        // Exactly one side present is a different item; both absent count as the same item.
        if (b != null || dw1 != null) {
            return false
        }
        return true
    }

    override fun areContentsTheSame(i: Int, i1: Int): Boolean {
        val m = payload as DiffLists
        val b = m.oldList.get(i)
        val dw1 = m.newList.get(i1)
        // When both are present, kinds 1 and 2 compare only field c, kind 0 the whole value.
        return if (b == null || dw1 == null) {
            b == null && dw1 == null
        } else when (m.kind) {
            0 ->
                (b as AppRecord) == (dw1 as AppRecord)
            else -> (b as ActivityMenuModel).name == (dw1 as ActivityMenuModel).name
        }
    }
}
