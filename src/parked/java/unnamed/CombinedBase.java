/*
 * Abstract base that joins the DatabaseConfig and ResourceHandle interfaces without adding
 * members.
 */
package unnamed;

public abstract class CombinedBase implements DatabaseConfig, ResourceHandle {
}
