/*
 * Binds each node to ResultLauncherBase.defaultScope, with zero insets at creation. update rebinds
 * a node only when that scope has changed. On a rebind, it adopts the provider's insets if they
 * differ from the consumed ones.
 */
package unnamed

/**
 * An element that creates a [ConsumedInsetsNode] and assigns the default scope to it.
 */
internal class FontModifierElement : NodeElement() {
    override fun create(): ConsumedInsetsNode {
        val scope = ResultLauncherBase.defaultScope
        val insets = KtxUtils.zeroInsets
        return ConsumedInsetsNode().also { node ->
            node.insets = insets
            node.baseInsets = insets
            node.consumedInsets = insets
            node.scope = scope
        }
    }

    override fun update(node: ModifierNode) {
        val insetsNode = node as ConsumedInsetsNode
        val scope = ResultLauncherBase.defaultScope
        if (insetsNode.scope !== scope) {
            insetsNode.scope = scope
            val provider = insetsNode.provider
            if (provider != null) {
                val insets = provider.insets
                // onInsetsChanged runs only when the consumed insets actually change, not on every
                // rebind.
                if (insets != insetsNode.consumedInsets) {
                    insetsNode.consumedInsets = insets
                    insetsNode.onInsetsChanged()
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Any two FontModifierElement instances are equal. hashCode reads the same shared scope,
        // so equal elements hash alike.
        if (other !is FontModifierElement)
            return false
        return true
    }

    override fun hashCode(): Int = ResultLauncherBase.defaultScope.hashCode()
}
