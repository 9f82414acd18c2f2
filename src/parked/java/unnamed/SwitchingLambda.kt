package unnamed

import android.database.SQLException
import android.os.Bundle
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlin.text.MatchResult
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

/**
 * One Function1 dispatching on type; captured1 and captured2 are cast per branch, so each type
 * value must be built with the matching pair.
 */
class SwitchingLambda(
    val captured1: Any?,
    val captured2: Any?,
    val type: Byte
) : Function1<Any?, Any?>
{
    /**
     * Builds the type 3 query; dao is unused here.
     */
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
                popup.updatePosition()
                EffectResult(0)
            }
            3 -> {
                val sql = captured1 as String
                val holder = captured2 as ContentHolder
                val db = obj as SqlDatabase

                // The statement is closed in finally even when binding or reading throws.
                val stmt = db.prepare(sql)
                try {
                    (holder.binder as StatementBinder).invoke(stmt)

                    val result = mutableListOf<Any?>()
                    // An empty result gives an empty list, never null.
                    while (stmt.step()) {
                        result.add(ApplicationDao.readApplication(stmt))
                    }
                    result
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val query = captured1 as String
                val pnames = captured2 as Set<String>
                val _sql = query

                val db = obj as SqlDatabase
                val _stmt = db.prepare(_sql)
                try {
                    // SQLite placeholders are numbered from 1, so the first name binds to index 1.
                    var _argIndex = 1
                    // Names bind in the set's iteration order; the query must hold exactly as many
                    // placeholders as pnames has entries.
                    for (_item in pnames) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    // Column indexes are looked up once by name so the row loop does not depend on
                    // column order.
                    val _columnIndexOfPackageName = ColorHexFormatter.columnIndexOf(_stmt, "packageName")
                    val _columnIndexOfName = ColorHexFormatter.columnIndexOf(_stmt, "name")
                    val _columnIndexOfActivitiesCount = ColorHexFormatter.columnIndexOf(_stmt, "activitiesCount")
                    val _columnIndexOfExportedActivitiesCount = ColorHexFormatter.columnIndexOf(_stmt, "exportedActivitiesCount")
                    val _columnIndexOfSystem = ColorHexFormatter.columnIndexOf(_stmt, "system")
                    val _columnIndexOfEnabled = ColorHexFormatter.columnIndexOf(_stmt, "enabled")
                    val _columnIndexOfVersionCode = ColorHexFormatter.columnIndexOf(_stmt, "versionCode")
                    val _columnIndexOfVersionName = ColorHexFormatter.columnIndexOf(_stmt, "versionName")
                    val _columnIndexOfUpdateTime = ColorHexFormatter.columnIndexOf(_stmt, "updateTime")
                    val _columnIndexOfInstallTime = ColorHexFormatter.columnIndexOf(_stmt, "installTime")
                    val _columnIndexOfInstallerPackage = ColorHexFormatter.columnIndexOf(_stmt, "installerPackage")
                    val _columnIndexOfPinnedAt = ColorHexFormatter.columnIndexOf(_stmt, "pinnedAt")
                    val _result = mutableListOf<AppRecord>()
                    while (_stmt.step()) {
                        val _item_1: AppRecord
                        val _tmpPackageName: String
                        // packageName, versionName and the numeric columns are read without a null
                        // check, so they are treated as non-null.
                        _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpActivitiesCount: Int
                        // Counts are stored as 64-bit integers and narrowed to Int; values above
                        // Int range would wrap.
                        _tmpActivitiesCount = _stmt.getLong(_columnIndexOfActivitiesCount).toInt()
                        val _tmpExportedActivitiesCount: Int
                        _tmpExportedActivitiesCount = _stmt.getLong(_columnIndexOfExportedActivitiesCount).toInt()
                        val _tmpSystem: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSystem).toInt()
                        // Booleans are stored as integers; any non-zero value reads as true.
                        _tmpSystem = _tmp_1 != 0
                        val _tmpEnabled: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfEnabled).toInt()
                        _tmpEnabled = _tmp_2 != 0
                        val _tmpVersionCode: Long
                        _tmpVersionCode = _stmt.getLong(_columnIndexOfVersionCode)
                        val _tmpVersionName: String
                        _tmpVersionName = _stmt.getText(_columnIndexOfVersionName)
                        val _tmpUpdateTime: Long
                        _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        val _tmpInstallTime: Long
                        _tmpInstallTime = _stmt.getLong(_columnIndexOfInstallTime)
                        val _tmpInstallerPackage: String?
                        if (_stmt.isNull(_columnIndexOfInstallerPackage)) {
                            _tmpInstallerPackage = null
                        } else {
                            _tmpInstallerPackage = _stmt.getText(_columnIndexOfInstallerPackage)
                        }
                        val _tmpPinnedAt: Long
                        _tmpPinnedAt = _stmt.getLong(_columnIndexOfPinnedAt)
                        _item_1 = AppRecord(
                            _tmpPackageName,
                            _tmpName,
                            _tmpActivitiesCount,
                            _tmpExportedActivitiesCount,
                            _tmpSystem,
                            _tmpEnabled,
                            _tmpVersionCode,
                            _tmpVersionName,
                            _tmpUpdateTime,
                            _tmpInstallTime,
                            _tmpInstallerPackage,
                            _tmpPinnedAt,
                        )
                        _result.add(_item_1)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            5 -> {
                val dao = captured1 as ApplicationDao
                val list = captured2 as List<*>?
                val db = obj as SqlDatabase
                val upsert = dao.upsertAdapter

                // A null list inserts nothing.
                if (list != null) {
                    for (item in list) {
                        try {
                            // Null items are skipped before any statement is prepared.
                            val insertAdapter = upsert.first as InsertAdapter
                            if (item == null) {
                                continue
                            }
                            // Each item first tries a plain insert; on success the loop moves to
                            // the next item.
                            db.prepare("INSERT INTO `ApplicationModel` (`packageName`,`name`,`activitiesCount`,`exportedActivitiesCount`,`system`,`enabled`,`versionCode`,`versionName`,`updateTime`,`installTime`,`installerPackage`,`pinnedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)").use { stmt ->
                                insertAdapter.bindInsert(stmt, item)
                                stmt.step()
                            }
                            continue
                        } catch (e: SQLException) {
                            // Only a unique-constraint failure falls back to an update
                            val message = e.message ?: throw e
                            // A failure is treated as a duplicate key when the message mentions
                            // "unique" or code 2067 or 1555; any other error, or one with no
                            // message, is rethrown.
                            if (!message.contains("unique", ignoreCase = true) && !message.contains("2067")
                                && !message.contains("1555")) {
                                throw e
                            }
                        }
                        // Reached only after a duplicate key; the row is overwritten by an update
                        // matched on packageName.
                        val updateAdapter = upsert.second as StatementAdapter
                        if (item == null) {
                            continue
                        }
                        db.prepare("UPDATE `ApplicationModel` SET `packageName` = ?,`name` = ?,`activitiesCount` = ?,`exportedActivitiesCount` = ?,`system` = ?,`enabled` = ?,`versionCode` = ?,`versionName` = ?,`updateTime` = ?,`installTime` = ?,`installerPackage` = ?,`pinnedAt` = ? WHERE `packageName` = ?").use { stmt ->
                            updateAdapter.bindStatement(stmt, item)
                            stmt.step()
                        }
                        // The changed-row count is read but not used.
                        ConnectionUtils.changedRows(db)
                    }
                }
                Unit
            }
            6 -> {
                val dao = captured1 as ApplicationDao
                val list = captured2 as ArrayList<*>
                val db = obj as SqlDatabase
                val deleteAdapter = dao.deleteAdapter

                var count = 0
                // One delete statement is reused for all items; reset after each step lets it be
                // rebound.
                db.prepare("DELETE FROM `ApplicationModel` WHERE `packageName` = ?").use { stmt ->
                    val size = list.size
                    var index = 0
                    while (index < size) {
                        val item = list[index]
                        index++
                        if (item != null) {
                            deleteAdapter.bindStatement(stmt, item)
                            stmt.step()
                            stmt.reset()
                            // Sums rows removed per item, so a packageName with no row adds 0 and
                            // the total can be below the list size.
                            count += ConnectionUtils.changedRows(db)
                        }
                    }
                }
                count
            }
            7 -> {
                val reference = captured1 as AtomicXchgReference
                val holder = captured2 as Holder

                // Cancels the current target before clearing it, then wakes any waiter once and
                // clears it so it is not resumed twice.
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
                if (registry != null) {
                    // With a registry, the handle is added directly; otherwise a group entry is
                    // created under the owner's current registry.
                    Registry.add(registry, entry.handle)
                } else {
                    val owner = host.owner
                    if (owner == null) {
                        // Having neither registry nor owner is treated as a failure and returns
                        // null.
                        Errors.fail("Unreachable")
                        return null
                    }
                    val group = entry.group
                    val link = GroupLink(group, null)
                    val groupEntry = GroupEntry(group, link)
                    group.items.add(groupEntry)

                    Registry.add(owner.current().registry, groupEntry)
                }
                // The returned action undoes the registration made here.
                DisposeAction(host, entry, 0)
            }
            9 -> {
                val item = captured1 as PlaceableItem
                val layer = captured2 as LayerNode

                LayoutPlacer.placeWithLayer(obj as LayoutPlacer, item, 0, 0, layer.layerBlock, 4)
                Unit
            }
            10 -> {
                val path = captured1 as DrawPath
                val brush = captured2 as FillBrush
                val scope = obj as DrawContentScope

                // Draws the content first so the shape is painted on top.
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
                // Both state values are cast to Boolean; the overlay appears while pressed or
                // hovered.
                if (state.pressed.value as Boolean || state.hovered.value as Boolean) {
                    BitmapUtils.drawFill(scope, brush, 0L, 0L, 0f, null, 126)
                }
                Unit
            }
            14 -> {
                val scale = captured1 as AnimatedValue
                val alpha = captured2 as AnimatedValue
                val layer = obj as LayerScope
                layer.setScaleX((scale.value as Number).toFloat())
                layer.setScaleY((scale.value as Number).toFloat())
                layer.setAlpha((alpha.value as Number).toFloat())
                Unit
            }
            15 -> {
                val descriptors = captured1 as ValueRegistry
                val buffers = captured2 as LinkedHashMap<Any?, Any?>
                // Screen entries are looked up by the argument's runtime class.
                val k = obj!!::class.java.kotlin
                val entry =
                    (descriptors.first as LinkedHashMap<Any?, Any?>)[k] as? ScreenEntry
                (descriptors.second as LinkedHashMap<Any?, Any?>)[obj]
                // Arguments are built once per object and cached in buffers; a missing entry or
                // factory result caches an empty map.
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
                    // An object with no registered screen reports a failure and yields null.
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
                // -1 marks that no match has been seen, so only the first match sets firstIndex.
                if (firstIndex.element == -1) {
                    firstIndex.element = match.range.first
                }
                // range.last is inclusive, so adding 1 gives an exclusive end; for a match at 3..5
                // it stores 6.
                lastIndex.element = match.range.last + 1
                ""
            }
            19 -> {
                val formatter = captured1 as BundleFormatter
                val bundle = captured2 as Bundle
                val key = obj as String
                // For key "a" mapped to 5, gives "a=" followed by the formatter's text for 5.
                key + "=" + formatter.format(bundle.get(key))
            }
            20 -> {
                val restorer = captured1 as StateRestorer
                val key = captured2
                restorer.tracker.track(key)
                // The returned action reverses the tracking of this key.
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
                collector.children.add(ChildEntry(obj, child))
                Unit
            }
            23 -> {
                val node = captured1 as LambdaOffsetNode
                val item = captured2 as PlaceableItem
                val placer = obj as LayoutPlacer
                // The offset packs x into the high and y into the low 32 bits
                val packed = (node.offset.invoke(placer) as PackedOffset).packedValue

                // Right-to-left aware placement mirrors the position in right-to-left layouts.
                if (node.rtlAware) {
                    // For packed 0x0000000A_00000014 this places at x 10, y 20; a negative y is
                    // restored by the Int cast of the low 32 bits.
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
                    // Offsets are converted to whole pixels using the placer's density.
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
                    controller.closeCause = previousCause
                    // The state is set to ShutDown only if it was still null.
                    controller.state.update(null, RunState.ShutDown)
                }
                Unit
            }
            27 -> {
                val source = captured1 as LifecycleSource?
                val tracker = captured2 as StateTracker
                val observer = ObserverAdapter(0, tracker)
                if (source != null) {
                    source.lifecycle()?.addObserver(observer)
                }
                // Without a lifecycle source, the tracker is put straight into the resumed state.
                if (source == null) {
                    tracker.state = LifecycleState.ON_RESUME.targetState()
                    tracker.refresh()
                }
                CleanupAction(source, observer, tracker, 2)
            }
            28 -> {
                val store = captured1 as RefCountedStore
                val key = captured2
                val map = store.snapshot().entries
                // Creates the entry on first use; each call adds one reference, released by the
                // returned wrapper.
                val entry = (map.get(key) ?: RefCountEntry(key).also { map.set(key, it) }) as RefCountEntry
                entry.count++
                val release = RefRelease(entry, store, key)
                DisposeWrapper(8, release)
            }
            else -> {
                val store = captured1 as RefCountedStore
                val lifecycle = captured2 as LifecycleHandle
                // All callers here share one key, so they share one reference count.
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
