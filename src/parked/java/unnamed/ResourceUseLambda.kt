/*
 * Prepares the named statement on the source's connection, hands it to block through use and
 * returns block's result.
 */
package unnamed

import kotlin.jvm.functions.Function1

class ResourceUseLambda(
  private val source: SqlSource,
  private val name: String,
  private val block: Function1<SqlStatement, Any?>,
) : suspend () -> Any? {

  override suspend fun invoke(): Any? {
    val realStatement: SqlStatement = source.connection.prepareStatement(name)
    return realStatement.use(block)
  }
}
