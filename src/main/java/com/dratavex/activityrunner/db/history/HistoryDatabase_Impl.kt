/*
 * Gives OneTableDatabase the history table's name and schema, where an autoincrement id gives
 * every saved launch its own row.
 */
package com.dratavex.activityrunner.db.history

import com.dratavex.activityrunner.db.OneTableDatabase
import unnamed.ActionBlock
import unnamed.HistoryDaoImpl

/** The history database (Room): one table, HistoryModel, the saved launches. */
class HistoryDatabase_Impl : OneTableDatabase(
    "HistoryModel",
    "CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `className` TEXT, `action` TEXT, `data` TEXT, `mimeType` TEXT, `categories` TEXT, `flags` TEXT, `extras` TEXT, `useRoot` INTEGER NOT NULL)",
    "3f1e2d4c5b6a79880f1e2d3c4b5a6978",
) {
    private val _historyDao = lazy(ActionBlock(17, this))

    /**
     * The lazily built value is created once and returned, cast, on every call.
     */
    fun historyDao(): HistoryDaoImpl = _historyDao.value as HistoryDaoImpl
}
