package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The history DAO over the history database: its statements' binders, and its queries. */
class HistoryDaoImpl(val database: RoomDatabase) {
    val insertAdapter = Binder(true)
    val deleteAdapter = Binder(false)

    /** Binds a row to the INSERT (its twelve columns) or to the DELETE (its id). */
    class Binder(private val insert: Boolean) {
        fun bind(statement: SQLiteStatement, entity: HistoryModel) {
            // Index 1 is the id in both statements, and the DELETE binds nothing else.
            statement.bindLong(1, entity.id.toLong())
            if (!insert) return
            statement.bindLong(2, entity.timestamp)
            // These nine texts fill indices 3 to 11 in this order, which must match the INSERT's
            // columns. A null binds SQL NULL.
            listOf(entity.name, entity.packageName, entity.className, entity.action, entity.data, entity.mimeType,
                entity.categories, entity.flags, entity.extras).forEachIndexed { index, text ->
                if (text == null) statement.bindNull(index + 3) else statement.bindText(index + 3, text)
            }
            // The boolean is stored as 1 or 0.
            statement.bindLong(12, if (entity.useRoot) 1 else 0)
        }
    }

    /** The saved launches, newest first, again on every change. */
    @Suppress("UNCHECKED_CAST")
    fun getAll(): Flow<List<HistoryModel>> =
        createFlow(database, false, arrayOf("HistoryModel"), DispatchFunction(15) as (Any?) -> Any?) as Flow<List<HistoryModel>>

    suspend fun delete(entity: HistoryModel) {
        // Runs as a writing call inside a transaction.
        performSuspending(database, false, true, HistoryDaoWriter(this, arrayOf(entity), 0))
    }

    suspend fun deleteAll() {
        performSuspending(database, false, true, DispatchFunction(14) as (Any?) -> Any?)
    }
}
