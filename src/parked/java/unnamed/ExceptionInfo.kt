/*
 * Bundles an owner, a payload and an opCode into one zero-argument callable. invoke picks a branch
 * by opCode and casts owner and payload to the types that branch needs, so a mismatched pairing
 * fails with ClassCastException only when invoked. Most branches act by side effect and return
 * Unit. Others return a value such as a key-handling result, bounds, a composition trace, a
 * descriptor, shared preferences or a packed offset. Any opCode outside 0 through 27 reaches the
 * final branch, which launches a task.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.view.KeyEvent
import android.view.textclassifier.TextClassification
import kotlin.jvm.internal.Ref

public class ExceptionInfo(public val owner: Any?, public val payload: Any?, public val opCode: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        when (opCode.toInt()) {
            0 -> {
                return ComposeHostView.handleKeyEvent(owner as ComposeHostView, payload as KeyEvent)
            }
            1 -> {
                val scope = owner as ScrollObservation
                val bridge = payload as AccessibilityBridge
                val horizontal = scope.horizontalRange
                val vertical = scope.verticalRange
                val oldX = scope.oldXValue
                val oldY = scope.oldYValue
                // The delta is the range's current value minus the value saved on the previous
                // call, or 0 when either is missing. For example, oldX 10 and a current value of
                // 25 give deltaX 15.
                val deltaX = if (horizontal != null && oldX != null) (horizontal.value.invoke() as Number).toFloat() - oldX else 0f
                val deltaY = if (vertical != null && oldY != null) (vertical.value.invoke() as Number).toFloat() - oldY else 0f
                // Bounds refresh, invalidation and change notification happen only when at least
                // one axis moved.
                if (deltaX != 0f || deltaY != 0f) {
                    val virtualId = bridge.toVirtualViewId(scope.semanticsNodeId)
                    val focused = bridge.currentSemanticsNodes().get(bridge.focusedNodeId) as SemanticsNodeEntry?
                    if (focused != null) {
                        // The focused node info's screen bounds are recomputed from the node's
                        // current bounds in screen.
                        try {
                            bridge.focusedNodeInfo?.setBoundsInScreen(bridge.boundsInScreen(focused))
                        } catch (e: IllegalStateException) {
                            // failures to update the bounds are ignored
                        }
                    }

                    val accessibilityFocused = bridge.currentSemanticsNodes().get(bridge.accessibilityFocusedNodeId) as SemanticsNodeEntry?
                    if (accessibilityFocused != null) {
                        try {
                            bridge.accessibilityFocusedNodeInfo?.setBoundsInScreen(bridge.boundsInScreen(accessibilityFocused))
                        } catch (e: IllegalStateException) {
                            // failures to update the bounds are ignored
                        }
                    }

                    bridge.view.invalidate()
                    val entry = bridge.currentSemanticsNodes().get(virtualId) as SemanticsNodeEntry?
                    if (entry != null) {
                        val node = entry.node
                        if (node != null) {
                            val layoutNode = node.layoutNode
                            if (layoutNode != null) {
                                // Pending scrolls are recorded under the virtual id only when the
                                // entry, its node and its layout node are all present, and the
                                // subtree notification follows them.
                                if (horizontal != null) {
                                    bridge.pendingHorizontalScrolls.set(virtualId, horizontal)
                                }

                                if (vertical != null) {
                                    bridge.pendingVerticalScrolls.set(virtualId, vertical)
                                }

                                bridge.notifySubtreeSemanticsChange(layoutNode)
                            }
                        }
                    }
                }

                // The current values become the new baseline whether or not anything moved, so the
                // next call measures its delta from this one.
                if (horizontal != null) {
                    scope.oldXValue = horizontal.value.invoke() as Float
                }

                if (vertical != null) {
                    scope.oldYValue = vertical.value.invoke() as Float
                }

                return Unit
            }
            2 -> {
                (owner as Ref.ObjectRef<Any?>).element = (payload as Function0<*>).invoke()
                return Unit
            }
            3 -> {
                (owner as FloatConsumer).accept(payload as Float?)
                return Unit
            }
            4 -> {
                val list = owner as EntryList
                val registry = payload as Registry
                // Only the first entry's handle is released; an empty list or a first entry
                // without a key leaves the registry untouched.
                val first = list.entries.firstOrNull() as ListEntry?
                val key = first?.key
                if (key != null) {
                    val handle = registry.get(key) as Handle?
                    if (handle != null) {
                        Handle.release(handle)
                    }
                }

                return Unit
            }
            5 -> {
                (owner as Function1<ListEntry, Any?>).invoke(payload as ListEntry)
                return Unit
            }
            6 -> {
                (owner as CallbackHolder).callback = payload as () -> Unit
                return Unit
            }
            7 -> {
                val node = owner as ShapeOutlineNode
                val scope = payload as DrawingScope
                // The outline is rebuilt from the current drawing size and layout direction and
                // stored on the node.
                node.outline = node.shape.createOutline(scope.canvasScope.drawContext.size(), scope.layoutDirection, scope)
                return Unit
            }
            8 -> {
                val value = owner as TextValue
                val state = payload as MutableValue
                // Only a difference in selection or composition triggers a write, so a value that
                // differs from the stored one in text alone is not stored.
                if (!TextRanges.areEqual(value.selection, (state.value as TextValue).selection) || value.composition != (state.value as TextValue).composition) {
                    state.value = value
                }

                return Unit
            }
            9 -> {
                // A non-null bounds result from the provider wins; otherwise the result falls back
                // to the coordinator.
                val boundsProvider = owner as Function0<*>?
                var coordinator = payload as NodeCoordinator?
                if (boundsProvider != null) {
                    val bounds = boundsProvider.invoke() as Bounds?
                    if (bounds != null) {
                        return bounds
                    }
                }

                // When the provider gives no bounds, the payload must be non-null here, and a
                // detached tail node makes the result null instead of a rectangle.
                if (!coordinator!!.tailNode().isAttached) {
                    coordinator = null
                }

                // The fallback rectangle starts at packed offset 0 and takes the coordinator's
                // measured size.
                return if (coordinator != null) RectMath.rectOf(0L, SizeMath.toSize(coordinator.measuredSize)) else null
            }
            10 -> {
                (owner as EventListenerNode).onEvent.invoke(payload as EventData)
                return Unit
            }
            11 -> {
                val composer = (owner as CompositionHost).composer
                val table = composer.slotTable
                val reader = table.openReader()
                // location stays null when no group node and no slot matches the payload.
                var location: SlotLocation? = null
                // find the group, and the slot within it, that holds the payload
                try {
                    var group = 0
                    search@ while (group < table.groupsSize) {
                        if (reader.isNode(group)) {
                            val node = reader.node(group)
                            // Matching is by identity, and a remembered wrapper also matches when
                            // the value it holds is the payload.
                            if (node === payload || (node as? RememberedValue)?.value === payload) {
                                // A null index marks a match on the group's node rather than on
                                // one of its slots.
                                location = SlotLocation(group, null)
                                break@search
                            }
                        }

                        val groups = reader.groups
                        val start = GroupArrays.dataIndex(groups, group)
                        val next = group + 1
                        // Groups are read as five-int records. The slot count is the next group's
                        // entry at offset 4 minus this group's data start, or the total slot count
                        // minus the start for the last group. For example, a start of 10 and a
                        // next entry of 14 give 4 slots, indices 0 to 3.
                        val count = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                        var index = 0
                        while (index < count) {
                            val slot = reader.slot(group, index)
                            if (slot === payload || (slot as? RememberedValue)?.value === payload) {
                                location = SlotLocation(group, index)
                                break@search
                            }

                            index++
                        }

                        group = next
                    }
                } finally {
                    // Closing in finally keeps the reader from staying open if the search throws.
                    reader.close()
                }

                val trace = if (location != null) {
                    // A second reader is opened because the search reader is already closed at
                    // this point.
                    val traceReader = table.openReader()
                    val frames = try {
                        SourceTraces.collect(traceReader, location.group, location.index)
                    } finally {
                        traceReader.close()
                    }
                    // Frames from the matched location come first, followed by the composer's
                    // parent trace; an unmatched payload gives an empty trace.
                    frames + composer.parentTrace()
                } else {
                    emptyList()
                }

                return CompositionTrace(trace, composer.groupKey)
            }
            12 -> {
                // The payload supplies coordinates, which are converted to a root offset and
                // rounded into packed form.
                val offset = InternalUtils.roundToPacked((owner as TextLayoutState).toRootOffset((payload as Function0<*>).invoke() as Coordinates))
                return PackedOffset(offset)
            }
            13 -> {
                (owner as ChangeNotifier).onChange.invoke(payload as ChangeInfo)
                return Unit
            }
            14 -> {
                val adapter = owner as EnumAdapter
                val serialName = payload as String
                val values = adapter.values as Array<Enum<*>>
                // The descriptor is sized by the number of enum constants and gets one element per
                // constant name, in array order. For example, constants A and B give size 2 with
                // elements A then B.
                val descriptor: ElementDescriptor = EnumShape(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name)
                }

                return descriptor
            }
            15 -> {
                (owner as Ref.ObjectRef<Any?>).element = (payload as ValueSource).read()
                return Unit
            }
            16 -> {
                (owner as Ref.ObjectRef<Any?>).element = StreamReaders.read(payload as StreamSource, ReadOptions.standard)
                return Unit
            }
            17 -> {
                val composer = owner as SlotComposer
                val change = payload as ContentChange
                composer.insertContent(change.content, change.parameters, change.anchor, true)
                return Unit
            }
            18 -> {
                (owner as NodeVisitor).visit(payload as ModifierNode)
                return Unit
            }
            19 -> {
                val layoutNode = owner as LayoutTreeNode
                val configRef = payload as Ref.ObjectRef<Any?>
                val nodes = layoutNode.nodes
                // apply the semantics of every modifier node, including delegates
                if ((nodes.tail.aggregateChildKindSet and 8) != 0) {
                    var node: ModifierNode? = nodes.head
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            // Each matching node is searched depth-first through its delegates,
                            // and the stack is created only when some node has more than one
                            // matching delegate.
                            var current: ModifierNode? = node
                            var stack: NodeVector? = null
                            while (current != null) {
                                if (current is SemanticsNodeModifier) {
                                    // Clearing descendants puts a fresh config into configRef, so
                                    // this modifier and all later ones write into the new config.
                                    if (current.shouldClearDescendantSemantics()) {
                                        val config = SemanticsConfig()
                                        configRef.element = config
                                        config.isClearingSemantics = true
                                    }

                                    if (current.shouldMergeDescendantSemantics()) {
                                        (configRef.element as SemanticsConfig).isMergingSemanticsOfDescendants = true
                                    }

                                    // Each semantics modifier writes into whatever config
                                    // configRef holds at that moment.
                                    current.applySemantics(configRef.element as SemanticsReceiver)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingModifierNode) {
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            ++count
                                            // With exactly one matching delegate, the loop moves
                                            // straight to it without touching the stack.
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                }

                                                // Once a second matching delegate appears, the first
                                                // one, still held in current, is pushed together
                                                // with it and with any later matches.
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }

                                                stack.add(delegate)
                                            }
                                        }

                                        delegate = delegate.nextDelegate
                                    }

                                    // A single match continues with that delegate. Zero or several
                                    // matches fall through to take the next node from
                                    // NodeStacks.pop, and the loop ends when that gives null.
                                    if (count == 1) {
                                        continue
                                    }
                                }

                                current = NodeStacks.pop(stack)
                            }
                        }

                        // Following child walks the chain from head to its end.
                        node = node.child
                    }
                }

                return Unit
            }
            20 -> {
                return SourceBundle(owner as SourceDescriptor, emptyMap(), payload as SourceOptions)
            }
            21 -> {
                val gate = owner as PendingGate
                val task = payload as Task
                // The task runs only if the pending counter reads 0 at the time of the call;
                // otherwise nothing is queued or retried here.
                if ((gate.pending as AtomicCounter).get() == 0) {
                    task.invoke()
                }

                return Unit
            }
            22 -> {
                return DescriptorBuilders.build(owner as String, DescriptorKinds.structure, emptyArray<Descriptor>(), BuilderAction(12.toByte(), payload as ElementSource))
            }
            23 -> {
                val set: HashSetBase = owner as MutableHashSet
                val observer = payload as ReadObserver
                val elements = set.elements
                val metadata = set.metadata
                // lastIndex is the second-to-last metadata word. The final word is never read, and
                // a metadata array shorter than 2 means nothing is scanned.
                val lastIndex = metadata.size - 2
                // walk the full slots recorded in the metadata words
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // Any word that fails this mask test is skipped without reading its bytes.
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // count is 8 for every word before lastIndex and 7 at lastIndex.
                            // Before lastIndex the inverted difference is non-negative and shifts
                            // to 0; at lastIndex it is -1 and shifts to 1.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            var j = 0
                            while (j < count) {
                                // A low byte below 128 marks a full slot, whose element is at
                                // index i times 8 plus j; each shift by 8 brings the next byte
                                // down.
                                if ((slot and 0xffL) < 128L) {
                                    val element = elements[(i shl 3) + j]
                                    (observer as ObservingComposition).observe(element)
                                }

                                slot = slot shr 8
                                ++j
                            }

                            // A short count only occurs at lastIndex, so the walk stops there.
                            if (count != 8) {
                                break
                            }
                        }

                        if (i == lastIndex) {
                            break
                        }

                        ++i
                    }
                }

                return Unit
            }
            24 -> {
                // Mode 0 is Context.MODE_PRIVATE.
                return (owner as Context).getSharedPreferences(payload as String, 0)
            }
            25 -> {
                val list = owner as ItemList
                val registry = payload as Registry
                // This works like the entry-list branch: only the first item's handle is released,
                // and an empty list or a null key does nothing.
                val first = list.firstOrNull() as Item?
                val key = first?.key
                if (key != null) {
                    val handle = registry.get(key) as Handle?
                    if (handle != null) {
                        Handle.release(handle)
                    }
                }

                return Unit
            }
            26 -> {
                val state = owner as MutableValue
                val counter = payload as MutableIntValue
                // The state is cleared before the counter moves, so a counter at 3 becomes 4 after
                // the value is set to null.
                state.value = null
                counter.setIntValue(counter.intValue() + 1)
                return Unit
            }
            27 -> {
                val context = owner as Context
                val classification = payload as TextClassification
                val text = classification.text
                // The request code is the text's hash code, or 0 when the classification has no
                // text, and the resulting activity PendingIntent is sent at once.
                PendingIntents.send(PendingIntent.getActivity(context, text?.hashCode() ?: 0, classification.intent, 201326592))
                return Unit
            }
            else -> {
                val scope = owner as TaskScope
                val block = payload as Function1<*, *>
                // The payload block is wrapped in a SuspendBlock and launched in the owner scope.
                Tasks.launch(scope, null, SuspendBlock(14.toByte(), block, null), 1)
                return Unit
            }
        }
    }
}
