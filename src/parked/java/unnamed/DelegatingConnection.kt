/*
 * Adapts an SqlDatabase to the Connection interface and sorts each SQL string into the statement
 * wrapper that runs it. prepare refuses a closed database, skips leading whitespace and comments,
 * and takes up to three uppercased letters of the statement. From these it builds a plain
 * CommandStatement, a transaction CommandStatement, or a QueryStatement.
 */
package unnamed

import kotlin.text.StringsKt

class DelegatingConnection(
    @JvmField val delegate: SqlDatabase
) : Connection {
    override fun isOpen(): Boolean = delegate.isActive()

    override fun prepare(sql: String): SqlStatement {
        val connection = delegate
        val open = connection.isOpen()
        if (!open) {
            SqlErrors.raise(21, "connection is closed")
            // The throw ends preparation even if raise returns normally.
            throw NullPointerException()
        }

        // Uppercasing makes the prefix and the keyword searches below ignore case.
        val trimmed = sql.trim().toString()
        val clean = trimmed.uppercase()
        // The scan stops two characters before the end so that clean[i + 1] is always in range. A
        // string shorter than three characters therefore never gets a start and becomes a plain
        // command; "END" gives start 0 and prefix END.
        val commentLastIdx = clean.length - 2
        var stmtStart = -1

        if (commentLastIdx >= 0) {
            var i = 0
            outer@ while (i < commentLastIdx) {
                val ch = clean[i]
                // Characters with code 32 or below, such as spaces, tabs and newlines, are
                // skipped.
                if (ch.code > 32) {
                    if (ch != '-') {
                        if (ch == '/') {
                            // block comment: skip past the closing */
                            var j = i + 1
                            if (clean[j] == '*') {
                                do {
                                    j++
                                    j = clean.indexOf('*', j)
                                    if (j < 0) break@outer
                                    val after = j + 1
                                } while (after < commentLastIdx && clean[after] != '/')
                                i = j + 2
                                continue
                            }
                        }
                        // non-whitespace, non-comment char: statement starts here
                        stmtStart = i
                        break
                    }
                    // A single '-' not followed by another is not a comment, so the statement
                    // starts at it.
                    if (clean[i + 1] != '-') {
                        stmtStart = i
                        break
                    }
                    // line comment: skip to newline
                    i += 2
                    // i lands on the newline, and the i++ below steps past it; a line comment with
                    // no newline ends the scan.
                    i = clean.indexOf('\n', i)
                    if (i < 0) break
                }
                i++
            }
        }

        val prefix: String? = if (stmtStart < 0 || stmtStart > clean.length) {
            null
        } else {
            // The prefix is cut off at the string's end, so a shorter prefix matches none of the
            // cases below.
            val end = minOf(stmtStart + 3, clean.length)
            clean.substring(stmtStart, end)
        }

        if (prefix == null) return CommandStatement(connection, sql)

        val kind: TransactionCommand? = when (prefix) {
            "BEG" -> {
                // The whole statement is searched, so EXCLUSIVE anywhere wins over IMMEDIATE;
                // without either, BEGIN is deferred.
                if (clean.contains("EXCLUSIVE")) TransactionCommand.BEGIN_EXCLUSIVE
                else if (clean.contains("IMMEDIATE")) TransactionCommand.BEGIN_IMMEDIATE
                else TransactionCommand.BEGIN_DEFERRED
            }
            "COM", "END" -> TransactionCommand.END
            "ROL" -> if (!clean.contains(" TO ")) TransactionCommand.ROLLBACK else null
            else -> null
        }

        if (kind != null) {
            return CommandStatement(connection, sql, kind)
        }

        val isPragmaAssignment = if (prefix == "PRA") {
            val lower = clean.lowercase()
            val normalized = StringsKt.Q(lower)
            normalized.contains("=")
        } else false

        if (isPragmaAssignment) {
            return CommandStatement(connection, sql, QueryStatement(connection, sql))
        }

        return when (prefix) {
            "PRA", "SEL", "WIT" -> QueryStatement(connection, sql)
            else -> CommandStatement(connection, sql)
        }
    }

    override fun close() {
        delegate.close()
    }
}
