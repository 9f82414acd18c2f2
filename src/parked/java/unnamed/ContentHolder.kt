/*
 * Wraps one untyped target and lends it unrelated roles: flinging a scroll view, opening a
 * database, dispatching menu clicks, reporting profile-installer results, caching pointer state,
 * looking up and validating image memory-cache entries, running snapshot-observed subscriptions
 * and writing streams. Most members cast target to the one type they need, so the holder must be
 * built or assigned with the matching object before such a call, or the cast fails. The
 * constructors choose the target: the Byte form by kind code, the density form a FlingState, the
 * Boolean form an ObjectPool. State kept between calls, such as the pointer cache, lives inside
 * target.
 */
package unnamed

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.UserHandle
import android.os.UserManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.ranges.RangesKt
import kotlin.text.StringsKt

open class ContentHolder : ScrollableView, CoroutineHolder, MenuActionHandler,
    CoroutineDelegate, ScrollListener, SuspendRunner, ResultCallback {

    var target: Any? = null

    /**
     * Kind 7 picks ApiP28Storage on API 28 and above, else PlatformAdapter; kinds 8, 16 and 17
     * give the targets used by applyCachedRanges, unregister and setRegion; any unlisted code,
     * such as 5, falls to DefaultFactory.create().
     */
    constructor(kind: Byte) {
        this.target = when (kind.toInt()) {
            4 -> TimedCache(500L)
            7 -> if (Build.VERSION.SDK_INT >= 28) ApiP28Storage(13.toByte()) else PlatformAdapter(13.toByte())
            8 -> LongKeyMap<CacheEntryRecord>(null as Int?)
            16 -> LinkedHashSet<Any?>()
            17 -> Region()
            else -> DefaultFactory.create()
        }
    }

    /**
     * Leaves target null, so it must be assigned before any casting member runs; hideKeyboard and
     * requestInitialFocus treat null as a no-op.
     */
    constructor()

    constructor(density: DensityScope) {
        val a = MathConstants.defaultFriction
        val fling = FlingState(0)
        fling.friction = a
        // For a density of 2.0 the coefficient is 2 × 386.0878 × 160 × 0.84 ≈ 103,780.
        val densityValue = density.density
        // Deceleration derived from earth gravity in inches per second squared.
        fling.physicalCoefficient = densityValue * 386.0878f * 160.0f * 0.84f
        this.target = fling
    }

    constructor(flag: Boolean) {
        this.target = ObjectPool(flag, IdGenerator(4.toByte()))
    }

    /**
     * A zero velocity returns false and leaves any running animation alone; otherwise the scroller
     * is stopped first and fling gets the value truncated toward zero, so 12.7 becomes 12.
     */
    override fun scrollBy(f: Float): Boolean {
        val factor = f
        if (factor == 0.0f) return false
        stopScroll()
        val sv = target as NestedScrollView
        sv.fling(factor.toInt())
        return true
    }

    /**
     * A null configured name marks an in-memory driver, so only ":memory:" is accepted; a named
     * driver accepts the exact name, or one that still matches after both pass through StringsKt.U
     * with '/'. A mismatch is reported through the fail helper and yields null instead of a
     * connection.
     */
    override fun openDatabase(fileName: String): SqlDatabase? {
        val c = target as DatabaseConfig
        val name = c.getDatabaseName()
        if (name == null) {
            if (fileName != ":memory:") {
                Logger2.fail(
                    "This driver is configured to open an in-memory database but a file-based named '" +
                            fileName + "' was requested.")
                return null
            }
        } else if (name != fileName) {
            val nameWs = StringsKt.U('/', name)
            val sWs = StringsKt.U('/', fileName)
            if (nameWs != sWs) {
                val namePrefix = "This driver is configured to open a database named '"
                val name2 = c.getDatabaseName()
                Assertions.fail(namePrefix, name2, "' but '", fileName, "' was requested.")
                return null
            }
        }
        return DelegatingConnection(c.openWritable())
    }

    override fun getItems(): List<*> = target as List<*>

    override fun isScrollable(): Boolean {
        return true
    }

    override fun getScrollFactor(): Float {
        val sv = target as NestedScrollView
        return -sv.getVerticalScrollFactorCompat()
    }

    /**
     * Returns true whenever a click listener is set, whatever onMenuItemClick returns; without one
     * the selection is left unhandled.
     */
    override fun onMenuItemSelected(menu: MenuInfo, item: MenuItem): Boolean {
        val listener = (target as MenuHost).listener as MenuClickListener?
        return if (listener != null) {
            listener.onMenuItemClick(item)
            true
        } else {
            false
        }
    }

    override fun onMenuClosed(menu: MenuInfo) {}

    override fun runSuspend(function: Function2<*, *, *>, continuation: Continuation<*>): Any? =
        (target as CoroutineDelegate).runSuspend(SuspendStateMachine2Arg(function, null, 0.toByte()), continuation)

    override fun getDispatcher(): Dispatcher = (target as CoroutineDelegate).getDispatcher()

    override fun stopScroll() {
        (target as NestedScrollView).mScroller.abortAnimation()
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            val ctx = view.context
            val imm = ctx.getSystemService("input_method") as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * A view that is neither in edit mode nor a text editor keeps whatever already has focus in
     * its root; otherwise it takes focus itself. With nothing focused the root's content view is
     * used, and the runnable is posted only if that view has window focus.
     */
    fun requestInitialFocus() {
        val view = target as View?
        if (view != null) {
            val found: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                found = view.rootView.findFocus()
            } else {
                view.requestFocus()
                found = view
            }
            val v2 = found ?: view.rootView.findViewById<View>(android.R.id.content)
            if (v2 != null && v2.hasWindowFocus()) {
                v2.post(ViewRunnable(17.toByte(), v2))
            }
        }
    }

    fun setRegion(bounds: RegionBounds) {
        val r = target as Region
        r.set(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    /**
     * Reuses the first queued item, else builds one with the pool's factory; either way the
     * counter is bumped when trackCount is set.
     */
    fun acquireBuffer(): PooledObject {
        val pool = target as ObjectPool<Any?>
        val deque = pool.items
        val buf = deque.removeFirstOrNull()
        val resolved = buf ?: pool.factory.invoke(pool)
        val enabled = pool.trackCount
        if (enabled) {
            val c = pool.counter
            c?.incrementAndGet()
        }
        return resolved as PooledObject
    }

    /**
     * Completion and the lookup share the store's lock, so other code locking the store cannot
     * change it between them; a missing entry yields null.
     */
    fun getCachedProfile(): InstalledProfile? {
        val installer = target as ProfileCache
        val store = installer.store as ProfileStore
        val infoWrap = synchronized(store) {
            installer.complete(true)
            store.get((installer.entry as ProfileKey).key)
        }
        return if (infoWrap != null) InstalledProfile(infoWrap) else null
    }

    @Synchronized
    fun unregister(observer: ProfileObserver) {
        (target as LinkedHashSet<Any?>).remove(observer)
    }

    /**
     * Pairs each pointer's current values with the previous frame's uptime, local position and
     * down flag kept in target, then updates that cache. Example: pointer 3 down at uptime 100
     * with no record reports its own values as previous; still down at 116, its previous uptime is
     * 100 and its previous position is the stored screen position mapped to local.
     */
    fun applyCachedRanges(state: ChunkedState, mapper: PositionMapper): ChunkedState {
        val cache = target as LongKeyMap<CacheEntryRecord>
        val result = LongKeyMap<RangeResult>(state.pointers.size)
        val ranges = state.pointers
        for (pointer in ranges) {
            val id = pointer.id
            val rec = cache.get(id) as CacheEntryRecord?
            val completed: Long
            val current: Long
            val shared: Boolean
            // No record means the pointer is new or was released, so its own uptime and position
            // serve as previous and the previous-down flag is false.
            if (rec == null) {
                completed = pointer.uptime
                current = pointer.position
                shared = false
            } else {
                completed = rec.uptime
                shared = rec.down
                current = mapper.toLocal(rec.screenPosition)
            }
            val rr = RangeResult(
                pointer.id,
                pointer.uptime,
                pointer.position,
                pointer.down,
                pointer.pressure,
                completed,
                current,
                shared,
                pointer.type,
                pointer.historical,
                pointer.scrollDelta,
                pointer.originalPosition,
                pointer.panOffset,
                pointer.scaleFactor
            )
            result.put(pointer.id, rr)
            // Updating after the result is built lets this frame read the prior record; pressed
            // pointers are stored, released ones dropped.
            if (pointer.down) {
                cache.put(id, CacheEntryRecord(pointer.uptime, pointer.screenPosition, pointer.down))
            } else {
                cache.remove(id)
            }
        }
        return ChunkedState(result, state, 7.toByte())
    }

    override fun onInstallResult(code: Int, data: Any?) {
        val tagConst: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors, and for them data must be a Throwable or null;
        // unlisted codes such as 9 get an empty tag, and the code is forwarded to the receiver
        // either way.
        val isError = (code == 6) || (code == 7) || (code == 8)
        if (isError) {
            Log.e("ProfileInstaller", tagConst, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", tagConst)
        }
        val receiver = target as ProfileInstallReceiver
        receiver.setResultCode(code)
    }

    /**
     * Asks the registered keyers in order for a key and returns null when none produces one; with
     * no transformations and no parameters the key carries empty extras.
     */
    fun computeCacheKey(request: ImageRequest, data: Any?, options: RequestContext, chain: Chain): CacheKey? {
        val shared = request.transformations
        val components = target as AppComponent
        val store = components.registry
        val entries = store.keyers

        var extra: String? = null
        for (entry in entries) {
            val kind = entry.first
            val expected = entry.second
            // data must be non-null once any keyer exists; the first keyer whose type accepts its
            // class and returns a non-null key wins.
            if (expected.isAssignableFrom(data!!.javaClass)) {
                val k = kind.variant
                extra = kind.key(data, options) // IconKeyer.key
                if (extra != null) break
            }
        }
        if (extra == null) return null

        val paramsMap = request.parameters.items
        val paramsCopy: Map<String, Any?> = if (paramsMap.isEmpty()) {
            emptyMap()
        } else {
            val copy = LinkedHashMap<String, Any?>()
            val iterator = paramsMap.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                Assertions.unsupported()
                return null
            }
            copy
        }
        if (shared.isEmpty() && paramsCopy.isEmpty()) return CacheKey(extra, mapOf())
        val merged = paramsCopy.toMutableMap()
        if (shared.isNotEmpty()) {
            if (shared.size > 0) {
                shared[0]
                Assertions.unsupported()
                return null
            }
            merged["coil#transformation_size"] = options.size.toString()
        }
        return CacheKey(extra, merged)
    }

    /**
     * Null at once when memory-cache reads are disabled. The strong cache is tried first; only on
     * a miss is the weak cache searched under its lock for the first entry whose bitmap is still
     * alive. Any hit must still pass validCacheHit.
     */
    fun getCachedBitmap(request: ImageRequest, key: CacheKey, size: SizeValue, scale: ScaleResolver): CachedImage? {
        if (!request.memoryCachePolicy.readEnabled) return null
        val components = target as AppComponent
        val mem = components.memoryCache
        val cache = mem.value as CacheEntry?
        val entry: CachedImage? = if (cache == null) null else {
            val direct = cache.strongCache.get(key)
            if (direct != null) {
                direct
            } else {
                val weak = cache.weakCache
                synchronized(weak) {
                    val arr = (weak.entries as LinkedHashMap<*, *>)[key] as ArrayList<*>?
                    if (arr == null) {
                        null
                    } else {
                        var found: CachedImage? = null
                        val n = arr.size
                        for (i in 0 until n) {
                            val weakEntry = arr[i] as WeakEntry
                            val bm = weakEntry.bitmapRef.get() as Bitmap?
                            val bundle = if (bm == null) null else CachedImage(bm, weakEntry.extras)
                            if (bundle != null) { found = bundle; break }
                        }
                        // Periodically purge entries whose bitmaps were collected.
                        if (weak.operationCount++ >= 10) weak.cleanUp()
                        found
                    }
                }
            }
        }
        return if (entry == null) null else validCacheHit(request, entry, key, size, scale)
    }

    /**
     * Accepts only if a hardware config is allowed and the size fits. The final fallback accepts a
     * multiplier of exactly 1 or inexact sizing, but never a multiplier above 1 on a sampled
     * bitmap.
     */
    private fun validCacheHit(
        request: ImageRequest,
        bundle: CachedImage,
        key: CacheKey,
        size: SizeValue,
        scale: ScaleResolver
    ): CachedImage? {
        val bmp = bundle.bitmap
        val cfg = bmp.getConfig()
        // A null config is checked as ARGB_8888.
        val used = cfg ?: Bitmap.Config.ARGB_8888
        val ok: Boolean = !BitmapUtils.isHardware(used) || request.allowHardware
        val partial = ok && run a@ {
            val meta = bundle.extras
            val sampled = (meta["coil#is_sampled"] as? Boolean) ?: false
            // With a zero requested size only a bitmap not marked sampled qualifies.
            if (size == SizeValue.ZERO) return@a !sampled
            val stored = key.extras["coil#transformation_size"] as String?
            if (stored != null) return@a stored == size.toString()
            val w = bmp.getWidth()
            val h = bmp.getHeight()
            val widthSpec = size.width as? PixelSize
            val heightSpec = size.height as? PixelSize
            // Non-pixel dimensions become Integer.MAX_VALUE, which the exact check treats as
            // unbounded.
            val wi = widthSpec?.px ?: Integer.MAX_VALUE
            val hi = heightSpec?.px ?: Integer.MAX_VALUE
            val sx = DefaultContent.computeMultiplier(w, h, wi, hi, scale)
            val isOriginal = ImageUtils.allowsInexactSize(request)
            if (isOriginal) {
                val scaled = RangesKt.b(sx)
                if (Math.abs(wi - w * scaled) <= 1.0 || Math.abs(hi - scaled * h) <= 1.0) {
                    return@a true
                }
            } else {
                // Each dimension must be unbounded or within one pixel: a 200×100 bitmap for a
                // 201×100 request passes, with differences 1 and 0.
                val ok2 = (wi == Integer.MIN_VALUE) || wi == Integer.MAX_VALUE || Math.abs(wi - w) <= 1
                val ok3 = (hi == Integer.MIN_VALUE) || hi == Integer.MAX_VALUE || Math.abs(hi - h) <= 1
                if (ok2 && ok3) {
                    return@a true
                }
            }
            (sx == 1.0 || isOriginal) && !(sx > 1.0 && sampled)
        }
        return if (partial) bundle else null
    }

    /**
     * Runs function while the nested snapshot reports reads to the observer for key, then commits.
     * A single-channel manager asked about another channel is first promoted: its subscriptions
     * move into a ChannelSet under the old channel, which is committed before the old manager is
     * disposed and target replaced.
     */
    fun runWithSubscription(key: ChannelKey, function: Function0<*>): Any? {
        if (target as SubscriptionManager? == null) {
            StateChecks.fail("Called runAndWatch on a manager that has been disposed of")
        }
        val mgr = target as SubscriptionManager
        if (mgr is SingleChannelManager) {
            if (mgr.channel != null && mgr.channel != key) {
                val set = ChannelSet()
                val ch = mgr.channel
                if (ch == null) {
                    StateChecks.fail(
                        "promote must only be called when a manager is managing subscriptions " +
                                "for one channel and needs to start managing them for a second")
                }
                val keys = mgr.keys
                val sink = set.subscriptions
                if (keys != null) {
                    val objs = keys.elements
                    val longs = keys.metadata
                    val last = longs.size - 2
                    if (last >= 0) {
                        // Walk the occupied slots encoded in each metadata word.
                        for (base in 0..last) {
                            var word = longs[base]
                            val mapped = (word.inv() shl 7) and word and -9187201950435737472L
                            if (mapped != -9187201950435737472L) {
                                // Words before the last scanned one give limit 8; at base == last,
                                // (0).inv() ushr 31 is 1, so limit is 7 and the loop then ends.
                                // Slot 5 of word 2 reads element 2 × 8 + 5 = 21.
                                val limit = 8 - ((base - last).inv() ushr 31)
                                for (slot in 0 until limit) {
                                    if ((word and 255L) < 128L) {
                                        val k = objs[(base shl 3) + slot]
                                        sink.add(Subscription(k, ch))
                                    }
                                    word = word shr 8
                                }
                                if (limit != 8) break
                            }
                            if (base == last) break
                        }
                    }
                } else {
                    val single = mgr.single
                    sink.add(Subscription(single, ch))
                }
                set.commit()
                mgr.dispose()
                target = set
            }
        }
        val chan = target as SubscriptionManager
        val states = chan.readObserverFor(key)
        val handle = SnapshotUtils.current()
        val inner = handle.takeNested(states)
        chan.begin(key)
        // The previous snapshot is restored and the nested one disposed even if function throws;
        // an exception skips the commit.
        val result = try {
            val state = inner.makeCurrent()
            try {
                function.invoke()
            } finally {
                SnapshotHandle.restoreCurrent(state)
            }
        } finally {
            inner.dispose()
        }
        chan.commit()
        return result
    }

    companion object {
        /**
         * The bitmap is wrapped with the request context's resources; the disk-cache key and
         * sampled flag come from the image extras, a missing flag counting as false, and the
         * placeholder flag is false when options is null.
         */
        @JvmStatic
        fun createResult(options: RequestOptions?, request: ImageRequest, key: CacheKey, image: CachedImage): ImageResult {
            val bmp = image.bitmap
            val res = request.context.resources
            val dto = BitmapDrawable(res, bmp)
            val resolved = image.extras["coil#disk_cache_key"] as? String
            val flagBmp = (image.extras["coil#is_sampled"] as? Boolean) ?: false
            val configs = BitmapConfigs.supported
            val f = options != null && options.placeholderCached
            return ImageResult(dto, request, DataSource2.MEMORY_CACHE, key, resolved, flagBmp, f)
        }
    }

    /**
     * Copies the stream into file through a 64 KiB buffer borrowed from the pool until read
     * returns -1; the input stream is left open for the caller.
     */
    override fun writeStream(data: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = target as ArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var out: OutputStream? = null
        return try {
            out = FileOutputStream(file)
            while (true) {
                val n = stream.read(buffer)
                if (n == -1) break
                out.write(buffer, 0, n)
            }
            out.close()
            true
        } catch (e: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is on for the
            // tag; false is returned regardless.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            false
        } finally {
            // Runs on success and failure alike: close errors are swallowed and the buffer always
            // returns to the pool.
            try { out?.close() } catch (ignored: IOException) {}
            pool.put(buffer)
        }
    }
}
