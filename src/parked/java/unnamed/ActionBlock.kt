/*
 * Runs one of many unrelated actions on payload, chosen by a one-byte tag, when invoke is called.
 * Each branch casts payload to the type its tag expects, so a mismatched payload throws
 * ClassCastException before any work starts. Branches that only cause side effects return Unit,
 * and tags without their own branch fall through to evaluating payload as a LazyNode. The largest
 * branch, tag 6, decodes an image in two passes over one buffered source, first reading bounds and
 * EXIF data and then decoding with sampling, density scaling and an optional rotate or flip.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import java.io.File
import kotlin.jvm.internal.KTypeParameterBase
import kotlin.math.roundToInt
import kotlin.time.AbstractLongTimeSource

/**
 * As a Function0, one instance can be handed anywhere a no-argument callback is expected; tag and
 * payload are fixed at construction and read only when invoke runs.
 */
public class ActionBlock(public val tag: Byte, public val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (tag) {
        0.toByte() -> AbstractLongTimeSource.a(payload as AbstractLongTimeSource)

        1.toByte() -> {
            // Passes null as the second argument and discards whatever the call returns, so this
            // branch yields Unit.
            spawnLifecycleRegistration((payload as LifecycleRegistrationOwner).lifecycle, null)
            Unit
        }

        2.toByte() -> (payload as ErrorSeverityMonitor).observeErrorSeverityEvents()

        3.toByte() -> Unit

        // Reading value forces the lazy initializer on first access; later calls return the cached
        // result.
        4.toByte() -> (payload as LazyValueOwner).lazyValue.value

        5.toByte() -> {
            // The stored element never has the requested type, so the cast always fails.
            (payload as CompatNode).element
            // The throw comes after the element read, so this branch never returns normally.
            throw ClassCastException()
        }

        6.toByte() -> (payload as BitmapDecodeRequest).let { request ->
            val options = BitmapFactory.Options()
            val decodeOptions = request.options
            val imageSource = request.source
            // Read errors are recorded on exceptionSource rather than thrown at once, so each
            // decodeStream call is followed by a check that rethrows any stored exception.
            val exceptionSource = ExceptionCatchingSource(imageSource.openSource())
            val bufferedSource = BufferedByteSource(exceptionSource)

            // Perform a bounds check as the first step so we know more about the image we're decoding.
            options.inJustDecodeBounds = true
            // Wraps the source in a PeekingSource so the bounds pass reads ahead without consuming
            // bytes, leaving the full stream for the real decode.
            BitmapFactory.decodeStream(
                SourceInputStream(BufferedByteSource(PeekingSource(bufferedSource))),
                null,
                options,
            )
            exceptionSource.exception?.let { throw it }
            options.inJustDecodeBounds = false

            val outMimeType = options.outMimeType
            // EXIF is read only for MIME types in exifMimeTypes, and again through a peek so the
            // final decode still starts at the first byte.
            val exifData = if (outMimeType != null && outMimeType in exifMimeTypes) {
                val exifReader = ExifReader(
                    ExifInputStream(SourceInputStream(BufferedByteSource(PeekingSource(bufferedSource)))),
                )
                val orientation = exifReader.orientation()
                // Orientations 2, 4, 5 and 7 are mirrored; combined with the mapping below, 7
                // becomes flipped plus 90 degrees and 4 becomes flipped plus 180 degrees.
                val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                val rotationDegrees = when (exifReader.orientation()) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                ExifData(rotationDegrees, isFlipped)
            } else {
                ExifData.NONE
            }
            val rotationDegrees = exifData.rotationDegrees
            val isFlipped = exifData.isFlipped
            exceptionSource.exception?.let { throw it }

            // Decode the image as close to the requested size as possible.
            options.inMutable = false
            if (Build.VERSION.SDK_INT >= 26) {
                val colorSpace = decodeOptions.colorSpace
                if (colorSpace != null) {
                    applyColorSpace(options, colorSpace)
                }
            }
            val context = decodeOptions.context
            val size = decodeOptions.size
            options.inPremultiplied = decodeOptions.premultipliedAlpha

            var config: Bitmap.Config? = decodeOptions.config
            // A rotated or flipped result is redrawn through a Canvas into a new bitmap, so a
            // missing or hardware config is swapped for ARGB_8888 before decoding.
            if ((isFlipped || rotationDegrees > 0) && (config == null || isHardwareConfig(config))) {
                config = Bitmap.Config.ARGB_8888
            }
            // Applies only to JPEG sources, so images from other formats keep ARGB_8888.
            if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                options.outMimeType == "image/jpeg"
            ) {
                config = Bitmap.Config.RGB_565
            }
            // An RGBA_F16 source keeps that config unless a HARDWARE config was requested;
            // otherwise the chosen config is used.
            options.inPreferredConfig =
                if (Build.VERSION.SDK_INT >= 26 &&
                    options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

            val metadata = imageSource.metadata()
            // When the source reports a density and the original size is wanted, BitmapFactory
            // scales from that density to the screen's densityDpi and no sampling is done.
            if (metadata is DensityMetadata && size == TargetSize.ORIGINAL) {
                // Scale by the image's own density only.
                options.inSampleSize = 1
                options.inScaled = true
                options.inDensity = metadata.density
                options.inTargetDensity = context.resources.displayMetrics.densityDpi
            } else if (options.outWidth > 0 && options.outHeight > 0) {
                // Bounds come from the unrotated image, so a 90 or 270 degree turn swaps width and
                // height to match the final output.
                val outputWidth = if (rotationDegrees == 90 || rotationDegrees == 270) options.outHeight else options.outWidth
                val outputHeight = if (rotationDegrees == 90 || rotationDegrees == 270) options.outWidth else options.outHeight
                val scale = decodeOptions.scale
                val dstWidth = if (size == TargetSize.ORIGINAL) outputWidth else dimensionToPx(size.width, scale)
                val dstHeight = if (size == TargetSize.ORIGINAL) outputHeight else dimensionToPx(size.height, scale)

                // Calculate the sample size.
                val widthSampleSize = Integer.highestOneBit(outputWidth / dstWidth)
                val heightSampleSize = Integer.highestOneBit(outputHeight / dstHeight)
                val sampleSize = when (scale) {
                    ScaleMode.FILL -> Math.min(widthSampleSize, heightSampleSize)
                    ScaleMode.FIT -> Math.max(widthSampleSize, heightSampleSize)
                }.coerceAtLeast(1)
                options.inSampleSize = sampleSize

                // Calculate the values to use for native scaling.
                val multiplier = sampleSize.toDouble()
                // Continuing the example with sample size 2, scaleX is 1000/2000 = 0.5 and scaleY
                // is 1000/1500 ≈ 0.667, so FILL scales by 0.667 and FIT by 0.5.
                val scaleX = dstWidth / (outputWidth / multiplier)
                val scaleY = dstHeight / (outputHeight / multiplier)
                var scaleFactor = when (scale) {
                    ScaleMode.FILL -> Math.max(scaleX, scaleY)
                    ScaleMode.FIT -> Math.min(scaleX, scaleY)
                }
                if (decodeOptions.allowInexactSize) {
                    // With inexact sizes allowed, kotlin.ranges.b adjusts the factor before the
                    // exactness check below.
                    scaleFactor = kotlin.ranges.b(scaleFactor)
                }

                // Specify the density for the image if it needs to be scaled.
                val isExact = scaleFactor == 1.0
                options.inScaled = !isExact
                if (!isExact) {
                    // Set a large density for up-scaling and a smaller density for down-scaling to preserve the image's size.
                    if (scaleFactor > 1.0) {
                        // The ratio of inTargetDensity to inDensity carries the scale factor, and
                        // using Int.MAX_VALUE on one side keeps the rounded ratio close to it. For
                        // a factor of 0.5 the target density is about half of Int.MAX_VALUE.
                        options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                    }
                }
            } else {
                // Zero or negative bounds mean the header gave no size, so the image is decoded at
                // full size without scaling.
                options.inSampleSize = 1
                options.inScaled = false
            }

            // use closes the buffered source, and with it the wrapped source, after the final
            // decode, even if decoding throws.
            var bitmap = bufferedSource.use { source ->
                BitmapFactory.decodeStream(SourceInputStream(source), null, options)
            }
            exceptionSource.exception?.let { throw it }

            if (bitmap != null) {
                // The result is tagged with the screen density so that drawing it does not rescale
                // it again.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Apply any transformations to the bitmap.
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val px = bitmap.width / 2f
                    val py = bitmap.height / 2f
                    if (isFlipped) {
                        // Rotations and the flip use the bitmap's center as the pivot, and the
                        // flip is applied first, before the rotation.
                        matrix.postScale(-1f, 1f, px, py)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), px, py)
                    }

                    // Ensure the bitmap is fully visible.
                    val rect = RectF(
                        0f,
                        0f,
                        bitmap.width.toFloat(),
                        bitmap.height.toFloat(),
                    )
                    // Rotating about the center can move the image to negative coordinates; the
                    // mapped bounds show by how much, and the translation moves the top-left
                    // corner back to 0,0.
                    matrix.mapRect(rect)
                    if (rect.left != 0f || rect.top != 0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }

                    // Draw the bitmap into a new bitmap.
                    val newBitmap = when {
                        // For 90 and 270 degrees the new bitmap swaps width and height so the
                        // rotated image fits. A null config falls back to ARGB_8888.
                        rotationDegrees != 90 && rotationDegrees != 270 -> Bitmap.createBitmap(
                            bitmap.width,
                            bitmap.height,
                            bitmap.config ?: Bitmap.Config.ARGB_8888,
                        )
                        else -> Bitmap.createBitmap(
                            bitmap.height,
                            bitmap.width,
                            bitmap.config ?: Bitmap.Config.ARGB_8888,
                        )
                    }
                    Canvas(newBitmap).drawBitmap(bitmap, matrix, decodePaint)
                    // The original bitmap is recycled once it has been drawn into the copy, so
                    // only the transformed bitmap is returned.
                    bitmap.recycle()
                    bitmap = newBitmap
                }
                // The second flag is true whenever the decode was sampled or density-scaled.
                DecodeResult(
                    BitmapDrawable(context.resources, bitmap),
                    options.inSampleSize > 1 || options.inScaled,
                )
            } else {
                throwIllegalState("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                null
            }
        }

        // Returns the payload itself after checking its type.
        7.toByte() -> (payload as CachedValue)

        9.toByte() -> (payload as WindowSizeScope).let { layoutScope ->
            val sizesMatch = sizesEqual(0L, 0L)
            val view = layoutScope.view
            // The window metrics path runs only when sizesEqual(0L, 0L) is true; otherwise a zero
            // pixel size and its dp conversion are returned.
            if (sizesMatch) {
                val viewContext = view.context
                // Look for a context that can provide window metrics.
                var windowContext: Context? = null
                var unwrapped: Context? = viewContext
                // Unwraps ContextWrapper layers until it reaches an Activity, InputMethodService
                // or Application. The loop stops on a null base context or a context that is not a
                // wrapper, leaving windowContext null.
                while (unwrapped is ContextWrapper) {
                    if (unwrapped is Activity || unwrapped is InputMethodService || unwrapped is Application) {
                        windowContext = unwrapped
                        break
                    }
                    unwrapped = unwrapped.baseContext ?: break
                }
                if (windowContext != null) {
                    val settings = WindowMetricsSettings.current
                    val sdkInt = Build.VERSION.SDK_INT
                    // The calculator is chosen by API level: 34 and up, 30 to 33, and anything
                    // older.
                    val calculator = if (sdkInt >= 34) {
                        Api34MetricsCalculator
                    } else if (sdkInt >= 30) {
                        Api30MetricsCalculator
                    } else {
                        LegacyMetricsCalculator
                    }
                    val metrics = calculator.computeMaximumMetrics(windowContext, settings.densityCompat)
                    val width = metrics.bounds().width()
                    // Packs width into the high and height into the low 32 bits.
                    val pxSize = (metrics.bounds().height().toLong() and 0xffffffffL) or (width.toLong() shl 32)
                    val density = densityOf(windowContext)
                    val dpSize = toDpSize(intSizeToSize(pxSize), density)
                    WindowSize(pxSize, dpSize)
                } else {
                    // Without a window-capable context, the size comes from the configuration's
                    // screen dp values converted to pixels.
                    val configuration = viewContext.resources.configuration
                    val density = densityOf(viewContext)
                    val dpSize = dpSizeOf(configuration.screenWidthDp, configuration.screenHeightDp)
                    val floatSize = toPxSize(dpSize, density)
                    // floatSize holds two Float bit patterns, width high and height low; each is
                    // decoded and truncated to Int before being packed like pxSize above.
                    val width = Float.fromBits((floatSize shr 32).toInt()).toInt()
                    val pxSize = (Float.fromBits((floatSize and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL) or
                        (width.toLong() shl 32)
                    WindowSize(pxSize, dpSize)
                }
            } else {
                val density = densityOf(view.context)
                WindowSize(0L, toDpSize(intSizeToSize(0L), density))
            }
        }

        // Passes SQLite's reserved name for an in-memory database.
        10.toByte() -> (payload as SharedHost).open(":memory:")

        11.toByte() -> AnimatedFloat(payload as StateOwner, 0f)

        12.toByte() -> (payload as ValueFactory).create()

        13.toByte() -> {
            (payload as ClosableHandle).close()
            Unit
        }

        // Takes FileRegistry.lock so this removal does not overlap other code that holds the same
        // lock while using activePaths.
        14.toByte() -> (payload as File).let { file ->
            synchronized(FileRegistry.lock) {
                FileRegistry.activePaths.remove(file.absolutePath)
            }
            Unit
        }

        15.toByte() -> {
            (payload as ObserverNode).refresh()
            Unit
        }

        16.toByte() -> (payload as OpenHelperConfig).let { c ->
            val callbackRef = HelperCallbackRef(14.toByte(), false)
            callbackRef.value = null
            // The created helper has write-ahead logging set from the config before it is
            // returned.
            val helper: SQLiteOpenHelper = FrameworkOpenHelper(c.context, c.name, callbackRef, c.callback)
            helper.setWriteAheadLoggingEnabled(c.useWriteAheadLogging)
            helper
        }

        // Tags 18 and 19 differ only in the payload type whose view supplies the context.
        18.toByte() -> ((payload as ViewHolder).view as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        19.toByte() -> ((payload as SharedHost).view as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Returns true when the node is inactive or still pending.
        20.toByte() -> (payload as NodeStateHolder).node.let { node ->
            !node.isActive() || node.isPending()
        }

        21.toByte() -> KTypeParameterBase.a(payload as KTypeParameterBase)

        22.toByte() -> {
            val layoutState = (payload as UiNode).layoutState
            // Both passes are marked for relayout; the lookahead pass is skipped when it is null.
            layoutState.measurePass.needsRelayout = true
            layoutState.lookaheadPass?.needsRelayout = true
            Unit
        }

        // The job is cancelled only while the work has not completed, and only if a job exists.
        23.toByte() -> (payload as PendingWork).let { work ->
            if (!(work.completed.value as Boolean)) {
                val job = work.job
                if (job != null) {
                    (job as WorkJob).cancel()
                }
            }
            Unit
        }

        24.toByte() -> (payload as InputConnectionHost).view.let { view ->
            BaseInputConnection(view, false)
        }

        25.toByte() -> {
            val store = (payload as StoreHost).holder.store as ManagedStore
            // A disposed store is left alone. Otherwise a store that has already entered raises an
            // error, and a new one enters and is then marked as entered.
            if (!store.isDisposed) {
                if (store.isEntered) {
                    raiseError("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                }
                store.enter()
                store.isEntered = true
            }
            Unit
        }

        26.toByte() -> (payload as LocalUpdateTracker).let { h ->
            h.invalidated = false
            val set = HashSet<CompatNode>()
            val removed = h.removedNodes
            if (removed != null) {
                val content = removed.content
                val size = removed.size
                // Each removed node is paired with the key at the same index in the reusable key
                // vector, which is created on first use. Consumers are invalidated only when the
                // node's chain head is still attached.
                for (index in 0 until size) {
                    val node = content[index] as UiNode
                    var keys = h.reusableOnceInLayoutLookaheadAndPositioningScopeArray
                    if (keys == null) {
                        keys = ObjectVector()
                        h.reusableOnceInLayoutLookaheadAndPositioningScopeArray = keys
                    }
                    val key = keys.get(index) as LocalKey
                    val head = node.chain.head
                    if (head.isAttached) {
                        LocalUpdateTracker.invalidateConsumers(head, key)
                    }
                }
                // Both the node list and its key vector are cleared, so the next run starts empty.
                removed.clear()
                h.reusableOnceInLayoutLookaheadAndPositioningScopeArray?.clear()
            }
            val inserted = h.insertedNodes
            if (inserted != null) {
                val content = inserted.content
                val size = inserted.size
                for (index in 0 until size) {
                    val node: AttachableNode = content[index] as CompatNode
                    var keys = h.reusableOnceInApplyObservedScopeArray
                    if (keys == null) {
                        keys = ObjectVector()
                        h.reusableOnceInApplyObservedScopeArray = keys
                    }
                    val key = keys.get(index) as LocalKey
                    if (node.isAttached) {
                        LocalUpdateTracker.invalidateConsumers(node, key)
                    }
                }
                // As with removals, the inserted list and its key vector are cleared together once
                // every entry has been handled.
                inserted.clear()
                h.reusableOnceInApplyObservedScopeArray?.clear()
            }
            for (node in set) {
                node.updateConsumers()
            }
            Unit
        }

        27.toByte() -> {
            (payload as EntryStack).removeLastOrNull()
            Unit
        }

        // Returns the container's entry after checking that it is a ContainerEntry.
        28.toByte() -> (payload as EntryContainer).entry as ContainerEntry

        else -> (payload as LazyNode).evaluate()
    }
}
