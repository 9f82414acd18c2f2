/*
 * Measures a text field and caches the result in shared text state. maxIntrinsicWidth lays out the
 * delegate's intrinsics for the current direction and rounds their max width to pixels. measure
 * first reads the previous layout result without observing it. It then reuses the old paragraph
 * when every layout input and the relevant constraints match, and otherwise lays out a new one.
 * When the output changes, it stores the result, clears layoutPending, may launch a task, and
 * calls onMeasured and then LayoutSync.update. Every pass ends by publishing a cursor offset and
 * laying out with first and last baselines.
 */
package unnamed

/**
 * Measures a text field, reusing the previous text layout when none of its inputs changed.
 */
class LayoutMeasurePolicy(
    val intrinsicsHolder: TextInputState,
    val config: FieldStatus,
    val measureState: ViewState,
    val scope: TaskScope,
    val onMeasured: (TextLayoutOutput) -> Unit,
    val layoutCallback: FieldValue,
    val cache: ValueMapping,
    val density: DensityScope,
    val coroutineHost: ViewRequester,
    val orientation: Int,
) : LayoutPolicy {

    /**
     * Min width and both intrinsic heights go to DefaultIntrinsics with this policy, so they do
     * not use the text delegate directly.
     */
    override fun minIntrinsicWidth(di: IntrinsicScope, list: List<*>, i: Int): Int {
        return DefaultIntrinsics.minWidth(this, di, list, i)
    }

    /**
     * layoutIntrinsics must run before intrinsics is read, because intrinsics stays null until
     * then and the cast would fail with the error below.
     */
    override fun maxIntrinsicWidth(di: IntrinsicScope, list: List<*>, i: Int): Int {
        val state = intrinsicsHolder
        state.textDelegate.layoutIntrinsics(di.layoutDirection)
        val intrinsics = state.textDelegate.intrinsics as TextIntrinsics?
            ?: error("layoutIntrinsics must be called first")
        return Rounding.toPixels(intrinsics.maxWidth())
    }

    override fun measure(
        measureScope: MeasuringScope,
        list: List<*>,
        constraints: LayoutBounds,
    ): MeasureOutcome {
        val state = intrinsicsHolder
        // Reads the previous result without registering a snapshot read.
        val snapshot = Snapshots.current()
        val readObserver = snapshot?.readObserver()
        val previous = Snapshots.makeCurrentNonObservable(snapshot)
        // The finally block passes snapshot, previous and readObserver back to
        // restoreNonObservable even when currentLayoutResult throws.
        val previousResult: LayoutResultHolder? = try {
            state.currentLayoutResult()
        } finally {
            Snapshots.restoreNonObservable(snapshot, previous, readObserver)
        }
        val previousLayout = previousResult?.value
        val delegate = state.textDelegate
        val layoutDirection = measureScope.layoutDirection
        val softWrap = delegate.softWrap
        // widthLimit only matters on the fresh-layout path, and it stays Int.MAX_VALUE when
        // softWrap is off or the width is unbounded.
        var widthLimit = Int.MAX_VALUE
        val layout: TextLayoutOutput = run reuse@{
            if (previousLayout != null) {
                val paragraph = previousLayout.paragraph
                val input = previousLayout.input
                val text = delegate.text as AnnotatedText
                val style = delegate.style as TextStyling
                val placeholders = delegate.placeholders as List<*>
                val fieldDensity = delegate.density as DensityScope
                val fontResolver = delegate.fontResolver as FontResolver
                // A paragraph whose intrinsics are stale is never reused, even when every input
                // matches.
                if (!paragraph.intrinsics.isStale()) {
                    val previousConstraints = input.constraints
                    // maxLines must be Int.MAX_VALUE and overflow 1, the same values a fresh
                    // layout uses. With softWrap off, only minWidth is compared, so a change to
                    // max width or max height alone keeps the old paragraph.
                    if (input.text == text && input.style.hasSameLayout(style) &&
                        input.placeholders == placeholders && input.maxLines == Int.MAX_VALUE &&
                        input.softWrap == softWrap && input.overflow == 1 &&
                        input.density == fieldDensity && input.layoutDirection == layoutDirection &&
                        input.fontResolver == fontResolver &&
                        constraints.minWidth == previousConstraints.minWidth &&
                        (!softWrap || constraints.maxWidth == previousConstraints.maxWidth &&
                            constraints.maxHeight == previousConstraints.maxHeight)
                    ) {
                        // The old input is kept, but the current style (which only had to match in
                        // layout) and the new constraints are recorded, so the next pass compares
                        // against the constraints actually used.
                        val reusedInput = TextLayoutParams(
                            input.text,
                            delegate.style as TextStyling,
                            input.placeholders,
                            input.maxLines,
                            input.softWrap,
                            input.overflow,
                            input.density,
                            input.layoutDirection,
                            input.fontResolver,
                            constraints,
                        )
                        // Width goes in the high 32 bits and height in the low 32 bits, then
                        // constrain clamps the size to the constraints; for example, width 120 and
                        // height 40 pack as (120 shl 32) or 40.
                        val width = Rounding.toPixels(paragraph.width)
                        val size = BoundsMath.constrain(
                            constraints,
                            (Rounding.toPixels(paragraph.height).toLong() and 0xffffffffL) or
                                (width.toLong() shl 32),
                        )
                        return@reuse TextLayoutOutput(reusedInput, paragraph, size)
                    }
                }
            }
            delegate.layoutIntrinsics(layoutDirection)
            val minWidth = constraints.minWidth
            // Example: with softWrap on, minWidth 0 and maxWidth 300, an intrinsic max width that
            // rounds to 180 gives coerceIn(0, 300) = 180. With softWrap off, the limit is
            // max(minWidth, that width).
            if (softWrap && constraints.hasBoundedWidth) {
                widthLimit = constraints.maxWidth
            }
            // Under tight constraints (minWidth equal to the limit), the intrinsic width is not
            // queried and the paragraph takes exactly that width.
            if (minWidth != widthLimit) {
                val intrinsics = delegate.intrinsics as TextIntrinsics?
                    ?: error("layoutIntrinsics must be called first")
                widthLimit = Rounding.toPixels(intrinsics.maxWidth()).coerceIn(minWidth, widthLimit)
            }
            val intrinsics = delegate.intrinsics as TextIntrinsics?
                ?: error("layoutIntrinsics must be called first")
            val paragraphBounds = BoundsFactory.create(0, widthLimit, 0, constraints.maxHeight)
            // maxLines Int.MAX_VALUE and overflow 1 match freshInput, so a later pass can pass the
            // reuse check.
            val paragraph = ParagraphLayout(intrinsics, paragraphBounds, Int.MAX_VALUE, 1)
            val size = BoundsMath.constrain(
                constraints,
                (Rounding.toPixels(paragraph.width).toLong() shl 32) or
                    (Rounding.toPixels(paragraph.height).toLong() and 0xffffffffL),
            )
            val freshInput = TextLayoutParams(
                delegate.text as AnnotatedText,
                delegate.style as TextStyling,
                delegate.placeholders as List<*>,
                Int.MAX_VALUE,
                delegate.softWrap,
                1,
                delegate.density as DensityScope,
                layoutDirection,
                delegate.fontResolver as FontResolver,
                constraints,
            )
            TextLayoutOutput(freshInput, paragraph, size)
        }
        val packedSize = layout.size
        // Unpacks the size: the high 32 bits are the width and the low 32 bits are the height.
        val (width, height, result) = Triple(
            (packedSize shr 32).toInt(),
            (packedSize and 0xffffffffL).toInt(),
            layout,
        )
        result.paragraph.intrinsics.isStale()
        // State updates, the task launch and the callbacks run only when the new output differs
        // from the previous one.
        if (previousLayout != result) {
            val coordinates = previousResult?.coordinates
            state.layoutResultState.value = LayoutResultHolder(result, coordinates)
            state.layoutPending = false
            val status = config
            // A task is launched only when the field is focused, visible, in a focused window, has
            // collapsed selection and composition, is active, and its text changed since the last
            // layout (or there was no last layout).
            if (status.isFocused() && status.isVisible() &&
                (measureState as ViewStateImpl).isWindowFocused() &&
                (state.selectionState.value as TextSpan).collapsed &&
                (state.compositionState.value as TextSpan).collapsed && state.isActive()
            ) {
                val previousText = previousLayout?.input?.text
                if (previousText != result.input.text) {
                    TaskLauncher.launch(scope, block = LaunchBlock(status, coroutineHost, null, 14.toByte()))
                }
            }
            // onMeasured and LayoutSync.update run after layoutResultState already holds the new
            // result.
            onMeasured(result)
            LayoutSync.update(state, layoutCallback, cache)
        }
        // Only orientation 1 uses the first line's height as the offset; any other value gives 0,
        // which is then converted to dp.
        val offsetPx = if (orientation == 1) Rounding.toPixels(result.paragraph.lineHeight(0)) else 0
        val offset = density.toDpValue(offsetPx)
        state.cursorOffsetState.value = DpValue(offset)
        // Both baselines are rounded to whole pixels before being passed to layout.
        return measureScope.layout(
            width,
            height,
            mapOf(
                Baselines.First to Math.round(result.firstBaseline),
                Baselines.Last to Math.round(result.lastBaseline),
            ),
            PlacementBlock(0.toByte()),
        )
    }

    override fun minIntrinsicHeight(di: IntrinsicScope, list: List<*>, i: Int): Int {
        return DefaultIntrinsics.minHeight(this, di, list, i)
    }

    override fun maxIntrinsicHeight(di: IntrinsicScope, list: List<*>, i: Int): Int {
        return DefaultIntrinsics.maxHeight(this, di, list, i)
    }
}
