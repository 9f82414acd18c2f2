/*
 * Implements ten platform-facing interfaces in one class, with the variant byte choosing behaviour
 * where the roles differ: which data loader is built, whether media sources arrive as ByteBuffers
 * or file descriptors, and what toString returns. The companion holds stateless helpers for
 * encoding protocol lists, creating typefaces and line paths, and checking the VM name. Instance
 * methods pick a font family from the weight, gate on a throttled directory count guarded by
 * FileCountGate's lock, create SHA-256 digests, log profile installer results, and run two
 * depth-first searches over modifier node delegates.
 */
package unnamed

import android.graphics.Path
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import com.activitymanager.R
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * variant is the only instance state. createLoader, the two media source setters and toString
 * branch on it, and every other method behaves the same for all variants.
 */
class PlatformAdapter(@JvmField val variant: Byte) : LoaderFactoryProvider, DigestSupplier, TagKeyProvider,
    TypefaceResolver, SizeLimitCheck, ScrollFeedbackListener, DigestUpdater, NodeHitSource,
    InstallDiagnostics, MediaSourceBinder {

    companion object {
        @JvmField
        var instance: PlatformAdapter? = null

        @JvmStatic
        fun protocolNames(list: List<*>): ArrayList<String> {
            // Drops HTTP_1_0 entries and keeps the rest in order, then maps each one to its
            // protocolName. Any element that is not a TransportProtocol makes the cast throw
            // ClassCastException.
            val filtered = ArrayList<Any?>()
            for (protocol in list) {
                if ((protocol as TransportProtocol) != TransportProtocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add((protocol as TransportProtocol).protocolName)
            }
            return names
        }

        // Each protocol name is written as a length byte followed by its text
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(list: List<*>): ByteArray {
            // Because the names come from protocolNames, HTTP_1_0 is never written. For a list
            // holding only a protocol named h2, the buffer gets the length 2 followed by that
            // name's text, and readBytes(byteCount) returns everything written.
            val buffer = ByteAccumulator()
            val names = protocolNames(list)
            for (name in names) {
                buffer.writeByte(name.length)
                buffer.writeText(name)
            }
            return buffer.readBytes(buffer.byteCount)
        }

        @JvmStatic
        fun createTypeface(name: String?, weight: TextWeight, style: Int): Typeface {
            // Only the plain case (style 0, regular weight, no name) short-circuits to
            // Typeface.DEFAULT. Every other combination first maps weight and style through
            // TypefaceStyles.styleFor.
            if (style == 0 && weight == TextWeight.regular && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = TypefaceStyles.styleFor(weight, style)
            // An empty name is treated like null and resolves through defaultFromStyle.
            if (name != null && name.length != 0) {
                return Typeface.create(name, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // A missing java.vm.name property yields false, because the equality check against
            // null is false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }

    override fun anyNodeIntercepts(node: ModifierNode): Boolean {
        // Depth-first search from node for an InputNode whose acceptsChildEvents is true. Only
        // ModifierNodeChain nodes carrying kind bit 0x10 are expanded, and only their delegates
        // that carry the same bit are visited. The first such delegate is reached by moving
        // current to it. Once a second one appears, the pending current and every further match
        // are pushed onto a stack that is created lazily with 16 slots. After a leaf, or after a
        // chain with zero or several matches, the next node is popped. A null pop ends the search
        // with false.
        var current: ModifierNode? = node
        var stack: NodeStack? = null
        while (true) {
            var count = 0
            if (current == null) {
                return false
            }
            if (current is InputNode) {
                if (current.acceptsChildEvents()) {
                    return true
                }
            } else if ((current.kindSet and 0x10) != 0 && current is ModifierNodeChain) {
                var delegate: ModifierNode? = current.delegate
                while (delegate != null) {
                    if ((delegate.kindSet and 0x10) != 0) {
                        if (++count == 1) {
                            current = delegate
                        } else {
                            if (stack == null) {
                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                            }
                            if (current != null) {
                                stack.push(current)
                                current = null
                            }
                            stack.push(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (count == 1) {
                    continue
                }
            }
            current = NodeTraversal.popOrNull(stack)
        }
    }

    override fun createDefaultTypeface(weight: TextWeight, style: Int): Typeface {
        return createTypeface(null, weight, style)
    }

    override fun nodeKind(): Int {
        // 16 is the same value as the 0x10 kind bit tested in anyNodeIntercepts and
        // claimSharedHit.
        return 16
    }

    override fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest) {}

    override fun createLoader(registry: LoaderRegistry): DataLoader {
        // Variant 7 builds a ByteTypedLoaderFactory. Variant 22 wraps the registry's
        // Uri-to-ParcelFileDescriptor loader, and every other variant wraps the
        // RemoteModel-to-InputStream loader. The second constructor argument differs between the
        // two delegating cases.
        return when (variant.toInt()) {
            7 -> ByteTypedLoaderFactory(1)
            22 -> DelegatingLoader(registry.loaderFor(Uri::class.java, ParcelFileDescriptor::class.java), 0)
            else -> DelegatingLoader(registry.loaderFor(RemoteModel::class.java, InputStream::class.java), 1)
        }
    }

    override fun resolveTypeface(family: FontSpec, weight: TextWeight, style: Int): Typeface {
        // The bucket is weight divided by 100. Buckets 0–1 pick thin, 2–3 light, 5 medium and 8–10
        // black, and any other bucket picks plain sans-serif. For example, weight 700 gives bucket
        // 7, which fails both the medium and black tests and lands on sans-serif.
        val bucket = weight.value / 100
        val familyName: String
        if (bucket >= 0 && bucket < 2) {
            familyName = "sans-serif-thin"
        } else if (2 <= bucket && bucket < 4) {
            familyName = "sans-serif-light"
        } else if (bucket != 4) {
            if (bucket == 5) {
                familyName = "sans-serif-medium"
            } else if ((6 > bucket || bucket >= 8) && 8 <= bucket && bucket < 11) {
                familyName = "sans-serif-black"
            } else {
                familyName = "sans-serif"
            }
        } else {
            familyName = "sans-serif"
        }
        val length = familyName.length
        var typeface: Typeface? = null
        if (length != 0) {
            val candidate = createTypeface(familyName, weight, style)
            // A named family is kept only if it differs from both default typefaces for this
            // weight and style. If it equals either one, the lookup falls back to plain
            // sans-serif.
            if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.styleFor(weight, style))
                && candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        if (typeface == null) {
            return createTypeface("sans-serif", weight, style)
        }
        return typeface
    }

    override fun acceptsNode(node: ModifierNode): Boolean {
        return true
    }

    // Re-counts the directory entries at most every 30 calls or 30 seconds
    override fun isBelowFileLimit(): Boolean {
        // Every counter read and write happens under FileCountGate.lock, so concurrent callers see
        // one consistent count, time and cached answer. checkCount is post-incremented, so after a
        // reset the 31st call triggers the recount. A null listing counts as zero entries, and the
        // answer is true only below 800 entries: 799 passes and 800 fails.
        return synchronized(FileCountGate.lock) {
            if (FileCountGate.checkCount++ >= 30 || SystemClock.uptimeMillis() > FileCountGate.lastCheckTime + 30000L) {
                FileCountGate.checkCount = 0
                FileCountGate.lastCheckTime = SystemClock.uptimeMillis()
                val names = FileCountGate.directory.list()
                FileCountGate.belowLimit = (names ?: arrayOf<String>()).size < 800
            }
            FileCountGate.belowLimit
        }
    }

    override fun getDigest(): Any? {
        try {
            // When SHA-256 is unavailable, the exception goes to ExceptionHelper.handle and null
            // is returned instead of throwing, so callers must handle a null digest.
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            ExceptionHelper.handle(e)
            return null
        }
    }

    override fun hitTestChild(element: LayoutElement, position: Long, result: HitResult, type: Int, isInLayer: Boolean) {
        element.hitTest(position, result, type, isInLayer)
    }

    override fun tagKey(): Int {
        return R.id.view_tree_navigation_event_dispatcher_owner
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResult(code: Int, data: Any?) {
        // Code 9 and any unlisted code map to an empty message.
        val message: String = when (code) {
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
        // Only codes 6, 7 and 8 log at error level, with data attached as the Throwable; a
        // non-null data that is not a Throwable makes that cast throw. Every other code logs at
        // debug level and ignores data.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun exceedsSizeLimit(pair: SizePair): Boolean {
        val first = pair.first
        val isPixel = first is PixelDimension
        val max = Int.MAX_VALUE
        // A side that is not a PixelDimension counts as Int.MAX_VALUE, so it always passes the 100
        // test. The result is true only when both sides pass: 200 by 150 pixels is true, 200 by
        // 100 is false, and 200 pixels with a non-pixel second side is true.
        if ((if (isPixel) (first as PixelDimension).pixels else Int.MAX_VALUE) > 100) {
            val second = pair.second
            if ((if (second is PixelDimension) second.pixels else max) > 100) {
                return true
            }
        }
        return false
    }

    override fun claimSharedHit(result: HitResult, element: LayoutElement): Boolean {
        // Takes the node that findNodeOfKind returns for kind 16 in the element's outer layer and,
        // if it is attached, walks the child chain from it. For each child carrying kind bit 0x10,
        // it runs the same delegate depth-first search as anyNodeIntercepts. The first InputNode
        // whose sharesInput is true sets result.depth and makes the method return true.
        val layer = element.chain.outerLayer
        val head = layer.findNodeOfKind(NodeKinds.of(16))
        if (head != null && head.isAttached) {
            // An attached head whose node is unattached is reported through CheckUtils.fail before
            // the walk starts.
            if (!head.node.isAttached) {
                CheckUtils.fail("visitLocalDescendants called on an unattached node")
            }
            val start = head.node
            var child: ModifierNode? = start
            // The walk runs only when start's aggregateKindSet has the 0x10 bit; otherwise the
            // method returns false.
            if ((start.aggregateKindSet and 0x10) != 0) {
                while (child != null) {
                    if ((child.kindSet and 0x10) != 0) {
                        var current: ModifierNode? = child
                        var stack: NodeStack? = null
                        while (current != null) {
                            if (current is InputNode) {
                                if (current.sharesInput()) {
                                    // Depth becomes the index of the last recorded entry; with 3
                                    // entries it is 2.
                                    result.depth = result.entries.size - 1
                                    return true
                                }
                            } else if ((current.kindSet and 0x10) != 0 && current is ModifierNodeChain) {
                                var delegate: ModifierNode? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x10) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.push(current)
                                                current = null
                                            }
                                            stack.push(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = NodeTraversal.popOrNull(stack)
                        }
                    }
                    child = child.child
                }
            }
        }
        return false
    }

    /**
     * Both scroll feedback callbacks ignore their arguments.
     */
    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        // Variant 28 expects source to be a ByteBuffer and wraps it in a ByteBufferDataSource.
        // Every other variant expects a ParcelFileDescriptor and passes its file descriptor. A
        // source of the wrong type makes the cast throw.
        when (variant.toInt()) {
            28 -> {
                val buffer = source as ByteBuffer
                retriever.setDataSource(ByteBufferDataSource(buffer))
                return
            }
            else -> {
                retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // Uses the same variant split as setRetrieverSource. The extractor's setDataSource can
        // throw IOException, which this method declares.
        when (variant.toInt()) {
            28 -> {
                val buffer = source as ByteBuffer
                extractor.setDataSource(ByteBufferDataSource(buffer))
                return
            }
            else -> {
                extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
                return
            }
        }
    }

    override fun visitsChildren(element: LayoutElement): Boolean {
        return true
    }

    override fun toString(): String {
        // Variant 19 prints a key-style name built from the hash code in hex and Source's simple
        // name; a hash of 255 gives CreationExtras.Key@ff<Source>. Variants 21 and 23 return fixed
        // names, and other variants fall back to Any.toString.
        when (this.variant.toInt()) {
            19 -> {
                val hex = hashCode().toString(16)
                return "CreationExtras.Key@" + hex + "<" + Source::class.simpleName + ">"
            }
            21 -> return "SharingStarted.Eagerly"
            23 -> return "ReusedSlotId"
            else -> return super.toString()
        }
    }
}
