/*
 * MultiStrategy bundles many unrelated interface implementations in one class, and the `kind` byte
 * chooses the behaviour of `equivalent`, `toString` and `getWindowBounds`. The companion holds
 * shared preset instances: a three-by-three grid of bias points, single-axis biases, and
 * strategies built with fixed kind values. The instance methods cover several separate jobs. They
 * inspect TLS socket classes, compare values, work out window bounds from display metrics with
 * reflection fallbacks, draw a drawable inside a restartable composition group, and place children
 * either back to back or aligned to the end.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.DisplayCutout
import java.lang.reflect.InvocationTargetException
import javax.net.ssl.SSLSocket

/**
 * The `kind` byte set at construction is the only instance state, and every kind-specific branch
 * below reads it.
 */
open class MultiStrategy(@JvmField val kind: Byte) : SocketPolicy, StateEqualityPolicy, SocketAdapterFactory,
    HorizontalArranger, VerticalArranger, Cancellable, ResultTransformer, ResetListener, IntrinsicSizer,
    DrawCallbacks, FlushCallbacks {

    companion object {

        /**
         * This starts as null, and nothing in this class assigns it.
         */
        @JvmField
        var sharedInstance: SharedStrategy? = null

        /**
         * On each axis of these bias points, -1 means start or top, 0 means centre and 1 means end
         * or bottom.
         */
        @JvmField
        val TopStart: BiasPoint = BiasPoint(-1f, -1f)

        @JvmField
        val TopCenter: BiasPoint = BiasPoint(0f, -1f)

        @JvmField
        val TopEnd: BiasPoint = BiasPoint(1f, -1f)

        @JvmField
        val CenterStart: BiasPoint = BiasPoint(-1f, 0f)

        @JvmField
        val Center: BiasPoint = BiasPoint(0f, 0f)

        @JvmField
        val CenterEnd: BiasPoint = BiasPoint(1f, 0f)

        @JvmField
        val BottomStart: BiasPoint = BiasPoint(-1f, 1f)

        @JvmField
        val BottomCenter: BiasPoint = BiasPoint(0f, 1f)

        @JvmField
        val BottomEnd: BiasPoint = BiasPoint(1f, 1f)

        @JvmField
        val HorizontalStart: HorizontalBias = HorizontalBias(-1f)

        @JvmField
        val HorizontalCenter: HorizontalBias = HorizontalBias(0f)

        @JvmField
        val VerticalTop: VerticalBias = VerticalBias(-1f)

        init {
            VerticalBias(0f)
        }

        @JvmField
        val DisplaySizeStrategy = MultiStrategy(2)

        @JvmField
        val ThirdStrategy = MultiStrategy(3)

        @JvmField
        val ScaleOne = ScaleStrategy(9)

        @JvmField
        val FirstMode = ModeStrategy(0)

        @JvmField
        val SecondMode = ModeStrategy(1)

        @JvmField
        val ThirdMode = ModeStrategy(2)

        @JvmField
        val SixthStrategy = MultiStrategy(6)

        @JvmField
        val SeventhStrategy = MultiStrategy(7)

        /**
         * All four values are NaN, and NaN is unequal to every value, itself included, so a plain
         * equality test on any of these fields is never true.
         */
        @JvmField
        val UnsetBounds = BoundsData(
            Float.NaN,
            Float.NaN,
            Float.NaN,
            Float.NaN
        )

        @JvmField
        val NinthStrategy = MultiStrategy(9)

        @JvmField
        val TenthStrategy = MultiStrategy(10)

        @JvmField
        val EleventhStrategy = MultiStrategy(11)


        @JvmField
        val TwelfthStrategy = MultiStrategy(12)


        @JvmField
        val ThirteenthStrategy = MultiStrategy(13)


        @JvmField
        val FourteenthStrategy = MultiStrategy(14)


        @JvmField
        val FifteenthStrategy = MultiStrategy(15)

        @JvmField
        val SixteenthStrategy = MultiStrategy(16)

        @JvmField
        val SeventeenthStrategy = MultiStrategy(17)


        @JvmField
        val EighteenthStrategy = MultiStrategy(18)

        @JvmField
        val SpecOne = SpecStrategy(1)

        @JvmField
        val SpecTwo = SpecStrategy(2)


        @JvmField
        val TwentiethStrategy = MultiStrategy(20)

        @JvmField
        val SpecFourteen = SpecStrategy(14)

        @JvmField
        val NoOpHelper = NoOpHelperImpl()
    }


    /**
     * This returns true only when the runtime class name begins with the fixed package prefix, so
     * a subclass declared in another package gives false.
     */
    override fun isConscrypt(socket: SSLSocket): Boolean {
        return socket.javaClass.getName()
            .startsWith("com.google.android.gms.org.conscrypt.")
    }

    /**
     * The loop walks up from the socket's runtime class until a superclass has the simple name
     * OpenSSLSocketImpl, and that class goes to the adapter. If it reaches the top of the
     * hierarchy first, a null superclass raises an AssertionError that names the original type.
     */
    override fun wrapOpenSslSocket(socket: SSLSocket): OpenSslAdapter {
        val socketClass: Class<*> = socket.javaClass
        var c: Class<*> = socketClass
        while (c.getSimpleName() != "OpenSSLSocketImpl") {
            c = c.getSuperclass()
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass)
        }
        return OpenSslSocketAdapter(c)
    }

    /**
     * The result is returned unchanged and the options are ignored.
     */
    override fun transform(result: LoadResult, options: EncodeOptions): LoadResult = result

    /**
     * Kind 11 never treats two values as equivalent, not even the same reference. Every other kind
     * uses `==`, which calls equals.
     */
    override fun equivalent(o: Any?, o1: Any?): Boolean = when (this.kind) {
        11.toByte() -> false
        else -> o == o1
    }

    override fun getMinFraction(): Float = when (this.kind) {
        27.toByte() -> 0f
        else -> 0f
    }

    /**
     * Kinds 11, 17, 27 and 28 get fixed labels, and all other kinds fall back to Object's default
     * text.
     */
    override fun toString(): String = when (this.kind) {
        11.toByte() -> "NeverEqualPolicy"
        17.toByte() -> "StructuralEqualityPolicy"
        27.toByte() -> "AbsoluteArrangement#Left"
        28.toByte() -> "Arrangement#Bottom"
        else -> super.toString()
    }

    override fun onInvalidate(target: RenderTarget) {}
    override fun cancel() {}
    override fun onReset() {}

    override fun flush(target: RenderTarget) {
        target.flush()
    }

    /**
     * Kind 2 uses the physical display size. Every other kind reads the window configuration
     * through reflection and then corrects the result for the navigation bar and the display
     * cutout.
     */
    override fun getWindowBounds(activity: Activity): Rect {
        var rect: Rect?
        if (this.kind == 2.toByte()) {
            val display = activity.windowManager.defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            rect = Rect()
            val displayWidth = realSize.x
            // If either real dimension is zero, the code falls back to `getRectSize` and skips the
            // real size.
            if (displayWidth != 0) {
                val displayHeight = realSize.y
                if (displayHeight != 0) {
                    rect.right = displayWidth
                    rect.bottom = displayHeight
                    return rect
                }
            }
            display.getRectSize(rect)
            return rect
        } else {
            val tags = SocketPolicy.Companion
            rect = Rect()
            val configuration = activity.resources.configuration
            var displayCutout: DisplayCutout? = null
            // This reads the hidden windowConfiguration object by reflection. Multi-window mode
            // takes its `getBounds`, and any other mode takes its `getAppBounds`.
            try {
                val windowConfigurationField =
                    Configuration::class.java.getDeclaredField("windowConfiguration")
                windowConfigurationField.setAccessible(true)
                val mWindowConfiguration = windowConfigurationField[configuration]
                if (activity.isInMultiWindowMode) {
                    rect.set(
                        mWindowConfiguration.javaClass.getDeclaredMethod("getBounds")
                            .invoke(mWindowConfiguration) as Rect)
                } else {
                    rect.set(
                        mWindowConfiguration.javaClass.getDeclaredMethod("getAppBounds")
                            .invoke(mWindowConfiguration) as Rect)
                }
            } catch (e: Exception) {
                // Only these four reflection failures are logged, and they fall back to the
                // default display's rect size. Any other exception is rethrown.
                if (e !is NoSuchFieldException && e !is NoSuchMethodException && e !is IllegalAccessException && e !is InvocationTargetException) {
                    throw e
                }
                Log.w(tags.TAG, e)
                val display2 = activity.windowManager.defaultDisplay
                display2.getRectSize(rect)
            }
            val display3 = activity.windowManager.defaultDisplay
            val p = Point()
            display3.getRealSize(p)
            // Outside multi-window mode, an edge that stops exactly one navigation-bar height
            // short of the real size is stretched to cover the bar. For example, bottom 1794 plus
            // a height of 126 equals a real height of 1920, so bottom becomes 1920. The bottom is
            // checked first, then the right edge, and then a left edge equal to the bar height is
            // reset to 0.
            if (!activity.isInMultiWindowMode) {
                val res = activity.resources
                val resourceId = res.getIdentifier(
                    "navigation_bar_height", "dimen", "android"
                )
                var navigationBarHeight = 0
                // `getIdentifier` returns 0 when the resource does not exist, and in that case the
                // bar height stays 0.
                if (resourceId > 0) {
                    navigationBarHeight = res.getDimensionPixelSize(resourceId)
                }
                if (rect.bottom + navigationBarHeight == p.y) {
                    rect.bottom = rect.bottom + navigationBarHeight
                } else if (rect.right + navigationBarHeight == p.x) {
                    rect.right = rect.right + navigationBarHeight
                } else if (rect.left == navigationBarHeight) {
                    rect.left = 0
                }
            }
            // The cutout lookup runs only when the rect is still smaller than the real display in
            // some dimension.
            if ((rect.width() < p.x || rect.height() < p.y) && !activity.isInMultiWindowMode) {
                // This builds a DisplayInfo by reflection, fills it through the display's
                // `getDisplayInfo`, and then reads its `displayCutout` field.
                try {
                    val displayInfoClazz =
                        Class.forName("android.view.DisplayInfo")
                    val displayInfoConstructor = displayInfoClazz.getConstructor()
                    displayInfoConstructor.setAccessible(true)
                    val displayInfo = displayInfoConstructor.newInstance()
                    val getDisplayInfoMethod =
                        display3.javaClass.getDeclaredMethod(
                            "getDisplayInfo", displayInfo.javaClass
                        )
                    getDisplayInfoMethod.setAccessible(true)
                    getDisplayInfoMethod.invoke(display3, displayInfo)
                    val mDisplayCutoutField =
                        displayInfo!!.javaClass.getDeclaredField("displayCutout")
                    mDisplayCutoutField.setAccessible(true)
                    val displayCutout2 = mDisplayCutoutField[displayInfo]
                    if (displayCutout2 is DisplayCutout) {
                        displayCutout = displayCutout2
                    }
                } catch (e2: Exception) {
                    // These reflection failures are logged and leave `displayCutout` null, so the
                    // cutout correction below is skipped. Other exceptions are rethrown.
                    if (e2 !is ClassNotFoundException && e2 !is NoSuchMethodException && e2 !is NoSuchFieldException && e2 !is IllegalAccessException && e2 !is InvocationTargetException && e2 !is InstantiationException) {
                        throw e2
                    }
                    Log.w(tags.TAG, e2)
                }
                // Each edge moves to the screen border only when its gap equals that side's safe
                // inset. For example, with top 80 and safeInsetTop 80, top becomes 0.
                if (displayCutout != null) {
                    if (rect.left == displayCutout.safeInsetLeft) {
                        rect.left = 0
                    }
                    if (p.x - rect.right == displayCutout.safeInsetRight) {
                        rect.right = rect.right + displayCutout.safeInsetRight
                    }
                    if (rect.top == displayCutout.safeInsetTop) {
                        rect.top = 0
                    }
                    if (p.y - rect.bottom == displayCutout.safeInsetBottom) {
                        rect.bottom = rect.bottom + displayCutout.safeInsetBottom
                    }
                }
            }
            return rect
        }
    }


    // Restartable group that redraws only when the drawable changes.
    @Suppress("UNCHECKED_CAST")
    fun renderDrawable(drawable: Drawable, composer: UiComposer, changed: Int) {
        // `dirty` gets 4 when the drawable changed and 2 when it did not, combined with the
        // caller's `changed` bits. The body runs when `shouldExecute` agrees, given bit 0 and
        // whether the low two bits are anything other than exactly 2.
        composer.startRestartGroup(257732500)
        val dirty = (if (composer.changed(drawable)) 4 else 2) or changed
        if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val modifier = EdgeInsets.inset(UiModifier.Companion, LayoutDefaults.fillSpec)
            val invalid = composer.changed(drawable)
            // The draw lambda is rebuilt only when the drawable changed or the slot is still
            // empty, so recompositions with the same drawable reuse the remembered instance.
            var onDraw = composer.rememberedValue()
            if (invalid || onDraw === SlotSentinel.EMPTY) {
                onDraw = DrawLambda(9, drawable)
                composer.updateRememberedValue(onDraw)
            }
            CanvasNode.emit(ModifierDraw.withDrawing(modifier, onDraw as Function1<Any?, Unit>), composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        // When a restart scope exists, its update block captures `changed`, this instance and the
        // drawable, so the group can run again by itself.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RestartLambda(17, changed, this, drawable)
        }
    }


    /**
     * This cast throws ClassCastException if the scope's measurer is not an IntrinsicMeasurer.
     */
    override fun measureSize(i: Int, scope: MeasureContext): Long {
        return (scope.measurer as IntrinsicMeasurer).measure(i)
    }

    /**
     * Children are placed back to back from 0, and the total size, layout direction and scope are
     * ignored. Sizes [10, 20, 5] give positions [0, 10, 30]. `positions` must be at least as long
     * as `sizes`.
     */
    override fun placeChildren(
        scope: DensityScope,
        size: Int,
        sizes: IntArray,
        layoutDirection: ReadingDirection,
        positions: IntArray
    ) {
        var current = 0
        var index = 0
        for (childSize in sizes) {
            positions[index] = current
            current += childSize
            index++
        }
    }

    /**
     * The whole group is pushed to the end of the available space. With a total of 100 and sizes
     * [10, 20, 5], the used space is 35 and the positions are [65, 75, 95]. If the sizes add up to
     * more than the total, the first positions are negative.
     */
    override fun arrangeWithSpacing(
        totalSize: Int,
        scope: DensityScope,
        sizes: IntArray,
        positions: IntArray
    ) {
        var used = 0
        for (childSize in sizes) {
            used += childSize
        }
        var position = totalSize - used
        var index = 0
        for (childSize in sizes) {
            positions[index] = position
            position += childSize
            index++
        }
    }


}
