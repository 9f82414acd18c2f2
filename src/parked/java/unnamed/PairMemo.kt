/*
 * Returns a shared default MemoizedPair for the default spacing and start strategy without calling
 * remember; any other pair is remembered, keyed on both arguments.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object PairMemo {
    val defaultPair = MemoizedPair(
        SpacingDefaults.Default,
        MultiStrategy.HorizontalStart
    )

    @Composable
    @JvmStatic
    public fun rememberPair(spacing: Spacing, strategy: Strategy): MemoizedPair =
        if (spacing == SpacingDefaults.Default && strategy == MultiStrategy.HorizontalStart) {
            defaultPair
        } else {
            remember(spacing, strategy) { MemoizedPair(spacing, strategy) }
        }
}
