/*
 * Selection handler for two lists: variant 0 maps the chosen row of SortOptions.columns to a sort
 * field, and any other variant maps a row of SortOptions.directions to ascending or descending. A
 * label that matches no case sends nothing to onColumn, but onDone still runs after every pick.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class ColumnSelector(
    val onColumn: Function1<Any?, Unit>,
    val onDone: Function0<Unit>,
    val variant: Byte,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        when (variant) {
            0.toByte() -> when (SortOptions.columns[it].first) {
                "name" -> onColumn(SortByName.INSTANCE)
                "installTime" -> onColumn(SortByInstallTime.INSTANCE)
                "updateTime" -> onColumn(SortByUpdateTime.INSTANCE)
            }

            else -> when (SortOptions.directions[it].first) {
                "ASC" -> onColumn(AscendingOrder.INSTANCE)
                "DESC" -> onColumn(DescendingOrder.INSTANCE)
            }
        }
        onDone()
    }
}
