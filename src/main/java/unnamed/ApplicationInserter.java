package unnamed;

import androidx.sqlite.SQLiteStatement;

/** Binds an AppRecord to the twelve columns of the ApplicationModel INSERT. */
public final class ApplicationInserter {
    public final byte kind;

    public ApplicationInserter(byte kind) {
        this.kind = kind;
    }

    public void bindInsert(SQLiteStatement statement, Object item) {
        // Shares bindColumns with UPDATE, so both keep the same column order.
        ApplicationUpdater.bindColumns(statement, (AppRecord) item);
    }
}
