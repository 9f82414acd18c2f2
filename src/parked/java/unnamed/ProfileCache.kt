/*
 * One class that serves several unrelated roles, picked by the constructor used and stored in the
 * untyped fields entry, written and owner. The roles are a Glide registry supplier, a network
 * connectivity monitor, and editors for two disk caches, FileDiskCache and PathDiskCache. Each
 * method casts those fields to the types its own constructor stored, so only the methods that
 * match the constructor used may be called. closed also changes meaning by role: it guards against
 * recursive registry setup, records whether a network was active, or marks a cache editor as
 * finished.
 */
package unnamed

import android.net.ConnectivityManager
import android.os.Trace
import android.util.Log
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException

class ProfileCache : ValueSupplier, NetworkMonitor {
    val entry: Any
    var written: Any?
    var owner: Any?
    var closed = false

    /**
     * Starts closed, so get() on this instance reports the recursive-initialization error.
     */
    constructor() {
        entry = Any()
        written = ArrayList<Any?>()
        owner = ArrayList<Any?>()
        closed = true
    }

    constructor(glide: Glide, modules: List<*>, appModule: AppModule) {
        entry = glide
        written = modules
        owner = appModule
    }

    override fun register(): Boolean {
        val supplier = written as ManagerSupplier
        // Records whether a network is active before registering owner, the adapter built by the
        // ManagerSupplier constructor.
        closed = (supplier.get() as ConnectivityManager).activeNetwork != null
        return try {
            (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(owner as NetworkCallbackAdapter)
            true
        } catch (e: RuntimeException) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
            return false
        }
    }

    override fun unregister() {
        ((written as ManagerSupplier).get() as ConnectivityManager).unregisterNetworkCallback(owner as NetworkCallbackAdapter)
    }

    constructor(supplier: ManagerSupplier, listener: ConnectivityListener) {
        // The adapter is handed this instance, so the network callback can reach this monitor.
        owner = NetworkCallbackAdapter(1.toByte(), this)
        written = supplier
        entry = listener
    }

    constructor(cache: FileDiskCache, cacheEntry: FileCacheEntry) {
        owner = cache
        entry = cacheEntry
        // A readable entry needs no written flags; otherwise the array holds one flag when
        // cache.hasValue is set and none when it is not.
        written = if (cacheEntry.readable) null else BooleanArray(if (cache.hasValue) 1 else 0)
    }

    @Throws(IOException::class)
    fun abort() {
        (owner as FileDiskCache).completeEdit(this, false)
    }

    constructor(component: ComponentOwner, config: ComponentConfig, callback: ComponentCallback) {
        entry = component
        written = config
        owner = callback
        closed = true
    }

    override fun get(): Any? {
        // closed stays true while the registry is being built, so a get() re-entered during
        // initialization is refused.
        if (closed) {
            Logger2.throwIllegalState("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
            return null
        }

        Tracing.beginSection("Glide registry")
        closed = true
        try {
            return SharedUtils.initializeRegistry(entry as Glide, written as List<*>, owner as AppModule)
        } finally {
            closed = false
            Trace.endSection()
        }
    }

    fun complete(success: Boolean) {
        val diskLruCache = owner as PathDiskCache
        // The editor is checked and finished under the cache's lock. completeEdit runs only while
        // this editor is still the entry's current one, and the editor is closed in both cases.
        synchronized(diskLruCache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }

            if ((entry as PathCacheEntry).currentEditor == this@ProfileCache) {
                diskLruCache.completeEdit(this@ProfileCache, success)
            }
            closed = true
        }
    }

    constructor(cache: PathDiskCache, cacheEntry: PathCacheEntry) {
        owner = cache
        entry = cacheEntry
        // Two written flags, one for each value of a path entry.
        written = BooleanArray(if (true) 2 else 0)
    }

    // Marks the value as written and creates its dirty file if it does not exist yet.
    fun dirtyPath(index: Int): FilePath {
        val diskLruCache = owner as PathDiskCache
        synchronized(diskLruCache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }

            (written as BooleanArray)[index] = true
            val dirtyFile = (entry as PathCacheEntry).dirtyFiles[index]
            val fileSystem = diskLruCache.fileSystem
            if (!fileSystem.exists(dirtyFile)) {
                // The sink is opened only to create an empty file and is then released.
                BitmapConfigs.release(fileSystem.sink(dirtyFile))
            }
            return dirtyFile
        }
    }

    // Returns the file the current edit writes its first value to.
    fun dirtyFile(): File {
        val diskLruCache = owner as FileDiskCache
        synchronized(diskLruCache) {
            val cacheEntry = entry as FileCacheEntry
            // Only the entry's current editor may ask for the file; any other caller gets
            // IllegalStateException.
            if (cacheEntry.currentEditor !== this@ProfileCache) {
                throw IllegalStateException()
            }
            // The written flag is set only for an entry that is not yet readable, which is also
            // the only case in which the array exists.
            if (!cacheEntry.readable) {
                (written as BooleanArray)[0] = true
            }
            val dirtyFile = cacheEntry.dirtyFile(0)
            (owner as FileDiskCache).directory.mkdirs()
            return dirtyFile
        }
    }

    fun isClosed(): Boolean {
        synchronized(entry) {
            return closed
        }
    }
}
