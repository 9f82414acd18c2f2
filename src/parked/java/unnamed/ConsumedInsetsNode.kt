/*
 * A layout modifier node that pads its child by how far the effective insets exceed the base
 * insets on each side. Every such node on the same view shares one per-view InsetsHolder.
 * Attaching finds or creates the holder, installs the view's inset listeners for the first node,
 * takes the holder's consumed insets, visits ancestors with the same traverse key and recomputes
 * effectiveInsets. Detaching lowers the holder's count and resets effectiveInsets to baseInsets.
 * updateInsets passes the new value to descendants with the same key and requests a remeasure.
 */
package unnamed

class ConsumedInsetsNode : AttachableNode(), MeasuringNode, KeyedTraversable {

    /**
     * Has to be set before attach or measure, because updateInsets and measure both read it;
     * onReset sets it to emptyInsets.
     */
    lateinit var baseInsets: InsetsValues

    lateinit var effectiveInsets: InsetsValues

    var consumedInsets: InsetsValues? = null

    lateinit var scope: InsetsScope

    var insetsHolder: InsetsHolder? = null

    fun updateInsets() {
        // Combines baseInsets with consumedInsets, which may still be null.
        effectiveInsets = CombinedInsets(baseInsets, consumedInsets)
        TraversalUtils.traverseDescendants(
            this,
            "androidx.compose.foundation.layout.ConsumedInsetsProvider",
            InsetsVisitor(this, 0.toByte())
        )
        BitmapUtils.invalidateMeasurement(this)
    }

    override fun minIntrinsicWidth(scope: IntrinsicScope, measurable: MeasurableItem, size: Int): Int =
        MathHelper.minIntrinsicWidth(this, scope, measurable, size)

    override fun minIntrinsicHeight(scope: IntrinsicScope, measurable: MeasurableItem, size: Int): Int =
        MathHelper.minIntrinsicHeight(this, scope, measurable, size)

    override fun maxIntrinsicWidth(scope: IntrinsicScope, measurable: MeasurableItem, size: Int): Int =
        MathHelper.maxIntrinsicWidth(this, scope, measurable, size)

    override fun maxIntrinsicHeight(scope: IntrinsicScope, measurable: MeasurableItem, size: Int): Int =
        MathHelper.maxIntrinsicHeight(this, scope, measurable, size)

    override fun measure(scope: MeasureContext, measurable: MeasurableItem, constraints: Long): MeasureOutcome {
        // Each side is effective minus base; for example, an effective left of 24 and a base left
        // of 8 give a left of 16.
        val left = effectiveInsets.getLeft(scope, scope.layoutDirection) -
                baseInsets.getLeft(scope, scope.layoutDirection)
        val top = effectiveInsets.getTop(scope) - baseInsets.getTop(scope)
        val right = effectiveInsets.getRight(scope, scope.layoutDirection) -
                baseInsets.getRight(scope, scope.layoutDirection)
        val bottom = effectiveInsets.getBottom(scope) - baseInsets.getBottom(scope)
        val horizontal = left + right
        val vertical = top + bottom
        // The child is measured with the constraints shrunk by the total padding. The padding is
        // then added back and the result clamped to the original constraints, so a 100-wide child
        // with left 16 and right 0 makes the node 116 wide if the constraints allow.
        val placeable = measurable.measure(ConstraintMath.offset(constraints, -horizontal, -vertical))
        val width = ConstraintMath.constrainWidth(placeable.width + horizontal, constraints)
        val height = ConstraintMath.constrainHeight(placeable.height + vertical, constraints)
        // The child is placed offset by left and top.
        return MathHelper.layout(scope, width, height, InsetPlacement(placeable, left, top, 0.toByte()))
    }

    override val traverseKey: Any
        get() = "androidx.compose.foundation.layout.ConsumedInsetsProvider"

    override fun onAttach() {
        val view = ResultLauncherBase.requireView(this)
        // The shared map is used under its own lock; getOrPut creates a holder only the first time
        // a view is seen.
        val holder = synchronized(InsetsHolder.instances) {
            InsetsHolder.instances.getOrPut(view) { InsetsHolder(view) } as InsetsHolder
        }
        val listener = holder.insetsListener
        // the first attached node installs the view listeners
        if (holder.attachCount == 0) {
            listener.prepared = false
            listener.animating = false
            listener.savedInsets = null
            InsetsListenerCompat.setListener(view, listener)
            if (view.isAttachedToWindow) {
                view.requestApplyInsets()
            }
            view.addOnAttachStateChangeListener(listener)
            InsetsAnimationCompat.setCallback(view, listener)
        }
        // attachCount counts attached nodes per view; onDetach decrements it and removes the
        // listeners when it reaches zero.
        holder.attachCount++

        val consumed = holder.consumed
        // Only a changed consumed value triggers an update here; updateInsets runs once more after
        // the ancestor visit below either way.
        if (consumed != consumedInsets) {
            consumedInsets = consumed
            updateInsets()
        }

        insetsHolder = holder

        TraversalUtils.traverseAncestors(
            this,
            "androidx.compose.foundation.layout.ConsumedInsetsProvider",
            InsetsVisitor(this, 1.toByte())
        )
        updateInsets()
    }

    override fun onDetach() {
        val view = ResultLauncherBase.requireView(this)
        val holder = insetsHolder
        // the last detached node removes the view listeners
        if (holder != null && --holder.attachCount == 0) {
            InsetsListenerCompat.setListener(view, null)
            InsetsAnimationCompat.setCallback(view, null)
            view.removeOnAttachStateChangeListener(holder.insetsListener)
        }

        // Going back to baseInsets makes measure see zero padding on every side.
        effectiveInsets = baseInsets
        TraversalUtils.traverseDescendants(
            this,
            "androidx.compose.foundation.layout.ConsumedInsetsProvider",
            InsetsVisitor(this, 0.toByte())
        )
    }

    override fun onReset() {
        baseInsets = ActivityContextWrapper.emptyInsets
    }
}
