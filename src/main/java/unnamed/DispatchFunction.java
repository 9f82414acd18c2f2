/*
 * Runs one of three jobs, chosen by the byte stored at construction: kind 14 empties the
 * HistoryModel table on a given SQLiteConnection, kind 15 reads every HistoryModel row, highest id
 * first, into a list of HistoryModel objects, and kind 24 quotes a string for use as a shell
 * argument. Any other kind returns null. Exceptions from the database calls, checked or not, leave
 * unchanged through rethrow, so invoke keeps the plain Function1 signature without wrapping them.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke and is final, so one instance always runs the same job.
     */
    public final byte kind;

    /**
     * The argument is not stored; only kind affects behavior.
     */
    public DispatchFunction(byte kind, Object argument) {
        this.kind = kind;
    }
    public DispatchFunction(byte kind) {
        this.kind = kind;
    }
    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 14:
                    SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM HistoryModel");
                    try {
                        // A single step runs the DELETE, and closing in finally releases the
                        // statement even when step throws.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                case 15:
                    SQLiteConnection sqlDatabase2 = (SQLiteConnection) obj;
                    SQLiteStatement statement2 = sqlDatabase2.prepare("SELECT * FROM HistoryModel ORDER BY id DESC");
                    try {
                        // Each column index is looked up by name once, before the row loop, and
                        // getColumnIndexOrThrow fails at once if the result lacks a column, so the
                        // loop can read by index.
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "id");
                        int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "timestamp");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "name");
                        int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "packageName");
                        int classNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "className");
                        int actionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "action");
                        int dataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "data");
                        int mimeTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "mimeType");
                        int categoriesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "categories");
                        int flagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "flags");
                        int extrasIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "extras");
                        int useRootIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "useRoot");
                        // An empty table yields an empty list, never null.
                        ArrayList history = new ArrayList();
                        while (statement2.step()) {
                            // id is read as a long and narrowed to int, and each nullable text
                            // column maps SQL NULL to Java null. useRoot is an integer in which
                            // any nonzero value becomes true, e.g. 1 gives true and 0 gives false.
                            history.add(new HistoryModel((int) statement2.getLong(idIndex), statement2.getLong(timestampIndex), statement2.isNull(nameIndex) ? null : statement2.getText(nameIndex), statement2.isNull(packageNameIndex) ? null : statement2.getText(packageNameIndex), statement2.isNull(classNameIndex) ? null : statement2.getText(classNameIndex), statement2.isNull(actionIndex) ? null : statement2.getText(actionIndex), statement2.isNull(dataIndex) ? null : statement2.getText(dataIndex), statement2.isNull(mimeTypeIndex) ? null : statement2.getText(mimeTypeIndex), statement2.isNull(categoriesIndex) ? null : statement2.getText(categoriesIndex), statement2.isNull(flagsIndex) ? null : statement2.getText(flagsIndex), statement2.isNull(extrasIndex) ? null : statement2.getText(extrasIndex), ((int) statement2.getLong(useRootIndex)) != 0));
                        }
                        return history;
                    } finally {
                        statement2.close();
                    }
                case 24:
                    // Worked example: it's is not safe as-is, and each ' becomes '\'' (close the
                    // quote, add an escaped quote, reopen it), so the result is 'it'\''s'.
                    String str = (String) obj;
                    // Single-quotes the argument for a shell unless it is already safe as-is
                    String quoted = IntentExporter.SAFE_ARGUMENT.matches(str) ? str : "'" + str.replace("'", "'\\''") + "'";
                    return quoted;
                default:
                    return null;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is rethrown as it is. The
     * RuntimeException return type only lets callers write throw rethrow(th); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
