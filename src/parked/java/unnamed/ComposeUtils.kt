/*
 * Holds a base type for decoded values plus a companion of independent Android and Compose
 * helpers. Subclasses override the typed accessors they support; every other accessor goes to
 * throwUnsupportedValue, and accept hands the instance to a ValueDeserializer. The companion
 * covers column-major 3×3 float matrix maths that feeds chromatic adaptation of RGB colour spaces,
 * Material theme checks that run before styled attributes are read, composer-slot bookkeeping for
 * lifecycle-bound collection, and a beyond-bounds search that grows a lazy list's interval one
 * item at a time.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Point
import android.os.Binder
import android.os.Build
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.util.TypedValue
import android.view.Display
import android.view.RoundedCorner
import com.activitymanager.R
import java.io.Serializable
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

abstract class ComposeUtils {
    /**
     * Subclasses supply their area as a FloatRect; toIntRect in the companion rounds such a rect
     * to whole numbers.
     */
    abstract fun getBounds(): FloatRect

    /**
     * Double dispatch: the deserializer receives this instance and returns whatever value it
     * builds from it.
     */
    open fun accept(deserializer: ValueDeserializer): Any? {
        return deserializer.deserialize(this)
    }

    /**
     * Every typed accessor defaults to throwUnsupportedValue, which throws a DecodingException, so
     * a subclass must override each accessor it can actually answer.
     */
    open fun asBoolean(): Boolean {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asByte(): Byte {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asChar(): Char {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asDouble(): Double {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asFloat(): Float {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asInt(): Int {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asLong(): Long {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asShort(): Short {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun asString(): String {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    open fun canHandle(target: HandlerTarget): Boolean {
        return false
    }

    open fun defaultPolicy(): DecodingPolicy {
        return DecodingPolicies.DEFAULT
    }

    /**
     * Answers -1 for every descriptor unless overridden; indexOfOrThrow is the variant that throws
     * instead.
     */
    open fun findIndex(descriptor: EnumDescriptor): Int {
        return -1
    }

    open fun getNoValue(): Any? {
        throw IllegalStateException("")
    }

    open fun hasNonNullValue(): Boolean {
        return true
    }

    open fun indexOfOrThrow(descriptor: EnumDescriptor): Int {
        throwUnsupportedValue()
        throw NullPointerException()
    }

    abstract fun onError(throwable: Throwable)

    abstract fun onEvent(event: Event)

    open fun resolveWith(descriptor: EnumDescriptor): ComposeUtils {
        return this
    }

    /**
     * this::class puts the concrete subclass in the message, so the error names the type that was
     * asked for an untyped value.
     */
    open fun throwUnsupportedValue() {
        throw DecodingException("${this::class} can't retrieve untyped values")
    }

    companion object {
        const val NONE = 0

        @JvmStatic
        fun areLongsEqual(first: Long, second: Long): Boolean = (first == second)

        /**
         * Keeps index when key is null, the provider is empty, or the key at index already
         * matches; otherwise it searches keyIndexMap. Example: index 5 with itemCount 3 is out of
         * range, so the key is looked up; if keyIndexMap places it at 1, 1 is returned, and if it
         * is not there, 5 comes back unchanged.
         */
        @JvmStatic
        fun lookupIndex(index: Int, provider: KeyedItemProvider, key: Any?): Int {
            if (key != null && provider.itemCount() != 0 && (index >= provider.itemCount() || key != provider.keyAt(index))) {
                val found = provider.keyIndexMap.indexOf(key)
                if (found != -1) {
                    return found
                }
            }
            return index
        }

        /**
         * Wraps the flow in a LifecycleCollectBlock bound to the STARTED state and the given
         * lifecycle holder, then returns it as a CallbackFlow with an empty coroutine context and
         * SUSPEND overflow.
         */
        @JvmStatic
        fun collectWhenStarted(lifecycle: LifecycleHolder, flow: FlowSource): CallbackFlow {
            val state = LifecycleState.STARTED
            val block = LifecycleCollectBlock(flow, state, lifecycle, null, 3.toByte())
            return CallbackFlow(block, EmptyCoroutineContext, -2, OverflowStrategy.SUSPEND)
        }

        @JvmStatic
        fun applyModifier(modifier: UiModifier, target: FocusTarget): UiModifier = modifier.then(FocusRequesterModifier(target))

        /**
         * Returns StoreUtils' index when it is non-negative; otherwise it lists every column name
         * from the cursor and passes a message naming the requested column and the available ones
         * to ThrowHelper.raiseConcat, with 0 as the return after that call.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: QueryCursor, name: String): Int {
            val index = StoreUtils.columnIndexOf(cursor, name)
            if (index >= 0) {
                return index
            }
            val columnCount = cursor.getColumnCount()
            val list = ArrayList<Any?>(columnCount)
            for (i in 0 until columnCount) {
                list.add(cursor.getColumnName(i))
            }
            ThrowHelper.raiseConcat("Column '", name, "' does not exist. Available columns: [", list.joinToString(), 93)
            return 0
        }

        @JvmStatic
        fun getRoundedCornerInfo(display: Display, corner: Int): RoundedCornerInfo? {
            // Display.getRoundedCorner exists from API 31, so older devices, and displays with no
            // rounded corner at that position, get null.
            if (Build.VERSION.SDK_INT >= 31) {
                val roundedCorner: RoundedCorner? = display.getRoundedCorner(corner)
                if (roundedCorner != null) {
                    val position = roundedCorner.getPosition()
                    var mappedPosition = 0
                    // Positions 0 to 3 map to the same numbers; position 2, for example, passes
                    // the first two checks and stops at mappedPosition 2. Any other position is
                    // handed to ThrowHelper.raise and null is returned.
                    if (position != 0) {
                        mappedPosition = 1
                        if (position != 1) {
                            mappedPosition = 2
                            if (position != 2) {
                                mappedPosition = 3
                                if (position != 3) {
                                    ThrowHelper.raise(("Invalid position: " + position))
                                    return null
                                }
                            }
                        }
                    }
                    val radius = roundedCorner.getRadius()
                    val center: Point = roundedCorner.getCenter()
                    return RoundedCornerInfo(mappedPosition, radius, center)
                }
            }
            return null
        }

        /**
         * Inverts a column-major 3×3 matrix as cofactors divided by the determinant. Example with
         * diagonal 2, 4, 5: c0 is 20 and det is 40, so inverse[0] is 0.5, inverse[4] is 10/40 =
         * 0.25 and inverse[8] is 8/40 = 0.2. For a singular matrix det is 0 and the float
         * divisions give infinities or NaN.
         */
        @JvmStatic
        fun invert3x3(matrix: FloatArray): FloatArray {
            val m0: Float = matrix[0]
            val m3: Float = matrix[3]
            val m6: Float = matrix[6]
            val m1: Float = matrix[1]
            val m4: Float = matrix[4]
            val m7: Float = matrix[7]
            val m2: Float = matrix[2]
            val m5: Float = matrix[5]
            val m8: Float = matrix[8]
            // c0, c1 and c2 are the cofactors of the first row; they give det by expansion along
            // that row and, divided by det, become the first column of the inverse.
            val c0: Float = (m4 * m8) - (m7 * m5)
            val c1: Float = (m7 * m2) - (m1 * m8)
            val c2: Float = (m1 * m5) - (m4 * m2)
            val det: Float = (m0 * c0) + (m3 * c1) + (m6 * c2)
            val inverse = FloatArray(matrix.size)
            inverse[0] = c0 / det
            inverse[1] = c1 / det
            inverse[2] = c2 / det
            inverse[3] = ((m6 * m5) - (m3 * m8)) / det
            inverse[4] = ((m8 * m0) - (m6 * m2)) / det
            inverse[5] = ((m2 * m3) - (m5 * m0)) / det
            inverse[6] = ((m3 * m7) - (m6 * m4)) / det
            inverse[7] = ((m6 * m1) - (m7 * m0)) / det
            inverse[8] = ((m0 * m4) - (m3 * m1)) / det
            return inverse
        }

        /**
         * Column-major product: entry col*3+row sums lhs[k*3+row] times rhs[col*3+k] over k. If
         * either array has fewer than 9 elements the result is nine zeros rather than an
         * exception.
         */
        @JvmStatic
        fun multiply3x3(lhs: FloatArray, rhs: FloatArray): FloatArray {
            val product = FloatArray(9)
            if ((lhs.size < 9) || (rhs.size < 9)) {
                return product
            }
            product[0] = (lhs[0] * rhs[0]) + (lhs[3] * rhs[1]) + (lhs[6] * rhs[2])
            product[1] = (lhs[1] * rhs[0]) + (lhs[4] * rhs[1]) + (lhs[7] * rhs[2])
            product[2] = (lhs[2] * rhs[0]) + (lhs[5] * rhs[1]) + (lhs[8] * rhs[2])
            product[3] = (lhs[0] * rhs[3]) + (lhs[3] * rhs[4]) + (lhs[6] * rhs[5])
            product[4] = (lhs[1] * rhs[3]) + (lhs[4] * rhs[4]) + (lhs[7] * rhs[5])
            product[5] = (lhs[2] * rhs[3]) + (lhs[5] * rhs[4]) + (lhs[8] * rhs[5])
            product[6] = (lhs[0] * rhs[6]) + (lhs[3] * rhs[7]) + (lhs[6] * rhs[8])
            product[7] = (lhs[1] * rhs[6]) + (lhs[4] * rhs[7]) + (lhs[7] * rhs[8])
            product[8] = (lhs[2] * rhs[6]) + (lhs[5] * rhs[7]) + (lhs[8] * rhs[8])
            return product
        }

        /**
         * Multiplies a column-major matrix by (x, y, z) and writes the result back into point,
         * which is also returned; the inputs are copied first because point[0] and point[1] are
         * overwritten before later rows read them. A short matrix or point is returned untouched.
         */
        @JvmStatic
        fun transformPoint(matrix: FloatArray, point: FloatArray): FloatArray {
            if ((matrix.size < 9) || (point.size < 3)) {
                return point
            }
            val x: Float = point[0]
            val y: Float = point[1]
            val z: Float = point[2]
            point[0] = (matrix[0] * x) + (matrix[3] * y) + (matrix[6] * z)
            point[1] = (matrix[1] * x) + (matrix[4] * y) + (matrix[7] * z)
            point[2] = (matrix[2] * x) + (matrix[5] * y) + (matrix[8] * z)
            return point
        }

        /**
         * Both theme checks run before any attribute is read; the caller owns the returned
         * TypedArray and must recycle it.
         */
        @JvmStatic
        fun obtainCheckedStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int, vararg textAppearanceIndices: Int): TypedArray {
            checkMaterialTheme(context, set, defStyleAttr, defStyleRes)
            checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, *textAppearanceIndices)
            return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        }

        /**
         * Exact, case-sensitive match: only "GET" and "HEAD" give false, so "get" or "POST" give
         * true.
         */
        @JvmStatic
        fun isMethodWithBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        /**
         * Finds the latest end time, start delay plus duration: delays 100 and 0 with durations
         * 200 and 500 end at 300 and 500, so longest is 500. A 0-to-0 ValueAnimator of that length
         * is inserted at index 0 of the caller's list, which keeps it afterwards, and the set
         * plays all of them together.
         */
        @JvmStatic
        fun playTogetherWithDuration(set: AnimatorSet, list: ArrayList<Animator>) {
            var longest = 0L
            val size = list.size
            for (i in 0 until size) {
                val animator = list[i]
                val startDelay = animator.getStartDelay()
                longest = Math.max(longest, startDelay + animator.getDuration())
            }
            val animator = ValueAnimator.ofInt(0, 0)
            animator.setDuration(longest)
            list.add(0, animator)
            set.playTogether(list)
        }

        /**
         * Keeps three remembered slots: the StateCollector, recreated when the lifecycle owner
         * changes; a LifecycleObserverEffect run as a disposable effect and rebuilt when collector
         * or owner changes; and a LifecycleStateEffect launched with collector and state as keys
         * and rebuilt when either changes. rememberedValue reads slots by position, so these calls
         * must keep the same order on every composition.
         */
        @JvmStatic
        fun collectStateFlow(state: LifecycleState, composer: Composer): StateCollector {
            val owner = composer.consume(CompositionLocals.lifecycleOwner) as LifecycleOwnerRef
            val ownerChanged = composer.changed(owner)
            var remembered = composer.rememberedValue()
            val empty = ComposerDefaults.EMPTY
            if (ownerChanged || remembered === empty) {
                remembered = StateCollector()
                composer.updateRememberedValue(remembered)
            }
            val collector = remembered as StateCollector
            var invalid = composer.changedInstance(collector) or composer.changedInstance(owner)
            remembered = composer.rememberedValue()
            if (invalid || remembered === empty) {
                remembered = LifecycleObserverEffect(owner, collector, 27.toByte())
                composer.updateRememberedValue(remembered)
            }
            EffectHelper.disposableEffect(collector, owner, remembered as Function1<Any?, Any?>, composer)
            invalid = composer.changedInstance(collector) or composer.changedInt(state.ordinal)
            remembered = composer.rememberedValue()
            if (invalid || remembered === empty) {
                remembered = LifecycleStateEffect(collector, state, null, 12.toByte())
                composer.updateRememberedValue(remembered)
            }
            EffectHelper.launchedEffectWithKeys(collector, state, remembered as Function2<Any?, Any?, Any?>, composer)
            return collector
        }

        /**
         * Math.round rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1; each edge is
         * rounded on its own.
         */
        @JvmStatic
        fun toIntRect(rect: FloatRect): IntRect {
            return IntRect(
                Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom)
            )
        }

        /**
         * Searches for the nearest ancestor BeyondBoundsNode from this node's parent through
         * parent layout nodes. When none exists or it uses a different beyond-bounds layout, the
         * target's own lazy layout is widened item by item in the given direction and block is
         * called after each step, until it returns non-null or a limit is reached.
         */
        @JvmStatic
        fun visitAncestorsOrBeyondBounds(target: BeyondBoundsNode, direction: Int, block: Function1<Any?, Any?>): Any? {
            if (!target.node.isAttached) {
                Log2.report("visitAncestors called on an unattached node")
            }
            var current: ModifierNode? = target.node.parent
            var layoutNode: LayoutTreeNode? = ModifierNodes.requireLayoutNode(target)
            var visited = 0
            var pageCount = 1
            var result: Any? = null
            var found: ModifierNode? = null
            // Walk up the layout tree looking for the nearest ancestor node of kind 0x400
            outer@ while (true) {
                if (layoutNode == null) {
                    found = null
                    break
                }
                // aggregateChildKindSet lets a layout node whose whole chain lacks the 0x400 bit
                // be skipped without visiting its modifier nodes.
                if ((layoutNode.nodes.head.aggregateChildKindSet and 0x400) != 0) {
                    while (current != null) {
                        if ((current.kindSet and 0x400) != 0) {
                            var candidate: ModifierNode? = current
                            var stack: NodeStack? = null
                            while (candidate != null) {
                                if (candidate is BeyondBoundsNode) {
                                    found = candidate
                                    break@outer
                                }
                                // A delegating node is searched through its delegates carrying the
                                // bit: with exactly one, the walk moves straight into it; with
                                // more, all are pushed on a NodeStack of initial capacity 16 and
                                // popped one by one.
                                if ((candidate.kindSet and 0x400) != 0 && candidate is ModifierNodeChain) {
                                    var delegate: ModifierNode? = candidate.delegate
                                    var matches = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            if (++matches == 1) {
                                                candidate = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (matches == 1) continue
                                }
                                candidate = ModifierNodes.pop(stack)
                            }
                        }
                        current = current.parent
                    }
                }
                // Moves to the parent layout node and restarts at the tail of its chain; running
                // out of layout nodes ends the search with no ancestor.
                layoutNode = layoutNode.parentNode()
                current = layoutNode?.nodes?.tail
            }
            // An ancestor sharing the target's beyondBoundsLayout makes this return null; no
            // ancestor, or one with a different layout, leaves the request to the target.
            val ancestor = found as BeyondBoundsNode?
            if (ancestor == null || ancestor.beyondBoundsLayout() != target.beyondBoundsLayout()) {
                val layout = target.beyondBoundsLayout()
                if (layout != null) {
                    // Directions 3 to 6 pass through unchanged while 1 and 2 swap; any other value
                    // goes to ThrowHelper.raiseUnsupported and null is returned.
                    val layoutDirection = when (direction) {
                        5 -> 5
                        6 -> 6
                        3 -> 3
                        4 -> 4
                        1 -> 2
                        2 -> 1
                        else -> {
                            ThrowHelper.raiseUnsupported("Unsupported direction for beyond bounds layout")
                            return null
                        }
                    }
                    val lazyNode = layout as LazyBeyondBoundsNode
                    // The item-by-item search needs at least one item, at least one visible item
                    // and an enabled node; otherwise block is called once with the empty scope.
                    if (lazyNode.stateHolder.state.layoutInfo().totalItemsCount > 0 && !lazyNode.stateHolder.state.layoutInfo().visibleItemsInfo.isEmpty() && lazyNode.enabled) {
                        val forward = lazyNode.isForward(layoutDirection)
                        val holder = lazyNode.stateHolder
                        val start: Int
                        // Forward growth starts at the last visible item's index, capped at the
                        // last item; backward growth starts at the scroll position's first index,
                        // floored at 0.
                        if (forward) {
                            start = Math.min(holder.state.layoutInfo().totalItemsCount - 1, (holder.state.layoutInfo().visibleItemsInfo.last() as VisibleItem).index)
                        } else {
                            start = Math.max(0, (holder.state.scrollPosition.indexState as IntState).intValue())
                        }
                        val ref = Ref.ObjectRef<Interval>()
                        val info = lazyNode.beyondBoundsInfo
                        val interval = Interval(start, start)
                        info.intervals.add(interval)
                        ref.element = interval
                        val listState = lazyNode.stateHolder.state
                        if (listState.layoutInfo().visibleItemsInfo.isEmpty()) {
                            pageCount = 0
                        } else {
                            val layoutInfo = listState.layoutInfo()
                            // viewportSize packs two 32-bit values; the low half is taken for
                            // vertical lists and the high half otherwise.
                            val viewport = (if (layoutInfo.orientation == Axis.Vertical) layoutInfo.viewportSize() and 0xffffffffL else layoutInfo.viewportSize() shr 32).toInt()
                            val itemsInfo = listState.layoutInfo()
                            val items = itemsInfo.visibleItemsInfo
                            val averageSize: Int
                            if (items.isEmpty()) {
                                averageSize = 0
                            } else {
                                val size = items.size
                                var total = 0
                                for (k in 0 until size) {
                                    total += (items[k] as VisibleItem).size
                                }
                                // The step is the mean visible item size plus the spacing.
                                // Example: sizes 90, 110 and 100 give mean 100, plus spacing 20
                                // makes 120; a viewport of 1000 then yields pageCount 1000 / 120 =
                                // 8, clamped to at least 1, and an average of 0 leaves it at 1.
                                averageSize = total / items.size + itemsInfo.mainAxisItemSpacing
                            }
                            if (averageSize != 0) {
                                pageCount = (viewport / averageSize).coerceAtLeast(1)
                            }
                        }
                        // The loop runs at most twice that count and never more than the list
                        // holds: 16 in the example, or 10 if the list has only 10 items.
                        val limit = (pageCount * 2).coerceAtMost(lazyNode.stateHolder.state.layoutInfo().totalItemsCount)
                        // Each pass widens the interval by one index in the direction of travel,
                        // requests a relayout and gives block a BeyondBoundsAccess; a non-null
                        // result, no further content or the limit ends the loop.
                        while (result == null && lazyNode.hasMoreContent(ref.element, layoutDirection) && visited < limit) {
                            val element = ref.element
                            var first = element.start
                            var last = element.end
                            if (lazyNode.isForward(layoutDirection)) {
                                last++
                            } else {
                                first--
                            }
                            val beyondInfo = lazyNode.beyondBoundsInfo
                            val next = Interval(first, last)
                            // The wider interval is added before the old one is removed, so this
                            // call's entry never drops out of beyondBoundsInfo mid-step.
                            beyondInfo.intervals.add(next)
                            lazyNode.beyondBoundsInfo.intervals.remove(ref.element)
                            ref.element = next
                            visited++
                            ModifierNodes.requireLayoutNode(lazyNode).requestRelayout()
                            result = block.invoke(BeyondBoundsAccess(lazyNode, ref, layoutDirection))
                        }
                        // On every loop exit the interval is dropped and one more relayout is
                        // requested before block's result is returned.
                        lazyNode.beyondBoundsInfo.intervals.remove(ref.element)
                        ModifierNodes.requireLayoutNode(lazyNode).requestRelayout()
                        return result
                    }
                    return block.invoke(LazyBeyondBoundsNode.emptyScope)
                }
            }
            return null
        }

        /**
         * The Long holds x's float bits in the high 32 and y's in the low 32; equal radii print as
         * circular, unequal as elliptical, so x and y both 4.25 give "CornerRadius.circular(4.3)".
         * NaN never equals itself, so a NaN radius always takes the elliptical form.
         */
        @JvmStatic
        fun cornerRadiusToString(packed: Long): String {
            val xBits = (packed shr 32).toInt()
            val x = Float.fromBits(xBits)
            val yBits = (packed and 0xffffffffL).toInt()
            if (x == Float.fromBits(yBits)) {
                return "CornerRadius.circular(${(formatFloat(Float.fromBits(xBits)))})"
            }
            return "CornerRadius.elliptical(${(formatFloat(Float.fromBits(xBits)))}, ${(formatFloat(Float.fromBits(yBits)))})"
        }

        @JvmStatic
        fun formatFloat(value: Float): String {
            if (value.isNaN()) {
                return "NaN"
            }
            if (value.isInfinite()) {
                if (value < 0.0f) {
                    return "-Infinity"
                }
                return "Infinity"
            }
            // max is always 1, so pow is 10, values are rounded to one decimal place and the max >
            // 0 branch returns the Float's own toString.
            val max = Math.max(1, 0)
            val pow = Math.pow(10.0, max.toDouble()).toFloat()
            val scaled = value * pow
            val truncated = scaled.toInt()
            // Half-up on the scaled value: 2.345f scales to about 23.45, truncates to 23 with
            // fraction below 0.5, giving 2.3; 2.36f scales to about 23.6 and becomes 24 / 10 =
            // 2.4.
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / pow
            if (max > 0) {
                return rounded.toString()
            }
            return rounded.toInt().toString()
        }

        /**
         * Restartable composable drawing a clickable surface: it settles borders and scales,
         * expands each parameter set into the multi-state form Surfaces.clickable takes, and
         * registers itself to rerun with the same arguments.
         */
        @JvmStatic
        fun ThemedSurface(action: Function0<Any?>, modifier: UiModifier, styles: SurfaceStyleSet, colors: SurfaceColors, elevation: SurfaceElevation, borders: SurfaceBorders, scales: SurfaceScales, options: SurfaceOptions, content: IdentityKey, composer: Composer, changed: Int) {
            composer.startRestartGroup(-1911482175)
            // Each parameter contributes a changed or unchanged bit pattern to dirty;
            // shouldExecute lets the body be skipped when nothing relevant changed and skipping is
            // allowed.
            val dirty = changed or (if (composer.changedInstance(action)) 4 else 2) or (if (composer.changed(modifier)) 32 else 16) or 0x180 or (if (composer.changed(styles)) 2048 else 1024) or (if (composer.changed(colors)) 16384 else 8192) or (if (composer.changed(elevation)) 131072 else 65536) or 0x480000
            val resolvedScales: SurfaceScales
            val resolvedBorders: SurfaceBorders
            if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                composer.startDefaults()
                val defaultsDirty: Int
                // When the caller's flags say defaults are settled and still valid, the passed
                // borders and scales are kept; otherwise both are replaced: no border normally, a
                // width-2 border from ColorDefaults.scaledColor with 3.0 and the palette's primary
                // colour when focused or pressed, and Scale.DEFAULT for all three states.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    resolvedBorders = borders
                    defaultsDirty = dirty and 0xfe07ffff.toInt()
                    resolvedScales = scales
                } else {
                    val defaultShape = Shapes.DEFAULT
                    val none = BorderSpec.NONE
                    val focusedBorder = BorderSpec(ColorDefaults.scaledColor(3.0f, (composer.consume(ThemeLocals.palette) as ThemePalette).primary()), Shapes.DEFAULT, 2)
                    resolvedBorders = SurfaceBorders(none, focusedBorder, focusedBorder)
                    val scale = Scale.DEFAULT
                    resolvedScales = SurfaceScales(scale, scale, scale)
                    defaultsDirty = dirty and 0xfe07ffff.toInt()
                }
                composer.endDefaults()
                // The first style fills the normal slot and the last two slots; container and
                // label colours, and the normal border, are reused the same way, so those extra
                // states look like the normal one.
                val style = styles.first
                val resolvedStyles = ResolvedStyles(style, styles.second, styles.third, style, style)
                val container = colors.containerColor
                val label = colors.labelColor
                val resolvedColors = ResolvedColors(container, label, colors.leadingIconColor, colors.trailingIconColor, colors.disabledContainerColor, colors.disabledLabelColor, container, label)
                val border = resolvedBorders.normal
                Surfaces.clickable(action, modifier, false, resolvedStyles, resolvedColors, ResolvedElevation(elevation.value), ResolvedBorders(border, resolvedBorders.focused, resolvedBorders.pressed, border, border), ResolvedScales(resolvedScales.normal, resolvedScales.focused, resolvedScales.pressed), options, ComposableLambdas.rememberLambda(2047816642, ContentWrapper(content, 1.toByte()), composer), composer, defaultsDirty and 0x3fe, 54, 24)
            } else {
                composer.skipToGroupEnd()
                resolvedBorders = borders
                resolvedScales = scales
            }
            // The restart block captures the resolved borders and scales, so a later restart
            // reuses the values chosen here.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ThemedSurfaceRestart(action, modifier, styles, colors, elevation, resolvedBorders, resolvedScales, options, content, changed)
            }
        }

        /**
         * Moves value into the high 32 bits with the low 32 zero: 5 gives 5L shl 32 = 21474836480.
         * Negative values are sign-extended first, so the high half still holds the same 32-bit
         * pattern.
         */
        @JvmStatic
        fun intToHighBits(value: Int): Long {
            val packedDefault = PackedIntPair.DEFAULT
            return value.toLong() shl 32
        }

        /**
         * Only RGB spaces whose white point differs from ColorDefaults.referenceWhitePoint by
         * 0.001 or more in x or y are rebuilt; every other space comes back as the same instance.
         * The rebuilt space keeps name, primaries, transfer functions and range, takes the
         * reference white point, and its transform applies the original transform and then the
         * adaptation.
         */
        @JvmStatic
        fun convertToSrgb(space: ColorSpaceSpec): ColorSpaceSpec {
            val target = ColorDefaults.referenceWhitePoint
            // 12884901888L (3L shl 32) is the packed RGB colour model
            if (CommonHelpers.modelEquals(space.model, 12884901888L)) {
                val rgb = space as RgbColorSpace
                val whitePoint = rgb.whitePoint
                if (!isApproximatelyEqual(whitePoint, target)) {
                    val targetXyz = target.toXyz()
                    val transform = multiply3x3(adaptChromatically(ChromaticAdaptation.DEFAULT.matrix, whitePoint.toXyz(), targetXyz), rgb.transform)
                    return RgbColorSpace(rgb.name, rgb.primaries, target, transform, rgb.oetf, rgb.eotf, rgb.min, rgb.max, rgb.transferParameters, -1)
                }
            }
            return space
        }

        /**
         * For a node with scrollable content whose role is absent or not 8, each page action
         * present in the semantics config, up, down, left or right, is added to info with the
         * matching platform accessibility id and its label.
         */
        @JvmStatic
        fun addPageActions(info: AccessibilityInfo, node: SemanticsNodeRef) {
            val config = node.config
            val properties = config.properties
            val roleKey = SemanticsProps.ROLE
            val roleValue: Any? = config.properties.get(roleKey)
            val role = roleValue as RoleValue?
            if (SemanticsChecks.hasScrollableContent(node) && (role == null || role.value != 8)) {
                val pageUp = properties.get(SemanticsActions.PAGE_UP) as ActionEntry?
                if (pageUp != null) {
                    info.addAction(AccessibilityActionSpec(android.R.id.accessibilityActionPageUp, pageUp.label))
                }
                val pageDown = properties.get(SemanticsActions.PAGE_DOWN) as ActionEntry?
                if (pageDown != null) {
                    info.addAction(AccessibilityActionSpec(android.R.id.accessibilityActionPageDown, pageDown.label))
                }
                val pageLeft = properties.get(SemanticsActions.PAGE_LEFT) as ActionEntry?
                if (pageLeft != null) {
                    info.addAction(AccessibilityActionSpec(android.R.id.accessibilityActionPageLeft, pageLeft.label))
                }
                val pageRight = properties.get(SemanticsActions.PAGE_RIGHT) as ActionEntry?
                if (pageRight != null) {
                    info.addAction(AccessibilityActionSpec(android.R.id.accessibilityActionPageRight, pageRight.label))
                }
            }
        }

        /**
         * Accepts instances of the seven parcelableTypes, and state holders whose policy is
         * equality, identity or never-equal and whose value is null or itself accepted; a holder
         * with equality policy holding a String recurses once and returns true.
         */
        @JvmStatic
        fun isPrimitiveLike(value: Any?): Boolean {
            if (value !is StateHolder) {
                // Serializable lambdas must be rejected before the loop, since Serializable is the
                // first entry of parcelableTypes and would accept them.
                if (value is Function<*> && value is Serializable) {
                    return false
                }
                var i = 0
                while (i < 7) {
                    val type = ComposeUtils.parcelableTypes[i]
                    if (type.isInstance(value)) {
                        return true
                    }
                    i++
                }
                return false
            }
            val holder: StateHolder = value
            if (holder.policy() !== Policies.EQUALITY && holder.policy() !== Policies.IDENTITY && holder.policy() !== PolicyDefaults.NEVER_EQUAL) {
                return false
            }
            val inner = holder.getValue()
            if (inner != null) {
                return isPrimitiveLike(inner)
            }
            return true
        }

        /**
         * Reads the flag at index 1 of THEME_ENFORCEMENT and recycles that array before any check.
         * With the flag set, an isMaterialTheme attribute that does not resolve, or resolves to
         * type 18 with data 0, leads to the colorPrimaryVariant check; the colorPrimary check runs
         * on every call.
         */
        @JvmStatic
        fun checkMaterialTheme(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(set, MaterialStyleables.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
            val enforceMaterialTheme = typedArrayObtainStyledAttributes.getBoolean(1, false)
            typedArrayObtainStyledAttributes.recycle()
            if (enforceMaterialTheme) {
                val typedValue = TypedValue()
                if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, typedValue, true) || (typedValue.type == 18 && typedValue.data == 0)) {
                    ComposeUtils.checkThemeStyle(
                        context,
                        ComposeUtils.primaryVariantColorAttr,
                        "Theme.MaterialComponents"
                    )
                }
            }
            ComposeUtils.checkThemeStyle(context, ComposeUtils.primaryColorAttr, "Theme.AppCompat")
        }

        /**
         * Returns for any non-null value; null hands message to NullErrors.raise.
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value != null) {
                return
            }
            NullErrors.raise(message)
        }

        /**
         * Does nothing unless the flag at index 2 of THEME_ENFORCEMENT is set. Then every listed
         * index in attrs must hold a resource id, or, with no indices given, index 0 of
         * THEME_ENFORCEMENT must; getResourceId returning -1 marks a missing one and leads to
         * ThrowHelper.raise. Each TypedArray is recycled on every path.
         */
        @JvmStatic
        fun checkTextAppearance(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int, vararg textAppearanceIndices: Int) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(set, MaterialStyleables.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
            var valid = false
            if (!typedArrayObtainStyledAttributes.getBoolean(2, false)) {
                typedArrayObtainStyledAttributes.recycle()
                return
            }
            run {
                if (textAppearanceIndices.isNotEmpty()) {
                    val typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
                    for (index in textAppearanceIndices) {
                        if (typedArrayObtainStyledAttributes2.getResourceId(index, -1) == -1) {
                            typedArrayObtainStyledAttributes2.recycle()
                            return@run
                        }
                    }
                    typedArrayObtainStyledAttributes2.recycle()
                    valid = true
                } else if (typedArrayObtainStyledAttributes.getResourceId(0, -1) != -1) {
                    valid = true
                }
            }
            typedArrayObtainStyledAttributes.recycle()
            if (valid) {
                return
            }
            ThrowHelper.raise("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).")
        }

        /**
         * Every attribute in attrs must have a value in the context's theme; the first one without
         * recycles the array and raises with themeName in the message.
         */
        @JvmStatic
        fun checkThemeStyle(context: Context, attrs: IntArray, themeName: String) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attrs)
            for (i in attrs.indices) {
                if (!typedArrayObtainStyledAttributes.hasValue(i)) {
                    typedArrayObtainStyledAttributes.recycle()
                    ThrowHelper.raise(StringFormatter.concat("The style on this component requires your app theme to be ", themeName, " (or a descendant)."))
                    return
                }
            }
            typedArrayObtainStyledAttributes.recycle()
        }

        /**
         * Builds a von Kries style adaptation: both white points are moved into the space of
         * matrix, their per-component ratios form a diagonal D, and the result is inverse(matrix)
         * × D × matrix. Example: source white (1, 1, 1) and target (2, 1, 1) with an identity
         * matrix give diag(2, 1, 1).
         */
        @JvmStatic
        fun adaptChromatically(matrix: FloatArray, sourceWhite: FloatArray, targetWhite: FloatArray): FloatArray {
            // transformPoint writes in place, so the caller's sourceWhite and targetWhite arrays
            // hold the transformed values after this call.
            transformPoint(matrix, sourceWhite)
            transformPoint(matrix, targetWhite)
            val ratios = floatArrayOf(targetWhite[0] / sourceWhite[0], targetWhite[1] / sourceWhite[1], targetWhite[2] / sourceWhite[2])
            val inverse = invert3x3(matrix)
            return multiply3x3(
                inverse, floatArrayOf(
                    matrix[0] * ratios[0],
                    matrix[1] * ratios[1],
                    matrix[2] * ratios[2],
                    matrix[3] * ratios[0],
                    matrix[4] * ratios[1],
                    matrix[5] * ratios[2],
                    matrix[6] * ratios[0],
                    matrix[7] * ratios[1],
                    matrix[8] * ratios[2]
                )
            )
        }

        /**
         * Identical instances match at once; otherwise x and y must each differ by less than
         * 0.001, so 0.3127 against 0.3130 counts as equal.
         */
        @JvmStatic
        fun isApproximatelyEqual(first: WhitePoint, second: WhitePoint): Boolean {
            if (first === second) {
                return true
            }
            return Math.abs(first.x - second.x) < 0.001f && Math.abs(first.y - second.y) < 0.001f
        }

        /**
         * The same instance gives an identity connector, two RGB-model spaces give an
         * RgbConnector, and any other pair gets the general ColorConnector.
         */
        @JvmStatic
        fun createColorTransition(source: ColorSpaceSpec, destination: ColorSpaceSpec): ColorConnector {
            if (source === destination) {
                return IdentityConnector(source, source, 1)
            }
            if (CommonHelpers.modelEquals(source.model, 12884901888L) && CommonHelpers.modelEquals(destination.model, 12884901888L)) {
                return RgbConnector(source as RgbColorSpace, destination as RgbColorSpace)
            }
            return ColorConnector(source, destination, 0)
        }

        @JvmField
        val primarySpec: IdentityKey = IdentityKey(636288403, false, IdentityKeyBlock(0.toByte()))

        @JvmField
        val secondarySpec: IdentityKey = IdentityKey(-1357803046, false, IdentityKeyBlock(1.toByte()))

        /**
         * isPrimitiveLike checks exactly these seven classes in order, and its loop bound of 7
         * matches this array's length.
         */
        @JvmField
        val parcelableTypes: Array<Class<*>> = arrayOf(
            Serializable::class.java,
            Parcelable::class.java,
            String::class.java,
            SparseArray::class.java,
            Binder::class.java,
            Size::class.java,
            SizeF::class.java
        )

        @JvmField
        val emptyStackTrace: Array<StackTraceElement> = arrayOf()

        @JvmField
        val testTagsAsResourceIdKey: SemanticsKey = SemanticsKey("TestTagsAsResourceId", false, SemanticsMergePolicy(23.toByte()))

        @JvmField
        val accessibilityClassNameKey: SemanticsKey = SemanticsKey("AccessibilityClassName", true, SemanticsMergePolicy(15.toByte()))

        @JvmField
        val credentialRequestKey: SemanticsKey = SemanticsKey("CredentialRequest", false, SemanticsMergePolicy(24.toByte()))

        /**
         * checkMaterialTheme requires this on every call, naming Theme.AppCompat when it is
         * missing; primaryVariantColorAttr is required only when enforcement is on and the theme
         * is not marked as Material.
         */
        @JvmField
        val primaryColorAttr: IntArray = intArrayOf(R.attr.colorPrimary)

        @JvmField
        val primaryVariantColorAttr: IntArray = intArrayOf(R.attr.colorPrimaryVariant)
    }
}
