/*
 * Writes a batch of HistoryModel rows on one SQLite connection. When opCode is 0 it deletes each
 * row by id, and for any other opCode it inserts or replaces the row. Each branch prepares one
 * statement, binds every non-null entity through the dao's adapter, then steps and resets it.
 * `use` closes the statement even if a step throws.
 */
package unnamed

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

class HistoryDaoWriter(val dao: HistoryDaoImpl, val entities: Array<HistoryModel>, val opCode: Byte) :
    Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        when(opCode){
            0.toByte() -> {
                val adapter = dao.deleteAdapter
                val statement = connection.prepare("DELETE FROM `HistoryModel` WHERE `id` = ?")

                statement.use {
                    for (entity in entities) {
                        if (entity != null) {
                            adapter.bind(statement, entity)
                            statement.step()
                            // Resetting returns the statement to its start, so the next entity's
                            // bindings run as a fresh execution of the same prepared statement.
                            statement.reset()
                            getTotalChangedRows(connection)
                        }
                    }
                }

            }
            else -> {
                val adapter = dao.insertAdapter
                // nullif turns a bound id of 0 into NULL, so an entity with id 0 is written with
                // no explicit id.
                val statement = connection.prepare("INSERT OR REPLACE INTO `HistoryModel` (`id`,`timestamp`,`name`,`packageName`,`className`,`action`,`data`,`mimeType`,`categories`,`flags`,`extras`,`useRoot`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)")

                statement.use {
                    for (entity in entities) {
                        if (entity != null) {
                            adapter.bind(statement, entity)
                            statement.step()
                            statement.reset()
                        }
                    }
                }
            }
        }
    }
}
