/*
 * A two-argument function whose kind byte, fixed at construction, picks one of many unrelated
 * bodies inside invoke. Each branch casts p1 and p2 to the types it expects, so a wrong pairing
 * throws ClassCastException. The bodies include composer callbacks that either run or skip their
 * group, coroutine-context folds, layout-node updaters, saver lambdas, animation specs and
 * completion of a failed update request. Branch 22 builds a new instance with kind 23 and passes
 * it on as content. Kinds 8, 9 and 11, and any value not matched, reach the else branch.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

/**
 * Keeps no state besides kind, so one instance can be invoked any number of times, and each call
 * is independent of the others.
 */
class SwitchFunction2(
    @JvmField val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    // The int constructor always selects branch 28.
    constructor(i: Int) : this(28.toByte())

    /**
     * Composer branches return Unit. The other branches return their computed value: a context, a
     * builder, a Boolean, a list, a snapshot or null, a transform pair or a count.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind.toInt()) {
            0 -> {
                p1 as Composer; p2 as Int
                val content = ComposeUtils.defaultContent
                // p2 is the changed-flags int. With p2 = 3 the call gets 1 and true, and with p2 =
                // 2 it gets 0 and false. When shouldExecute returns false, the whole body is
                // replaced by skipToGroupEnd.
                if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
                    val modifier = UiFactory.modifierFor(BaseModifiers.fullSize)
                    val shapes = ThemeDefaults.shapes
                    val color = (p1.consume(Palettes.localPalette) as ColorPalette).mainColor()
                    val contentColor = Palettes.contentColorFor(color, p1)
                    val selection = SelectionColors(color, contentColor)
                    val themeShapes = ThemeDefaults.shapes
                    val typography = ThemeDefaults.typography
                    val elevationLocal = Elevations.localElevation
                    // Adds 0.0f to the consumed elevation, so the value provided below equals the
                    // one already in scope.
                    val elevation = (p1.consume(elevationLocal) as DpValue).value + 0.0f
                    // Provides the derived content colour and the elevation to the ThemeContent
                    // lambda. That lambda receives the selection colours, the full-size modifier,
                    // the default content, the typography and the shapes.
                    ComposeUtils.withLocals(
                        arrayOf<ProvidedLocal>(
                            ContentColors.localContentColor.provides(ColorValue(contentColor)),
                            elevationLocal.provides(DpValue(elevation)),
                        ),
                        Lambdas.rememberLambda(
                            2067745999,
                            ThemeContent(selection, modifier, content, typography, themeShapes),
                            p1,
                        ),
                        p1,
                        56,
                    )
                } else p1.skipToGroupEnd()
                Unit
            }
            1 -> CombinedContext.c(p1 as String, p2 as CoroutineContext.Element)
            2 -> {
                p1 as StringBuilder
                p2 as ChainEntry

                // The separator is added only once the builder holds more than one character. A
                // builder holding just an opening character gets no comma before its first entry,
                // and every later entry is preceded by ", ".
                if (p1.length > 1) p1.append(", ")
                p1.append(p2)
            }
            // These kinds share a body that draws nothing. It only skips the group when
            // shouldExecute returns false.
            3, 4, 5, 6, 7, 10, 12 -> {
                p1 as Composer; p2 as Int
                if (!p1.shouldExecute(p2 and 1, p2 and 3 != 2)) p1.skipToGroupEnd()
                Unit
            }
            13 -> {
                val node = p1 as LayoutTreeNode
                node.setModifier(p2 as UiModifier)
                Unit
            }
            14 -> {
                val node = p1 as LayoutTreeNode
                val locals = p2 as LocalValues

                // The locals are stored before density, direction and settings are read from the
                // same map.
                node.locals = locals

                val chain = node.nodes

                val values = locals as LocalValueMap
                node.setDensity(ValueUtils.read(values, Locals.localDensity) as DensityValue)

                val direction = ValueUtils.read(values, Locals.localDirection) as Direction
                // The comparison is by identity, so only a different direction object triggers
                // remeasure, redraw and invalidation of the chain.
                if (node.layoutDirection !== direction) {
                    node.layoutDirection = direction
                    node.requestRemeasure()
                    val parent = node.parent()
                    // A node with a parent asks that parent to redraw. A root node invalidates its
                    // owner view instead, and a root with no owner does neither.
                    if (parent != null) {
                        parent.requestRedraw()
                    } else {
                        val owner = node.owner
                        if (owner != null) (owner as OwnerView).invalidate()
                    }
                    node.refreshState()
                    var child = chain.head
                    while (child != null) {
                        child.onInvalidated()
                        child = child.next
                    }
                }

                node.applySettings(ValueUtils.read(values, Locals.localSettings) as ViewSettings)

                // Notify every node (and delegate) in the chain that reads locals.
                var current: ChainNode? = chain.head
                // head is asserted non-null. The head's aggregateFlags decide whether any node in
                // the chain has the 0x8000 bit; when the head lacks it, the walk is skipped.
                if ((current!!.aggregateFlags and 0x8000) != 0) {
                    while (current != null) {
                        if ((current.kindFlags and 0x8000) != 0) {
                            var candidate: ChainNode? = current
                            // The stack is created only when a delegating node has two or more
                            // matching delegates, with room for 16 entries.
                            var stack: NodeVector? = null
                            while (candidate != null) {
                                if (candidate is LocalsAwareNode) {
                                    val target = (candidate as ChainNode).node
                                    // Attached nodes are notified at once. Detached ones only get
                                    // pendingUpdate set, to be handled later.
                                    if (target.attached) {
                                        LocalsHelpers.onLocalsChanged(target)
                                    } else {
                                        target.pendingUpdate = true
                                    }
                                } else if ((candidate.kindFlags and 0x8000) != 0 && candidate is DelegatingChainNode) {
                                    var delegate = candidate.firstDelegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindFlags and 0x8000) != 0) {
                                            // The first matching delegate becomes the next
                                            // candidate. From the second one on, that candidate
                                            // and each further delegate are pushed onto the stack.
                                            if (++count == 1) {
                                                candidate = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.next
                                    }
                                    // a single matching delegate is visited directly
                                    if (count == 1) continue
                                }
                                // When there was no single delegate, the next candidate comes off
                                // the stack. The inner walk ends once pop gives null.
                                candidate = VectorUtils.pop(stack)
                            }
                        }
                        // Stops as soon as no later node in the chain carries the bit, so the tail
                        // of the chain is never visited.
                        if ((current.aggregateFlags and 0x8000) == 0) break
                        current = current.next
                    }
                }
                Unit
            }
            15 -> {
                val node = p1 as LayoutTreeNode
                node.applyInput(p2 as NodeInput)
                Unit
            }
            16 -> {
                p2 as Int
                // Only casts its arguments and returns Unit.
                p1 as LayoutTreeNode
                Unit
            }
            17 -> CoroutineContext.DefaultImpls.a(p1 as CoroutineContext, p2 as CoroutineContext.Element)
            18 -> {
                val value = p1 as Boolean
                p2 as CoroutineContext.Element
                // Returns p1 unchanged and ignores the element.
                value
            }
            19, 20 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            21 -> {
                p1 as UpdateRequest
                p2 as Throwable?
                val m = p1
                // A null cause is replaced by a CancellationException, so the deferred always
                // completes with a Failure whose second argument is false.
                val e = p2 ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                m.deferred.complete(Failure(e, false))
                Unit
            }
            22 -> {
                p1 as Composer; p2 as Int
                if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
                    val state = UiStates.initial
                    // Animates a remembered lambda that wraps a new instance with kind 23.
                    AnimationHelpers.animatedContent(
                        Lambdas.rememberLambda(-1630590595, SwitchFunction2(23.toByte()), p1),
                        p1,
                        438,
                    )
                } else p1.skipToGroupEnd()
                Unit
            }
            23 -> {
                p1 as Composer; p2 as Int
                if (p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
                    // Opens and closes two empty replace groups, so the group structure is the
                    // same on every pass.
                    p1.startReplaceGroup(-844256964)
                    p1.endGroup(false)
                    p1.startReplaceGroup(-844209348)
                    p1.endGroup(false)
                } else p1.skipToGroupEnd()
                Unit
            }
            // Uses ==, so two nulls are equal and non-null values are compared with equals.
            24 -> p1 == p2
            25 -> {
                p1 as SaveableHolder
                p2 as ScrollableListState
                // Saves the scroll index and offset as a two-element list, for example [4, 120].
                listOf(
                    (p2.scrollPosition.indexState as IntState).intValue(),
                    (p2.scrollPosition.offsetState as IntState).intValue(),
                )
            }
            26 -> {
                p1 as SaveableHolder
                p2 as ItemsRegistry
                val d = p2.snapshot()
                // An empty snapshot is saved as null rather than as an empty collection.
                if (!d.isEmpty()) d else null
            }
            27 -> {
                p1 as AnimScope
                p2 as Int
                // Pairs a 1600 tween repeated through repeatable(…, 2) with an enter animation.
                // That enter animation holds only a scale effect built from 0.7f, the centre
                // origin and a 400 tween.
                val repeat = RepeatSpecs.repeatable(AnimationHelpers.tween(1600.0f, null, 4), 2)
                val tween = AnimationHelpers.tween(400.0f, null, 5)
                val origin = Origins.center
                val none = EnterAnimation.none
                val scale = ScaleEffect(0.7f, origin, tween)
                val effects = EffectSet(null, null, scale, null, 119)
                val enter = EnterAnimation(effects)
                TransformPair(repeat, enter)
            }
            28 -> {
                p1 as Composer; p2 as Int
                // Ignores the changed flags and renders unconditionally.
                ComposeUtils.render(UiFactory.fromIndex(1), p1)
                Unit
            }
            else -> {
                // Adds one per element, so folding a context through this branch from 0 counts its
                // elements.
                val count = p1 as Int
                p2 as CoroutineContext.Element
                count + 1
            }
        }
    }
}
