/*
 * Composes one item. An ItemCallback is remembered with modifier, item and holder as keys, so it
 * is rebuilt only when one of them changes. The callback is bound, the item is registered under
 * the scope's id, and then content runs.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ComposeContentLambda(
    val item: Any?,
    val modifier: ItemModifier,
    val holder: ItemHolder,
    val content: ActivityContent
) {
    @Composable
    operator fun invoke(scope: ItemScope) {
        val modifier = this.modifier
        val item = this.item
        val holder = this.holder
        val callback = remember(modifier, item, holder) { ItemCallback(modifier, item, holder, 2) }
        EffectHelper.bind(scope, item, callback)
        val statesHolder = holder.states
        statesHolder.register(item, (scope as ItemScopeImpl).id)
        val contentScope = remember { ContentScope() }
        content(contentScope, item)
    }
}
