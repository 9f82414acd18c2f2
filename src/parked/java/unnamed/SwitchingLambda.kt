/*
 * Bundles many small callbacks into one Function1; the type byte picks which one runs, and
 * captured1 and captured2 are cast to that branch's inputs. The branches remove items from
 * collectors, reposition a popup and register entries. Others place layout items at offsets, draw
 * content under an overlay shape or fill, and set layer scale and alpha. Others build screen
 * instances with cached arguments, track regex match ranges, format bundle entries, shut a
 * controller down, observe a lifecycle and reference-count store entries. Several branches return
 * a disposer or cleanup object for what they registered. The else branch handles every type not
 * listed before it.
 */
package unnamed

import android.database.SQLException
import android.os.Bundle
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlin.text.MatchResult
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

class SwitchingLambda(
    val captured1: Any?,
    val captured2: Any?,
    val type: Byte
) : Function1<Any?, Any?>
{
    constructor(captured1: String, captured2: ContentHolder, dao: ApplicationDao) : this(captured1, captured2, 3)

    override fun invoke(obj: Any?): Any? {
        return when (type.toInt()) {
            0 -> {
                val collector = captured1 as Collector<Any?>
                val channel = captured2 as Channel
                collector.remove(channel)
                Unit
            }
            1 -> {
                val source = captured1 as ChannelSource
                val channels = captured2 as ChannelSet
                CoroutineHolder(source, NodeScope(1, channels))
            }
            2 -> {
                val popup = captured1 as PopupLayoutView
                val positionProvider = captured2 as PositionProvider
                popup.setPositionProvider(positionProvider)
                // The provider is set first so that the position recomputed here uses it.
                popup.updatePosition()
                EffectResult(0)
            }
            7 -> {
                val reference = captured1 as AtomicXchgReference
                val holder = captured2 as Holder

                // The current target is cancelled and cleared. Then any suspended waiter is
                // resumed once and cleared, so it cannot be resumed a second time.
                reference.target?.cancel()
                reference.target = null
                holder.waiter?.resume(Unit)
                holder.waiter = null
                Unit
            }
            8 -> {
                val host = captured1 as RegistrationHost
                val entry = captured2 as RegistrationEntry

                val registry = host.registry
                // With a registry, the entry's handle is added directly. Without one, an owner is
                // required, and a missing owner reports an error and returns null.
                if (registry != null) {
                    Registry.add(registry, entry.handle)
                } else {
                    val owner = host.owner
                    if (owner == null) {
                        Errors.fail("Unreachable")
                        return null
                    }
                    val group = entry.group
                    // The group gets a new entry linked back to it; the entry is appended to the
                    // group's items and registered with the owner's current registry.
                    val link = GroupLink(group, null)
                    val groupEntry = GroupEntry(group, link)
                    group.items.add(groupEntry)

                    Registry.add(owner.current().registry, groupEntry)
                }
                // The returned DisposeAction receives both the host and the entry, with tag 0.
                DisposeAction(host, entry, 0)
            }
            9 -> {
                val item = captured1 as PlaceableItem
                val layer = captured2 as LayerNode

                // Places the item at 0, 0 using the layer's block.
                LayoutPlacer.placeWithLayer(obj as LayoutPlacer, item, 0, 0, layer.layerBlock, 4)
                Unit
            }
            10 -> {
                val path = captured1 as DrawPath
                val brush = captured2 as FillBrush
                val scope = obj as DrawContentScope

                // Content is drawn first so the shape lands on top of it.
                scope.drawContent()
                BitmapUtils.drawShape(scope, path, brush, 0f, null, 60)
                Unit
            }
            11 -> {
                val node = captured1 as OutlineNode
                val brush = captured2 as FillBrush
                val scope = obj as DrawContentScope

                scope.drawContent()
                BitmapUtils.drawShape(scope, node.path, brush, 0f, null, 60)
                Unit
            }
            12 -> {
                val holder = captured1 as MultiRoleHolder
                val link = captured2 as LinkNode
                (holder.value as LinkList).unlink(link)
                Unit
            }
            13 -> {
                val state = captured1 as IndicationState
                val brush = captured2 as FillBrush
                val scope = obj as DrawContentScope

                scope.drawContent()
                // The fill overlay is drawn only while pressed or hovered, and both states are
                // read as Boolean values.
                if (state.pressed.value as Boolean || state.hovered.value as Boolean) {
                    BitmapUtils.drawFill(scope, brush, 0L, 0L, 0f, null, 126)
                }
                Unit
            }
            14 -> {
                val scale = captured1 as AnimatedValue
                val alpha = captured2 as AnimatedValue
                val layer = obj as LayerScope
                // Scale uses one value for both axes.
                layer.setScaleX((scale.value as Number).toFloat())
                layer.setScaleY((scale.value as Number).toFloat())
                layer.setAlpha((alpha.value as Number).toFloat())
                Unit
            }
            15 -> {
                val descriptors = captured1 as ValueRegistry
                val buffers = captured2 as LinkedHashMap<Any?, Any?>
                // Screens are looked up by the argument's Kotlin class.
                val k = obj!!::class.java.kotlin
                val entry =
                    (descriptors.first as LinkedHashMap<Any?, Any?>)[k] as? ScreenEntry
                (descriptors.second as LinkedHashMap<Any?, Any?>)[obj]
                // Arguments are computed once per argument object and cached in buffers. An
                // unknown screen, or a factory that returns null, caches an empty map.
                val info = buffers.getOrPut(obj) {
                    entry?.let { it.argumentsFactory.invoke(obj) as Map<Any?, Any?>? } ?: emptyMap<Any?, Any?>()
                } as Map<Any?, Any?>
                if (entry != null) {
                    ScreenInstance(
                    obj,
                    entry.contentFactory.invoke(obj),
                    info,
                    entry.options
                    )
                } else {
                    // An unknown class reports an error and returns null, while its cached empty
                    // arguments stay in buffers.
                    Errors.failFor(obj, "Unknown screen ")
                    null
                }
            }
            16 -> {
                val collector = captured1 as Collector<Any?>
                val route = captured2 as RouteEntry
                collector.remove(route)
                Unit
            }
            17 -> {
                val owner = captured1 as CallbackOwner
                val callback = captured2 as PendingCallback
                owner.handler.removeCallbacks(callback)
                Unit
            }
            18 -> {
                val firstIndex = captured1 as Ref.IntRef
                val lastIndex = captured2 as Ref.IntRef
                val match = obj as MatchResult
                // -1 marks that no match has been seen yet, so firstIndex keeps the start of the
                // first match while lastIndex moves to the exclusive end of each later one.
                // Matches at 2..4 and 7..9 leave 2 and 10, and each match maps to an empty string.
                if (firstIndex.element == -1) {
                    firstIndex.element = match.range.first
                }
                lastIndex.element = match.range.last + 1
                ""
            }
            19 -> {
                val formatter = captured1 as BundleFormatter
                val bundle = captured2 as Bundle
                val key = obj as String
                // Produces "key=value" with the value passed through the formatter, so key "id"
                // gives "id=" followed by the formatted value.
                key + "=" + formatter.format(bundle.get(key))
            }
            20 -> {
                val restorer = captured1 as StateRestorer
                val key = captured2
                restorer.tracker.track(key)
                // The key is tracked before the disposer is returned, and the disposer takes the
                // restorer and key with tag 1.
                DisposeAction(restorer, key, 1)
            }
            21 -> {
                val owner = captured1 as StateOwner
                val savedStateHolder = captured2 as SavedStateHolder
                val data = obj as Map<Any?, Any?>

                StateRestorer(owner, data, savedStateHolder)
            }
            22 -> {
                val collector = captured1 as ChildCollector
                val child = captured2 as ChildSpec
                // Each call appends an entry that pairs the argument with the captured child spec.
                collector.children.add(ChildEntry(obj, child))
                Unit
            }
            23 -> {
                val node = captured1 as LambdaOffsetNode
                val item = captured2 as PlaceableItem
                val placer = obj as LayoutPlacer
                // The offset packs x into the high and y into the low 32 bits
                val packed = (node.offset.invoke(placer) as PackedOffset).packedValue

                if (node.rtlAware) {
                    // For example, packed 0x0000000500000003 gives x 5 and y 3. rtlAware chooses
                    // relative placement, and the other path places with no layer.
                    LayoutPlacer.placeRelativeAt(placer, item, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                } else {
                    LayoutPlacer.placeWithLayer(placer, item, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }
            24 -> {
                val node = captured1 as FixedOffsetNode
                val item = captured2 as PlaceableItem
                val placer = obj as LayoutPlacer

                if (node.rtlAware) {
                    // Offsets are rounded to whole pixels before placing. rtlAware chooses
                    // relative placement, and the other path places directly with zero z-index.
                    LayoutPlacer.placeRelative(placer, item, BitmapUtils.roundToPx(placer, node.offsetX), BitmapUtils.roundToPx(placer, node.offsetY))
                } else {
                    placer.place(item, BitmapUtils.roundToPx(placer, node.offsetX), BitmapUtils.roundToPx(placer, node.offsetY), 0f)
                }
                Unit
            }
            25 -> {
                val task = captured1 as TaskHandle
                val callback = captured2 as ResultCallback?

                (task as CompletableTask).complete(obj)
                callback?.onResult(obj)
                Unit
            }
            26 -> {
                val controller = captured1 as ShutdownController
                val previousCause = captured2 as Throwable?
                val resultCause = obj as Throwable?
                synchronized(controller.lock) {
                    // A cancellation is not recorded as a suppressed cause
                    if (previousCause != null && resultCause != null && resultCause !is CancellationException) {
                        previousCause.addSuppressed(resultCause)
                    }
                    // The previous cause becomes the close cause, so with no previous cause it is
                    // null even when resultCause is set. The state moves to ShutDown under the
                    // same lock.
                    controller.closeCause = previousCause
                    controller.state.update(null, RunState.ShutDown)
                }
                Unit
            }
            27 -> {
                val source = captured1 as LifecycleSource?
                val tracker = captured2 as StateTracker
                val observer = ObserverAdapter(0, tracker)
                // With a source, the observer is attached to its lifecycle if it has one. Without
                // a source, the tracker goes straight to ON_RESUME's target state and refreshes.
                if (source != null) {
                    source.lifecycle()?.addObserver(observer)
                }
                if (source == null) {
                    tracker.state = LifecycleState.ON_RESUME.targetState()
                    tracker.refresh()
                }
                // The cleanup action gets the source, observer and tracker, with tag 2.
                CleanupAction(source, observer, tracker, 2)
            }
            28 -> {
                val store = captured1 as RefCountedStore
                val key = captured2
                val map = store.snapshot().entries
                // The entry for key is created on first use, and each call raises its count by
                // one, so two calls for one key leave count 2. The returned wrapper holds a
                // release for that entry.
                val entry = (map.get(key) ?: RefCountEntry(key).also { map.set(key, it) }) as RefCountEntry
                entry.count++
                val release = RefRelease(entry, store, key)
                DisposeWrapper(8, release)
            }
            else -> {
                val store = captured1 as RefCountedStore
                val lifecycle = captured2 as LifecycleHandle
                // Works like branch 28 but always for the shared key, and CleanupAction ties the
                // release to the lifecycle handle.
                val key = StoreKey.SHARED
                val map = store.snapshot().entries
                val entry = (map.get(key) ?: RefCountEntry(key).also { map.set(key, it) }) as RefCountEntry
                entry.count++
                val release = RefRelease(entry, store, key)
                CleanupAction(release, lifecycle, store, 3)
            }
        }
    }
}
