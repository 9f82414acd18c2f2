package unnamed

class ViewportOffsetLambda(
    private val viewport: Viewport,
    private val offsetX: Float,
    private val offsetY: Float,
) {
    private var started = false

    suspend fun invokeSuspend() {
        started = true
        // x in the high 32 bits, y in the low 32 bits
        val bits = (offsetX.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xFFFFFFFFL)
        // Both offsets travel as one Long, so they update together; offsetX 1f puts 0x3F800000 in
        // the high half.
        ViewportUpdater.update(viewport.offsetState, bits)
    }
}
