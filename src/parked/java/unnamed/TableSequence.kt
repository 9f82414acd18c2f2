package unnamed

class TableSequence(
    private val table: Table,
    private val reader: ReadCursor,
) {
    fun values(): Sequence<Any?> = sequence {
        val words = table.data.words
        val last = words.size - 2
        if (last < 0) return@sequence
        for (j in 0..last) {
            var l = words[j]
            // skip groups of eight control bytes that hold no occupied slot
            if (l.inv().shl(7) and l and -9187201950435737472L != -9187201950435737472L) {
                // For j below last this is 8; at j == last it is 7, so the final word scans seven
                // slots and the sequence ends.
                val i2 = 8 - (j - last).inv().ushr(31)
                for (i in 0 until i2) {
                    // a control byte below 0x80 marks an occupied slot
                    if (255L and l < 128L) {
                        // Slot index is word times eight plus byte position, e.g. word 2, byte 3
                        // gives slot 19.
                        reader.index = (j shl 3) + i
                        yield(table.data.values[reader.index])
                    }
                    l = l shr 8
                }
                if (i2 != 8) return@sequence
            }
        }
    }
}
