/*
 * A no-argument thunk whose kind byte picks one action to run on the single target object given at
 * construction. invoke casts target to the type that branch needs, so a kind paired with the wrong
 * target throws ClassCastException. The actions include building serial descriptors, checking a
 * preferences file name, dispatching position callbacks inside a trace section, and saving state
 * values. Others invalidate text and layout nodes, drain observer change sets under a lock, and
 * get or create per-key scope stores. Kinds above 24, and negative kinds, reach the else branch,
 * which expects a ScopeRequest.
 */
package unnamed

import android.app.RemoteAction
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass

class SwitchThunk(@JvmField val kind: Byte, @JvmField val target: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0.toByte() -> SourceWrapper(target as SourceHolder)
            1.toByte() -> {
                val call = target as PendingCall
                call.handler.handle(call.argument)
            }
            2.toByte() -> {
                val serializer = target as PolymorphicTypeSerializer
                val mp = SerialKinds.polymorphicKind
                // Builds a descriptor with no type parameters and a builder action of kind 14
                // holding the serializer. It is then wrapped with the serializer's base class.
                val descriptor = Descriptors.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    mp,
                    arrayOf<Descriptor>(),
                    BuilderAction(14.toByte(), serializer),
                )
                val baseClass: KClass<*> = serializer.baseClass
                ContextualDescriptor(descriptor, baseClass)
            }
            3.toByte() -> Recomputable.recompute(target as Recomputable)
            4.toByte() -> {
                val file = (target as FileProvider).invoke() as File
                // A file named "settings.preferences_pb" yields its absolute file. Any other
                // extension goes to failWith, and null is returned only if failWith returns.
                if (file.extension == "preferences_pb") {
                    file.absoluteFile
                } else {
                    Checks.failWith(
                        file,
                        " does not match required extension for Preferences file: preferences_pb",
                        "File extension for file: ",
                    )
                    null
                }
            }
            5.toByte() -> {
                val dispatcher = target as PositionDispatcher
                // The pending callback is cleared before dispatching. The trace section is ended
                // in finally, so it closes even when dispatch throws.
                dispatcher.pendingCallback = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            6.toByte() -> {
                // The list is filled from a copy, so later writes to the target array do not reach
                // it.
                val onOffs = (target as Array<ItemEntry>).copyOf().copyOf()
                ObservableList().run {
                    addAll(onOffs.toList())
                    StateHolder(this)
                }
            }
            7.toByte() -> {
                val holder = target as SaveableHolder
                val ml = holder.saver
                val value = holder.value
                // Saving needs an initialised value. A null value goes to fail instead of the
                // saver.
                if (value != null) {
                    ml.save(holder, value)
                } else {
                    Checks.fail("Value should be initialized")
                    null
                }
            }
            // Returns null when there is no writer.
            8.toByte() -> (target as SavedStateOwner).writer?.run {
                // data is always empty, so bundleOf gets no pairs and the writer alone fills the
                // bundle. A bundle still empty after writing gives null.
                val data = emptyMap<String, Any>()
                val bl = ValueUtils.bundleOf(
                    *if (data.isEmpty()) emptyArray() else Array(data.size) { Pair(data.keys.elementAt(it), data.values.elementAt(it)) },
                )
                writeTo(bl)
                if (!bl.isEmpty) bl else null
            }
            9.toByte() -> UiFactory.create(target as ViewSpec)
            10.toByte() -> {
                val node = target as ObservingNode
                // Defers the work by scheduling a node action of kind 0 on the host instead of
                // running it now.
                node.host().schedule(NodeAction(0.toByte(), node))
                Unit
            }
            11.toByte() -> {
                val node = target as EffectNode
                val config = NodeLocals.currentValue(node, LocalKeys.localConfig) as ConfigSnapshot?
                node.config = config
                // Copies context, density, colour and state out of the current config. With no
                // config, both fields become null.
                node.effectConfig = if (config != null) {
                    ConfigCopy(config.context, config.density, config.color, config.state)
                } else {
                    null
                }
                Unit
            }
            12.toByte() -> (target as ScreenSerializer).run {
                val mp = SerialKinds.sealedKind
                val arry = arrayOf<Descriptor>()
                val block = ScreenDescriptorAction(this, 0.toByte())
                // Builds a sealed-kind descriptor under this serial name, with no type parameters
                // and a builder that holds this serializer.
                Descriptors.buildDescriptor("com.dratavex.activityrunner.tv.common.Screen", mp, arry, block)
            }
            13.toByte() -> {
                val node = target as TimedNode
                val animation = node.animation
                // Reads the animation's current time as a Long, or 0 when there is no animation.
                node.currentTime = if (animation != null) (animation.timeState.value as Number).toLong() else 0L
                Unit
            }
            14.toByte() -> {
                val descriptor = target as BuiltDescriptor
                ValueUtils.describe(descriptor, descriptor.elements)
            }
            // 9205357640488583168L is 0x7FC000007FC00000: both packed float halves are NaN
            15.toByte() ->
                (target as SizedNode).run {
                    // Builds only when the packed size is neither the sentinel nor empty;
                    // otherwise returns null.
                    if ((sizeState.value as SizeValue).packed != 9205357640488583168L && !SizeValue.isEmpty((sizeState.value as SizeValue).packed)) {
                        builder.build((sizeState.value as SizeValue).packed)
                    } else {
                        null
                    }
                }
            16.toByte() -> (target as ChangeDispatcher).run {
                // The loop repeats while hasPendingChanges() reports more work. A pass that finds
                // dispatching already true does nothing inside the lock.
                do {
                    synchronized(lock) {
                        if (!dispatching) {
                            dispatching = true
                            try {
                                val vector = observers
                                val items = vector.items
                                val size = vector.size
                                for (i in 0 until size) {
                                    val entry = items[i] as ObserverEntry
                                    val changed = entry.changed
                                    val callback = entry.callback
                                    val elements = changed.elements
                                    val metadata = changed.metadata
                                    // walk the metadata words and invoke the callback for every occupied slot
                                    val last = metadata.size - 2
                                    if (last >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // For a group before last, (group - last).inv() is
                                                // non-negative and gives count 8. At group == last
                                                // it is -1, so ushr 31 gives 1 and count is 7.
                                                val count = 8 - ((group - last).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    if ((word and 0xffL) < 128L) {
                                                        callback.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    // Shifts the next slot's marker byte into the low
                                                    // eight bits.
                                                    word = word shr 8
                                                }
                                                // A partial group can only be the final one, so the
                                                // walk ends there.
                                                if (count != 8) break
                                            }
                                            if (group == last) break
                                            group++
                                        }
                                    }
                                    // Each observer's change set is cleared after its callbacks,
                                    // so the next pass sees only newer changes.
                                    changed.clear()
                                }
                            } finally {
                                // Reset in finally, so a throwing callback does not leave
                                // dispatching stuck at true.
                                dispatching = false
                            }
                        }
                    }
                } while (hasPendingChanges())

                Unit
            }
            17.toByte() -> (target as StateHolderNode).run {
                val nc = layoutState()
                val co = nc.root
                val childCount = ((co.childList() as ChildList).vector as NodeVector).size
                // Runs only when the root's child count differs from the stored knownChildCount.
                // This branch never updates that count itself.
                if (nc.knownChildCount != childCount) {
                    val slots = nc.slotStates
                    val values = slots.valueArray
                    val metadata = slots.metadata
                    // mark every stored slot for recomposition
                    val last = metadata.size - 2
                    if (last >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((group - last).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        (values[(group shl 3) + slot] as SlotState).forceRecompose = true
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) break
                            }
                            if (group == last) break
                            group++
                        }
                    }
                    // A lookahead root is scheduled for lookahead unless a measure is already
                    // pending. Other roots are scheduled for remeasure unless they already need
                    // it.
                    if (co.lookaheadRoot != null) {
                        if (!co.layoutDelegate.measurePending) LayoutTreeNode.scheduleLookahead(co, false, 7)
                    }
                    else if (!co.needsRemeasure()) LayoutTreeNode.scheduleRemeasure(co, false, 7)
                }

                Unit
            }
            18.toByte() -> (target as TextLayoutNode).let {
                // Dropping the cached layout before invalidating draw, semantics and measure means
                // the next pass computes a fresh layout; the branch returns true.
                it.cachedLayout = null
                UiHelpers.invalidateDraw(it)
                SemanticsHelpers.invalidateSemantics(it)
                LayoutHelpers.invalidateMeasure(it)
                true
            }
            19.toByte() -> {
                PendingIntents.send((target as RemoteAction).actionIntent)
                Unit
            }
            // Coordinates exist only while the node is attached; otherwise Bounds.none is
            // returned.
            20.toByte() -> (target as BoundsNode).run { if (attached) NodeCoordinates.of(this) else Bounds.none }
            // Returns the target itself, typed as InputState.
            21.toByte() -> target as InputState
            22.toByte() -> {
                val view: View = (target as InputHost).view
                // The false argument makes the connection a non-full-editor input connection for
                // the host's view.
                BaseInputConnection(view, false)
            }
            23.toByte() -> (target as StyledTextNode).let {
                it.cachedLayout = null
                UiHelpers.invalidateDraw(it)
                SemanticsHelpers.invalidateSemantics(it)
                LayoutHelpers.invalidateMeasure(it)
                true
            }
            24.toByte() -> (target as RefreshNode).run {
                // Writes Unit to the signal on every call.
                refreshSignal.value = Unit
                Unit
            }
            else -> {
                val request = target as ScopeRequest
                val registry = request.registry
                // With a registry, the same key always returns the same stored ScopeStore,
                // creating it on first use. Without a registry, each call returns a new store that
                // is never stored.
                if (registry != null) {
                    val key = request.key
                    val scopes = registry.scopes
                    var entry = scopes[key]
                    if (entry == null) {
                        entry = ScopeStore()
                        scopes[key] = entry
                    }
                    entry as ScopeStore
                } else {
                    ScopeStore()
                }
            }
        }
    }
}
