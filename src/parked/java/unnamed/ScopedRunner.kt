/*
 * A closeable runner whose runSuspending takes a flag and a suspend block.
 */
package unnamed

public interface ScopedRunner : AutoCloseable {

    public suspend fun runSuspending(flag: Boolean, block: suspend (Any?) -> Any?): Any?
}
